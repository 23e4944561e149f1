/*
 * Holds one article record as exchanged in JSON through Gson, with each property mapped to a
 * hyphenated key such as "article-id".
 */
package eu.zensarel.ticketingandroidlibrary.article.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property is mutable and has a default, so SDKArticle() builds an empty article.
 * articleCode is the only non-null field and defaults to an empty string. Numeric fields such as
 * price and vatAmount stay null until they are set.
 */
data class SDKArticle (
    @SerializedName("article-id")
    @Expose
    var articleId :Int? = null,

    @SerializedName("tariff-id")
    @Expose
    var tariffId :Int? = null,
    @SerializedName("article-name")
    @Expose
    var articleName :String? = null,
    @SerializedName("article-code")
    @Expose
    var articleCode :String = "",
    @SerializedName("start-validity-date")
    @Expose
    var startValidityDate :String? = null,
    @SerializedName("end-validity-date")
    @Expose
    var endValidityDate :String? = null,
    @SerializedName("price")
    @Expose
    var price :Int? = null,
    @SerializedName("currency")
    @Expose
    var currency :String? = null,
    @SerializedName("vat-amount")
    @Expose
    var vatAmount :Int? = null,
    @SerializedName("vat-percentage")
    @Expose
    var vatPercentage:Int? = null,
    @SerializedName("nb-of-tickets")
    @Expose
    var nbOfTicket :Int? = null,
    @SerializedName("quantity")
    @Expose
    var quantity :Int? = null

)
