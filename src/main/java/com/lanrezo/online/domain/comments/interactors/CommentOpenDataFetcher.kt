/*
 * Gathers what is needed to open a comment. It zips the article header for the comment's asset
 * with the comment's position into one CommentsOpenData.Mol. If either request fails, the error is
 * logged and CommentsOpenData.Error is emitted instead, so the stream itself does not error. Work
 * is subscribed on the resolver's io scheduler and results are observed on its main scheduler.
 */
package com.lanrezo.online.domain.comments.interactors

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.pojo.article.content.CommentStatusContent
import com.lanrezo.online.repository.api.pojo.comments.CommentPositionResponse

import io.reactivex.Observable

import timber.log.Timber

class CommentOpenDataFetcher(val dependencyResolver: DependencyResolver) {

    fun execute(comment: Comment): Observable<CommentsOpenData> {
        val articleHeaderObservable = dependencyResolver.apiManager.almeLiaApi.fetchArticleHeader(comment.assetId).toObservable()
        // Id 0 skips the position request and uses a freshly built response, so the offset is
        // whatever that response holds by default.
        val commentPositionObservable = if(comment.id == 0L){
            Observable.just(CommentPositionResponse())
        }else{
            dependencyResolver.apiManager.commentsApi.getCommentPosition(comment.id)
        }
        return articleHeaderObservable
            .zipWith<CommentPositionResponse, CommentsOpenData>(commentPositionObservable) { articleResponse, commentPosition ->
                val content = articleResponse.content
                val type = ArticleType.from(content.articleType)
                // copy leaves the passed-in comment untouched; only the copy carries the article's
                // url as its asset url.
                val commentWithUrl = comment.copy(assetUrl = content.url)
                val commentShownInPopup = commentPosition.payload.offset
                // Missing status content falls back to enabled, a missing dfp map to an empty map,
                // a missing thumbnail to an empty string, and a missing tag to an empty list; a
                // present tag becomes a one-element list.
                CommentsOpenData.Mol(
                    articleType = type,
                    comment = commentWithUrl,
                    offset = commentShownInPopup,
                    commentStatusContent = content.statusContent?.copy() ?: CommentStatusContent.enabled,
                    headline = content.headline,
                    channel = content.channel,
                    isPaywalled = content.isPaywalled,
                    wasPaywalled = content.wasPaywalled,
                    dfp = HashMap(content.dfp ?: HashMap()),
                    imageUrl = content.images?.thumb?.url ?: "",
                    tags = content.tag?.let{ arrayListOf(it) } ?: ArrayList(),
                )
        }.onErrorReturn {
            Timber.e(it)
            CommentsOpenData.Error
        }
            .subscribeOn(dependencyResolver.ioScheduler)
            .observeOn(dependencyResolver.mainScheduler)

    }
}
