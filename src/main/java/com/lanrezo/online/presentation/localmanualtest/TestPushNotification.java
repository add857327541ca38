/*
 * Drives manual tests of article push notifications. callTestNotification and
 * callTestCommentReplyNotification each post three article notifications at one, three and five
 * seconds. callTestNotificationRaw posts one raw push payload that goes through
 * PushDataLegacyMapper. callTestPromoteNotification sends a channel promotion after one second.
 * Each Runnable builds its data only when the Handler runs it, never at scheduling time.
 */
package com.lanrezo.online.presentation.localmanualtest;

import android.content.Context;
import android.os.Handler;

import com.lanrezo.online.presentation.alerts.ArticleNotification;
import com.lanrezo.online.presentation.alerts.NotificationUtil;
import com.lanrezo.online.presentation.alerts.PushDataLegacyMapper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class TestPushNotification {

    /**
     * Queues the three article samples in order; calling this twice queues six, since nothing
     * cancels earlier posts.
     */
    public static void callTestNotification(final Context ctx) {
        // Handler() binds to the calling thread's Looper, so every call method here must run on a
        // thread that has one, such as the main thread.
        final Handler h = new Handler();
        // All three delays start from this call, at 1000, 3000 and 5000 ms, so the notifications
        // come two seconds apart in this order.
        h.postDelayed(TestPushNotification.dummyNotification(ctx), 1L * 1000);
        h.postDelayed(TestPushNotification.dummyNotification2(ctx), 3L * 1000);
        h.postDelayed(TestPushNotification.dummyNotification3(ctx), 5L * 1000);
    }

    public static void callTestCommentReplyNotification(final Context ctx) {
        final Handler h = new Handler();
        // Uses the same one, three and five second schedule, but each Runnable it posts sends an
        // ArticleNotification through sendArticleNotificationAsync.
        h.postDelayed(TestPushNotification.dummyCommentReplyNotification(ctx), 1L * 1000);
        h.postDelayed(TestPushNotification.dummyCommentReplyNotification2(ctx), 3L * 1000);
        h.postDelayed(TestPushNotification.dummyCommentReplyNotification3(ctx), 5L * 1000);
    }

    public static void callTestNotificationRaw(final Context ctx) {
        final Handler h = new Handler();
        // Posts a single payload after 1000 ms.
        h.postDelayed(TestPushNotification.dummyNotificationRaw(ctx), 1L * 1000);
    }

    /**
     * Returns a Runnable rather than acting at once, so the Handler decides when the payload is
     * mapped; each run makes a new map and a new mapper.
     */
    public static Runnable dummyNotificationRaw(final Context ctx) {
        return () -> {
            // Builds the payload as a flat string-to-string map, the form
            // onBreakingNewsPushReceive is given here, so numbers such as the article id travel as
            // strings.
            final HashMap<String, String> d = new HashMap<>();
            d.put("article_id", "4372046");
            d.put("headline", "Journey to the Moon - the outtakes");
            d.put("summary", "Unseen Apollo photos give inside look on the historical 11 missions ");
            d.put("channel_code", "home");
            d.put("header_channel_code", "home");
            d.put("short_url", "https://short.example/2nv604i");
            d.put("image_url", "https://images.example/i/pix/2017/04/01/23/3ED89FE400000578-0-Stunning_unseen_photos_of_the_11_Apollo_missions_give_an_inside_-m-46_1491085636770.jpg");

            // Here the mapper converts the raw keys through its breaking-news entry point, instead
            // of this code setting fields on a builder as the other samples do.
            final PushDataLegacyMapper m = new PushDataLegacyMapper(ctx);
            m.onBreakingNewsPushReceive(d);
        };
    }

    /**
     * Each dummy method returns a new Runnable that captures ctx, so the Context stays referenced
     * until the Handler runs it.
     */
    public static Runnable dummyNotification(final Context ctx) {
        return () -> {
            final List<String> fullImages = new LinkedList<>();
            fullImages.add("https://images.example/i/pix/2017/04/01/23/3ED89E5200000578-0-image-a-38_1491084332256.jpg");
            fullImages.add("https://images.example/i/pix/2017/04/01/23/3ED89E2800000578-0-image-a-25_1491084286885.jpg");
            fullImages.add("https://images.example/i/pix/2017/04/01/23/3ED8A02200000578-0-image-m-47_1491085661418.jpg");
            // Builds the same article as the raw payload, with the map's image URL as the feature
            // icon along with its summary and short URL, through ArticleNotification.Builder
            // instead of the mapper.
            NotificationUtil.sendArticleNotificationAsync(ctx,
                    new ArticleNotification.Builder()
                            .setArticleId(4372046L)
                            .setChannelCode("home")
                            .setHeaderChannelCode("home")
                            .setTitle("Journey to the Moon - the outtakes")
                            .setFeatureIcon("https://images.example/i/pix/2017/04/01/23/3ED89FE400000578-0-Stunning_unseen_photos_of_the_11_Apollo_missions_give_an_inside_-m-46_1491085636770.jpg")
                            .setSummary("Unseen Apollo photos give inside look on the historical 11 missions ")
                            .setShortUrl("https://short.example/2nv604i")
                            .build(),
                    -1);
        };
    }

    public static Runnable dummyNotification2(final Context ctx) {
        return () -> {
            final List<String> fullImages = new LinkedList<>();
            fullImages.add("https://images.example/i/pix/2015/08/02/19/2B0CF7B800000578-0-image-a-25_1438541751363.jpg");
            fullImages.add("https://images.example/i/pix/2015/08/02/21/2B0CF7A000000578-3183182-image-a-5_1438547579960.jpg");
            fullImages.add("https://images.example/i/pix/2015/08/02/19/2B0CF6D200000578-0-image-m-29_1438541923873.jpg");

            // Second sample, posted at three seconds, with a different article id, title, icon and
            // short URL.
            NotificationUtil.sendArticleNotificationAsync(ctx,
                    new ArticleNotification.Builder()
                            .setArticleId(3183182L)
                            .setChannelCode("home")
                            .setHeaderChannelCode("home")
                            .setTitle("Buzz Aldrin expenses")
                            .setFeatureIcon("https://images.example/i/pix/2015/08/02/21/2B0CF7A000000578-3183182-image-a-5_1438547579960.jpg")
                            .setSummary("Buzz Aldrin $33 expenses bill")
                            .setShortUrl("https://short.example/1eM0Aws")
                            .build(),
                    -1);
        };
    }

    public static Runnable dummyNotification3(final Context ctx) {
        return () -> {
            final List<String> fullImages = new LinkedList<>();
            fullImages.add("https://images.example/i/pix/2016/01/08/12/2FE9AB8E00000578-0-image-a-14_1452257874842.jpg");
            // Third sample, posted at five seconds.
            NotificationUtil.sendArticleNotificationAsync(ctx,
                    new ArticleNotification.Builder()
                            .setArticleId(3390363L)
                            .setChannelCode("home")
                            .setHeaderChannelCode("home")
                            .setTitle("You're bringing down the whole of womankind!")
                            .setFeatureIcon("https://images.example/i/pix/2016/01/08/12/2FE9AB8E00000578-0-image-a-14_1452257874842.jpg")
                            .setSummary("Mary Sample was found guilty of assault after a boundary dispute with neighbours escalated in Sutton Coldfield, Birmingham")
                            .setShortUrl("https://short.example/1OU2DcN")
                            .build(),
                    -1);
        };
    }

    public static Runnable dummyCommentReplyNotification(final Context ctx) {
        return () -> {
            final List<String> fullImages = new LinkedList<>();
            fullImages.add("https://images.example/i/pix/2016/01/08/12/2FE9AB8E00000578-0-image-a-14_1452257874842.jpg");
            // Sends an ArticleNotification with exactly the fields of dummyNotification3.
            NotificationUtil.sendArticleNotificationAsync(ctx,
                    new ArticleNotification.Builder()
                            .setArticleId(3390363L)
                            .setChannelCode("home")
                            .setHeaderChannelCode("home")
                            .setTitle("You're bringing down the whole of womankind!")
                            .setFeatureIcon("https://images.example/i/pix/2016/01/08/12/2FE9AB8E00000578-0-image-a-14_1452257874842.jpg")
                            .setSummary("Mary Sample was found guilty of assault after a boundary dispute with neighbours escalated in Sutton Coldfield, Birmingham")
                            .setShortUrl("https://short.example/1OU2DcN")
                            .build(),
                    -1);
        };
    }

    public static Runnable dummyCommentReplyNotification2(final Context ctx) {
        return () -> {
            final List<String> fullImages = new LinkedList<>();
            fullImages.add("https://images.example/i/pix/2016/01/08/12/2FE9AB8E00000578-0-image-a-14_1452257874842.jpg");
            // Identical to dummyCommentReplyNotification; only its place in the schedule differs,
            // at three seconds.
            NotificationUtil.sendArticleNotificationAsync(ctx,
                    new ArticleNotification.Builder()
                            .setArticleId(3390363L)
                            .setChannelCode("home")
                            .setHeaderChannelCode("home")
                            .setTitle("You're bringing down the whole of womankind!")
                            .setFeatureIcon("https://images.example/i/pix/2016/01/08/12/2FE9AB8E00000578-0-image-a-14_1452257874842.jpg")
                            .setSummary("Mary Sample was found guilty of assault after a boundary dispute with neighbours escalated in Sutton Coldfield, Birmingham")
                            .setShortUrl("https://short.example/1OU2DcN")
                            .build(),
                    -1);
        };
    }

    public static Runnable dummyCommentReplyNotification3(final Context ctx) {
        return () -> {
            final List<String> fullImages = new LinkedList<>();
            fullImages.add("https://images.example/i/pix/2016/01/08/12/2FE9AB8E00000578-0-image-a-14_1452257874842.jpg");
            // Identical as well; it is posted at five seconds.
            NotificationUtil.sendArticleNotificationAsync(ctx,
                    new ArticleNotification.Builder()
                            .setArticleId(3390363L)
                            .setChannelCode("home")
                            .setHeaderChannelCode("home")
                            .setTitle("You're bringing down the whole of womankind!")
                            .setFeatureIcon("https://images.example/i/pix/2016/01/08/12/2FE9AB8E00000578-0-image-a-14_1452257874842.jpg")
                            .setSummary("Mary Sample was found guilty of assault after a boundary dispute with neighbours escalated in Sutton Coldfield, Birmingham")
                            .setShortUrl("https://short.example/1OU2DcN")
                            .build(),
                    -1);
        };
    }

    /**
     * Unlike the other call methods, this one posts a lambda directly instead of a Runnable from a
     * factory method.
     */
    public static void callTestPromoteNotification(final Context ctx) {
        final Handler h = new Handler();

        // A single promotion after 1000 ms; the lambda needs only ctx and fixed strings.
        h.postDelayed(() -> {
            // Passes four fixed strings; the last one contains an explicit line break.
            NotificationUtil.sendChannelPromote(ctx,
                    "Follow Euro 2020",
                    "You won't want to miss a second of all the action!",
                    "sport",
                    "Tap the star to add\nto your favourites");


        }, 1L * 1000);
    }
}
