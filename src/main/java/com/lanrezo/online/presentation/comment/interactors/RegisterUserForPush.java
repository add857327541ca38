/*
 * Registers the device's Firebase messaging token with the comment-reply notification endpoint
 * when it differs from the token last stored in the profile store. operation fetches the token
 * asynchronously, and its success listener compares it with the stored one. Only on a change does
 * it send the token together with the account token on the IO scheduler. A successful HTTP
 * response stores the device token, so later calls with the same token make no request.
 */
package com.lanrezo.online.presentation.comment.interactors;

import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.domain.profile.ProfileStore;
import com.lanrezo.online.repository.api.pojo.comments.CommentReplyNotificationRequest;
import com.lanrezo.online.repository.api.retrofit.MolChannelArticlesApi;
import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.Scheduler;

import timber.log.Timber;

public class RegisterUserForPush {

    public static void operation(DependencyResolver dependencyResolver) {
        // Only a success listener is attached, so if fetching the token fails nothing happens.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(deviceToken -> {
            ProfileStore profileStore = dependencyResolver.getProfileStore();
            if (hasFirebaseTokenChanged(profileStore, deviceToken)) {
                String accountToken = profileStore.getAccountToken();
                register(profileStore, dependencyResolver.getApiManager().getAlmeLiaApi(), dependencyResolver.getIoScheduler(), accountToken, deviceToken);
            }
        });
    }

    private static void register(ProfileStore profileStore, MolChannelArticlesApi molApi, Scheduler scheduler, String accountToken, String deviceToken) {
        // Without an account token or a device token no request is sent and nothing is stored.
        if ((accountToken == null) || (deviceToken == null)) {
            return;
        }

        CommentReplyNotificationRequest param = new CommentReplyNotificationRequest(deviceToken, accountToken);
        molApi.registerForCommentReplies(param)
                .subscribeOn(scheduler)
                .subscribe(
                        consumer -> {
                            // Only a successful response stores the token. An error status or
                            // an error leaves the stored token as it was.
                            Timber.d("registerForCommentReplies => %s", consumer.code());
                            if (consumer.isSuccessful()) {
                                profileStore.setFirebaseAccountToken(deviceToken);
                            }
                        },
                        throwable -> {
                            Timber.e(throwable, "registerForCommentReplies");
                        }
                );
    }

    private static boolean hasFirebaseTokenChanged(ProfileStore profileStore, String deviceToken) {
        // A stored token of null counts as a change, so a first call goes on to register.
        return !deviceToken.equals(profileStore.getFirebaseAccountToken());
    }
}
