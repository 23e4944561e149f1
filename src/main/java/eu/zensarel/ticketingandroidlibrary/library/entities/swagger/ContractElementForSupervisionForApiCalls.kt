/*
 * Describes one contract's identity, status, validity and usage dates, counter and price for
 * supervision API calls, each field under its JSON wire name.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * As a data class, equality, hashCode and copy cover all eleven constructor fields. Every field is
 * non-null, defaulting to an empty string or 0, and the dates are plain strings with no format
 * checked here.
 */
data class ContractElementForSupervisionForApiCalls(
    @Expose
    @SerializedName("contract-priority")
    var contractPriority: Int = 0,
    @Expose
    @SerializedName("contract-provider")
    var contractProvider: String = "",
    @Expose
    @SerializedName("contract-serial-number")
    var contractSerialNumber: String = "",
    @Expose
    @SerializedName("contract-status")
    var contractStatus: String = "",
    @Expose
    @SerializedName("contract-validity-start-date")
    var contractValidityStartDate: String = "",
    @Expose
    @SerializedName("contract-validity-end-date")
    var contractValidityEndDate: String = "",
    @Expose
    @SerializedName("counter-count")
    var counterCount: Int = 0,
    @Expose
    @SerializedName("tariff-id")
    var tariffId: String = "",
    @Expose
    @SerializedName("usage-end-date")
    var usageEndDate: String = "",
    @Expose
    @SerializedName("contract-validity-info-sale-date")
    var contractValidityInfoSaleDate: String = "",
    @Expose
    @SerializedName("contract-price-amount")
    var contractPriceAmount: Int = 0
)
