/*
 * Fires three sample comment-reply notifications for manual testing. callTestNotification queues
 * three Runnables on a Handler at one, three and five seconds. Each Runnable builds its
 * CommentReplyNotification and hands it to NotificationUtil only when it runs. The samples differ
 * only in their ids, headlines and message texts.
 */
package com.lanrezo.online.presentation.localmanualtest;

import android.content.Context;
import android.os.Handler;

import com.lanrezo.online.presentation.alerts.CommentReplyNotification;
import com.lanrezo.online.presentation.alerts.NotificationUtil;

public class TestCommentReplyNotification {

    public static void callTestNotification(final Context ctx) {
        // A Handler created with no arguments uses the calling thread's Looper, so this must run
        // on a thread that has one, such as the main thread; otherwise the constructor throws.
        final Handler h = new Handler();
        // Delays count from this call and are not chained: 1L * 1000 is 1000 ms, then 3000 and
        // 5000, so the notifications arrive two seconds apart in this order.
        h.postDelayed(TestCommentReplyNotification.dummyNotification(ctx), 1L * 1000);
        h.postDelayed(TestCommentReplyNotification.dummyNotification2(ctx), 3L * 1000);
        h.postDelayed(TestCommentReplyNotification.dummyNotification3(ctx), 5L * 1000);
    }

    public static Runnable dummyNotification(final Context ctx) {
        return () -> {
            // The builder is created inside the Runnable, so nothing is built until the Handler
            // runs it, and each run builds afresh.
            final CommentReplyNotification.Builder builder = new CommentReplyNotification.Builder();
            builder
                    .setArticleId(5661709L)
                    .setCommentId(305508193L)
                    .setReplyId(305508725L)
                    .setArticleHeadline("Rita Ora strips down to a crop top as she shares intimate snaps getting laser hair removal")
                    .setCommentMessage("I think she is lovely")
                    .setReplyMessage("yeah, she is")
                    .setReplyUser("sample reader 999")
                    .setReplyCount(1)
                    .setArticleUrl("articleUrl")
                    .setChannel("channel")
                    .setModerated(false);

            NotificationUtil.sendCommentReplyNotificationAsync(ctx, builder.build());
        };
    }

    /**
     * Same shape as the first sample, with other ids and texts; it is posted second, at three
     * seconds.
     */
    public static Runnable dummyNotification2(final Context ctx) {
        return () -> {
            final CommentReplyNotification.Builder builder = new CommentReplyNotification.Builder();
            builder
                    .setArticleId(5663513L)
                    .setCommentId(305513573L)
                    .setReplyId(305514029L)
                    .setArticleHeadline("Nina Agdal poses completely nude for cheeky Instagram post after day out with Jack Brinkley Cook")
                    .setCommentMessage("Another lovely woman - my Lord!")
                    .setReplyMessage("Yep, my kinda bird!")
                    .setReplyUser("sample reader 999")
                    .setReplyCount(1)
                    .setArticleUrl("articleUrl")
                    .setChannel("channel")
                    .setModerated(false);

            NotificationUtil.sendCommentReplyNotificationAsync(ctx, builder.build());
        };
    }

    /**
     * Third sample, posted at five seconds; its headline string ends in a non-breaking space
     * escape.
     */
    public static Runnable dummyNotification3(final Context ctx) {
        return () -> {
            final CommentReplyNotification.Builder builder = new CommentReplyNotification.Builder();
            builder
                    .setArticleId(5663963L)
                    .setCommentId(305514673L)
                    .setReplyId(305514967L)
                    .setArticleHeadline("Star Trek 4: S. J. Clarkson 'in talks' to helm next movie... making her the first EVER female director in the franchise\u00A0")
                    .setCommentMessage("I very much enjoy these space fantasy films")
                    .setReplyMessage("They are very enjoyable")
                    .setReplyUser("sample reader 999")
                    .setReplyCount(1)
                    .setArticleUrl("articleUrl")
                    .setChannel("channel")
                    .setModerated(false);

            NotificationUtil.sendCommentReplyNotificationAsync(ctx, builder.build());
        };
    }
}
