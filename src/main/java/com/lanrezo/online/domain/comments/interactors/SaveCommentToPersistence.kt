package com.lanrezo.online.domain.comments.interactors

import android.content.ContentValues
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.database.comment.ReaderCommentsDB
import io.reactivex.Observable

class SaveCommentToPersistence(private val dependencyResolver: DependencyResolver) {
    /**
     * Save comment or reply to the database as a pending comment
     *
     * @param parentComment comment being replied to, or null
     * @param charSequence typed text
     * @param articleId article id
     * @return whether the insert succeeded
     */
    fun operation(parentComment: Comment?, charSequence: CharSequence, articleId: Long): Observable<Boolean> {
        val contentResolver = dependencyResolver.application.contentResolver
        // Nothing is inserted until subscription. The insert runs on whatever scheduler the
        // subscriber uses.
        return Observable.fromCallable {
            val currentAccount = dependencyResolver.profileStore.accountName
            val values = ContentValues()
            values.put("user", currentAccount)
            values.put("articleId", articleId)
            // A top-level comment has no parentComment, so the parentId column is left out
            // entirely.
            parentComment?.id?.let { values.put("parentId", it) }
            values.put("message", charSequence.toString())

            // insert pending comment
            contentResolver.insert(ReaderCommentsDB.PendingComment.CONTENT_URI, values) != null
        }
    }
}
