/*
 * Posts comments queued locally for the signed-in account to the comments API and removes each one
 * the backend accepts. operation() reads the account name, token, profile display name and a
 * formatted city/country string, and posts nothing if any of them is empty. Otherwise the
 * account's pending rows are read once from the content provider, turned into ContentValues and
 * posted one at a time. Each accepted comment deletes its row and registers the user for push.
 * Each outcome becomes a Boolean, and on completion the periodic sync is scheduled again.
 */
package com.lanrezo.online.domain.comments.interactors

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.text.TextUtils
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.comments.services.CommentService
import com.lanrezo.online.repository.api.dto.pojo.BaseResponse
import com.lanrezo.online.repository.database.comment.ReaderCommentsDB
import io.reactivex.Observable
import retrofit2.HttpException
import timber.log.Timber
import java.util.HashMap

class SyncComments(private val mDependencyResolver: DependencyResolver) {
    /**
     * Emits one Boolean per posted comment, true only when the response reports success. Any
     * stream error becomes a single false and ends the stream. Because onErrorReturn completes
     * after that false, and the empty stream from missing account data also completes,
     * scheduleSync runs in all of those cases.
     */
    fun operation(): Observable<Boolean> {
        return syncComments()
            .map { baseResponse: BaseResponse? -> baseResponse != null && baseResponse.isSuccess }
            .onErrorReturn { throwable: Throwable? -> false }
            .doOnComplete { CommentService.scheduleSync(mDependencyResolver.application) }
    }

    private fun syncComments(): Observable<BaseResponse> {
        val appSession = mDependencyResolver.profileStore
        val premiumStore = mDependencyResolver.premiumStore
        val placeAndCountryFormat = mDependencyResolver.resources.getString(R.string.city_and_country)

        val user = appSession.accountName
        val accountToken = appSession.accountToken
        val premium = premiumStore.isEligible
        val userProfile = appSession.userProfile

        val displayName = userProfile.displayName
        val placeAndCountry = userProfile.city
        val countryOfOrigin = userProfile.country
        val formattedPlace = java.lang.String.format(placeAndCountryFormat, placeAndCountry, countryOfOrigin)

        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(displayName) || TextUtils.isEmpty(accountToken) || TextUtils.isEmpty(formattedPlace)) {
            Timber.d("Cannot post comments: user=%s displayName=%s token=%s place=%s", user, displayName, accountToken, formattedPlace)
            return Observable.empty()
        }
        // concatMap posts one comment at a time, in query order. An error other than the
        // backend's refusal of a comment stops the remaining posts, and those comments stay
        // queued.
        return queryPendingComments(user).concatMap { comment: ContentValues ->
            postComment(user, displayName!!, accountToken!!, formattedPlace, comment, premium)
        }
    }

    private fun queryPendingComments(user: String): Observable<ContentValues> {
        val selectionArgs = arrayOf(user)
        // createQuery's result can emit again whenever the table changes, so take(1) keeps only
        // the first list and lets the stream complete. Each row of that list is then emitted on
        // its own.
        return mDependencyResolver.contentResolver.createQuery(ReaderCommentsDB.PendingComment.CONTENT_URI, null, SELECTION, selectionArgs, null, false)
            .mapToList { cursor: Cursor ->
                val values = ContentValues()
                // Copies every column of the current row into the ContentValues, so postComment
                // can read articleId, message and parentId and deletePendingComment can read _id.
                DatabaseUtils.cursorRowToContentValues(cursor, values)
                values
            }
            .take(1)
            .flatMap { pendingComments: List<ContentValues> -> Observable.fromIterable(pendingComments) }
    }

    private fun postComment(user: String, displayName: String, token: String,
                            place: String, comment: ContentValues, subscriber: Boolean): Observable<BaseResponse> {
        val params = HashMap<String, String>()
        params["assetId"] = comment.getAsString("articleId")
        params["authId"] = token
        params["subscriber"] = subscriber.toString()
        params["userAlias"] = displayName
        params["userLocation"] = place
        params["message"] = comment.getAsString("message")
        // A parentId of -1 or lower marks a top-level comment and sends no replyTo; for example,
        // parentId 42 sends replyTo "42".
        if (comment.getAsLong("parentId") > -1) {
            params["replyTo"] = comment.getAsString("parentId")
        }
        return mDependencyResolver.apiManager.commentsApi.postComment(params)
            // A comment the backend refuses is a failed one: it stays queued, and the next is posted.
            .onErrorResumeNext { e: Throwable -> if (e is HttpException) Observable.just(BaseResponse()) else Observable.error(e) }
            .doOnNext { commentResponse: BaseResponse ->
                val success = commentResponse.isSuccess
                if (success) {
                    // Only an accepted comment is deleted, matched by both account and _id, so a
                    // failed one is posted again on a later run.
                    val count = deletePendingComment(user, comment)
                    Timber.d("Comment count deleted=%s", count)
                    registerForCommentReplies()
                }
                Timber.d("Submitted: %s", success)
            }
    }

    private fun deletePendingComment(user: String, comment: ContentValues): Int {
        val selectionArgs = arrayOf(user, comment.getAsString("_id"))
        return mDependencyResolver.application.contentResolver.delete(ReaderCommentsDB.PendingComment.CONTENT_URI, SELECTION_BY_ID, selectionArgs)
    }

    private fun registerForCommentReplies() {
        //This code `registers` the user for push notifications, so when he posts a comment he will also be registered for "comment reply" pushes
        RegisterUserForPush.operation(mDependencyResolver)
    }

    companion object {
        private const val SELECTION_BY_ID = "user = ?  AND _id = ? "
        private const val SELECTION = "user = ? "
    }
}
