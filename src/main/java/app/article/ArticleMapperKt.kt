package app.article

import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.article.entities.SDKArticle
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.Article

fun SDKArticle.toArticle(): Article {
    val articleNew = Article()
    // As in toTariff: a failure is reported and the partly filled Article is still returned.
    try {
        articleNew.articleId = articleId
        articleNew.tariffId = tariffId
        articleNew.articleCode = articleCode
        articleNew.articleName = articleName
        articleNew.startValidityDate = startValidityDate
        articleNew.endValidityDate = endValidityDate
        articleNew.price = price
        articleNew.currency = currency
        articleNew.vatAmount = vatAmount
        articleNew.vatPercentage = vatPercentage
        articleNew.nbOfTicket = nbOfTicket
        // A missing quantity keeps Article's default of 0.
        articleNew.quantity = quantity ?: articleNew.quantity
    } catch (exception: Exception) {
        exception.reportException()
    }
    return articleNew
}
