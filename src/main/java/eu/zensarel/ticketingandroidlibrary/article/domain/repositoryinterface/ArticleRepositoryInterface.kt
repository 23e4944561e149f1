/*
 * Abstracts article storage: fetch one by integer id, insert, update, and delete every stored
 * article.
 */
package eu.zensarel.ticketingandroidlibrary.article.domain.repositoryinterface

import eu.zensarel.ticketingandroidlibrary.article.entities.SDKArticle

interface ArticleRepositoryInterface {
    fun getArticleById(articleId:Int):SDKArticle
    fun insert(article: SDKArticle)
    fun update(article: SDKArticle)
    fun deleteAll()
}
