/*
 * One basket line, used by the add and delete tariff requests.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * contractTariffProvider, unlike the nullable fields, is a non-null Int starting at 0, so it is
 * always sent, as 0 when never set.
 */
class BasketElement (
    @SerializedName("article-code")
    @Expose
    val articleCode : String? = null,

    @SerializedName("quantity")
    @Expose
    val quantity : Int? = null,

    @SerializedName("contract-tariff-provider")
    @Expose
    var contractTariffProvider : Int = 0
)
