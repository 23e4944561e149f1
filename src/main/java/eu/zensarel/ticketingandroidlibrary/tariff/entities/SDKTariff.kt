/*
 * Holds one tariff as read from or written to JSON with Gson. @SerializedName maps each property
 * to a hyphenated JSON key, and @Expose keeps the property in when Gson is set to skip fields
 * without that annotation. Nested articles arrive as a list of SDKArticle. The integer type code
 * can be turned into an SDKTariffType with getSdkTariffTypeFor, where 5 maps to SUBSCRIPTION_TYPE.
 */
package eu.zensarel.ticketingandroidlibrary.tariff.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.article.entities.SDKArticle

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * that Gson can use. Keys missing from the JSON then keep these defaults, but a key present with
 * an explicit null value replaces its default with null.
 */
data class SDKTariff(

    @SerializedName("id")
    @Expose
    var id: Int? = 0,

    @SerializedName("name")
    @Expose
    var name: String? = "",

    @SerializedName("tariff-paper-id")
    @Expose
    var tariffPaperId: Int? = 0,

    @SerializedName("tariff-id")
    @Expose
    var tariffId: String = "",

    @SerializedName("tariff-id-is-multi-operator")
    @Expose
    var tariffIdIsMultiOperator: Boolean? = true,

    @SerializedName("description")
    @Expose
    var tariffDescription: String? = "",

    @SerializedName("alert")
    @Expose
    var alert: String? = "",

    @SerializedName("duration")
    @Expose
    var duration: Int? = 0,

    @SerializedName("display-priority")
    @Expose
    var displayPriority: Int? = 0,

    @SerializedName("available")
    @Expose
    var available: Boolean? = true,

    @SerializedName("rebuildable")
    @Expose
    var rebuildable: Boolean? = true,

    @SerializedName("certificate")
    @Expose
    var certificate: Boolean? = false,

    @SerializedName("type")
    @Expose
    var type: Int? = 0,

    @SerializedName("type-label")
    @Expose
    var typeLabel: String? = "",

    @SerializedName("authorized-lines")
    @Expose
    var authorizedLines: String? = "",

    @SerializedName("forbidden-lines")
    @Expose
    var forbiddenLines: String? = "",

    @SerializedName("connection-duration")
    @Expose
    var connectionDuration: Int? = 0,

    @SerializedName("travel-duration")
    @Expose
    var travelDuration: Int? = 0,

    @SerializedName("usage-duration")
    @Expose
    var usageDuration: Int? = 0,

    @SerializedName("articles")
    @Expose
    var articles: List<SDKArticle>? = null,

    @SerializedName("multi-traveler")
    @Expose
    var multiTraveler: Boolean = false,

    @SerializedName("contract-tariff-provider")
    @Expose
    var contractTariffProvider: Int = 0,

    @SerializedName("authorized-zones")
    @Expose
    var authorizedZones: String? = "",

    @SerializedName("forbidden-zones")
    @Expose
    var forbiddenZones: String? = "",

)
