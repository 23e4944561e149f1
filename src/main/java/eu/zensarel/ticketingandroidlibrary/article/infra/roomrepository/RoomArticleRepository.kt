/*
 * Wraps an article store so that failures are passed to reportException instead of thrown. Lookups
 * fall back to an empty article, and inserts return a success flag.
 */
package eu.zensarel.ticketingandroidlibrary.article.infra.roomrepository

import app.support.reportException
import eu.zensarel.ticketingandroidlibrary.article.domain.repositoryinterface.ArticleRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.article.entities.SDKArticle

class RoomArticleRepository(private val roomArticleRepositoryInterface:ArticleRepositoryInterface) {

    fun getArticleById(articleId: Int) :
            SDKArticle {
        try {
           return roomArticleRepositoryInterface.getArticleById(articleId)
        }catch (e: Exception) {
             e.reportException()
        }
        // Reached only after an exception, so the caller gets an article whose articleId is null
        // and whose articleCode is empty.
        return SDKArticle()
    }

    fun insertArticle(article: SDKArticle):Boolean {

        try {
            roomArticleRepositoryInterface.insert(article)
        }catch (e: Exception) {
            e.reportException()
            return false
        }
        return  true
    }
}
