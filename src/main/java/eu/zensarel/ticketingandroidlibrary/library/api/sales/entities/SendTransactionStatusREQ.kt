/*
 * Gson-mapped request that sends stored transaction status rows, together with a header, card
 * information and an SDKDump, in a single JSON body.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CardInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.Header
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump

/**
 * The database entities are serialized directly under "transaction-list", not
 * "transaction-status-list". Because dump is a var defaulting to a new SDKDump, it can be replaced
 * after construction and is never null.
 */
class SendTransactionStatusREQ(
    @SerializedName("header")
    @Expose
    val header: Header? = null,

    @SerializedName("transaction-list")
    @Expose
    val transactionStatusList: Array<TransactionStatusDbEntity> = emptyArray(),

    @SerializedName("card-information")
    @Expose
    val cardInformation: CardInformation? = null,

    @SerializedName("dump")
    @Expose
    var dump: SDKDump = SDKDump()
)
