package com.lanrezo.online.presentation.comment.interactors;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.domain.profile.ProfileStore;
import com.lanrezo.online.presentation.comment.content.ReaderCommentsDB;
import com.lanrezo.online.repository.api.dto.pojo.BaseResponse;
import com.lanrezo.online.presentation.comment.services.CommentService;
import com.lanrezo.online.repository.api.pojo.profile.UserProfile;

import io.reactivex.Observable;

import java.util.HashMap;

import timber.log.Timber;

/**
 * This interactor is concerned with the process of posting any comments and replies that a user
 * has written to the server.  Once a comment has been written it is stored in the pending
 * comments table.  From this location the pending comments are read and posted one after
 * another without any active input from the user.
 *
 * After each comment has been posted successfully it is removed from the pending comments table
 * and the user is registered for push messages about comment replies.
 */
public class SyncComments {

    private static final String SELECTION = "user = ? ";
    private static final String SELECTION_BY_ID = "user = ?  AND _id = ? ";

    private final DependencyResolver mDependencyResolver;

    public SyncComments(DependencyResolver dependencyResolver) {
        this.mDependencyResolver = dependencyResolver;
    }

    /**
     * Emits one result per pending comment posted, or nothing when there is nothing to post. An
     * error becomes a single false and ends the run. Completion, including after that false,
     * reschedules the sync.
     */
    public Observable<Boolean> operation() {
        return syncComments()
                .map(baseResponse -> (baseResponse != null && baseResponse.isSuccess()))
                .onErrorReturn(throwable -> false)
                .doOnComplete(() -> {
                    //Once all pending comments have been actioned reschedule the service.
                    CommentService.scheduleSync(mDependencyResolver.getApplication());
                });
    }

    private Observable<BaseResponse> syncComments() {
        //get the user info needed to post and comment.
        final ProfileStore profileStore = mDependencyResolver.getProfileStore();
        // The resource is formatted with the city first, then the country.
        final String cityAndCountry = mDependencyResolver.getResources().getString(R.string.city_and_country);

        final String currentUsername = profileStore.getAccountName();
        final String accountToken = profileStore.getAccountToken();

        final UserProfile userProfile = profileStore.getUserProfile();
        final String authId = userProfile.getDisplayName();
        final String country = userProfile.getCountry();
        final String userLocation = String.format(cityAndCountry, userProfile.getCity(), country);

        // If any of these is empty, the sync is skipped. The empty stream still completes, so the
        // sync is still rescheduled.
        if (TextUtils.isEmpty(currentUsername) || TextUtils.isEmpty(authId) || TextUtils.isEmpty(accountToken) || TextUtils.isEmpty(userLocation)) {
            Timber.d("Cannot post comments: user=%s displayName=%s token=%s place=%s", currentUsername, authId, accountToken, userLocation);
            return Observable.empty();
        }

        // concatMap posts the comments one at a time, each waiting for the previous response.
        return queryPendingComments(currentUsername)
                .concatMap(pendingContentValue -> postComment(currentUsername, authId, accountToken, userLocation, pendingContentValue));
    }

    private Observable<ContentValues> queryPendingComments(String currentUsername) {
        //Retrieve all pending comments for this user.
        final String[] selectionArgs = {currentUsername};
        // take(1) uses one snapshot of the table, so the stream ends instead of following later
        // changes. Rows added during a run wait for the next run.
        return mDependencyResolver.getContentResolver()
                .createQuery(ReaderCommentsDB.PendingComment.CONTENT_URI, null, SELECTION, selectionArgs, null, false)
                .mapToList(cursor -> {
                    ContentValues values = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, values);
                    return values;
                }).take(1).flatMap(Observable::fromIterable);
    }

    private Observable<BaseResponse> postComment(String currentUsername, String authId, String accountToken, String userLocation, ContentValues pendingContentValue) {
        //For each pending comment generate the request.
        HashMap<String, String> params = new HashMap<>();
        params.put("assetId", pendingContentValue.getAsString("articleId"));
        // The server's authId field carries the account token. The display name goes in userAlias.
        params.put("authId", accountToken);
        params.put("userAlias", authId);
        params.put("userLocation", userLocation);
        params.put("message", pendingContentValue.getAsString("message"));

        long replyTo = pendingContentValue.getAsLong("parentId");
        // Only a parentId of 0 or more is sent as replyTo.
        if (replyTo > -1) {
            params.put("replyTo", pendingContentValue.getAsString("parentId"));
        }

        //post the comment to the server and if the operation is successful remove the pending comment
        return mDependencyResolver.getApiManager().getCommentsApi().postComment(params)
                .doOnNext(baseResponse -> {

                    // A rejected comment stays in the pending table and is tried again on the next
                    // sync.
                    boolean status = baseResponse.isSuccess();
                    if (status) {
                        final int numPendingDeleted = deletePendingComment(currentUsername, pendingContentValue);
                        Timber.d("Comment count deleted=%s", numPendingDeleted);

                        //Now that a comment has been posted we can register the user
                        //for push messages.
                        registerForCommentReplies();
                    }

                    Timber.d("Submitted: %s", status);
                });
    }

    private int deletePendingComment(String currentUsername, ContentValues pendingContentValue) {
        // Matching on both user and row id removes only the row that was just posted.
        final String[] deleteSelection = {currentUsername, pendingContentValue.getAsString("_id")};
        ContentResolver contentResolver = mDependencyResolver.getApplication().getContentResolver();
        return contentResolver.delete(ReaderCommentsDB.PendingComment.CONTENT_URI, SELECTION_BY_ID, deleteSelection);
    }

    /**
     * This runs after every successful post. RegisterUserForPush skips the server call when the
     * device token is unchanged.
     */
    private void registerForCommentReplies() {
        //Registers the user for push messages about replies to their comments.
        RegisterUserForPush.operation(mDependencyResolver);
    }
}
