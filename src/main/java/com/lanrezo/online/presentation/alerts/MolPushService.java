/*
 * Receives Firebase data messages and routes them by payload keys. An "article_id" key triggers a
 * breaking-news alert, and the "type" value selects comment-reply handling, activation-country
 * reset or channel promotion. Breaking news and replies first check do-not-disturb. During DND
 * they go to PostponeNotificationReceiver with the DND end time. Otherwise they pass the global
 * alert switch and per-user settings before a notification is built from the payload and sent
 * asynchronously. All settings come from the DependencyResolverImpl singleton.
 */
package com.lanrezo.online.presentation.alerts;

import android.content.Context;

import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class MolPushService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Timber.d("Push received -  %s", message.getTo());
        // look for data and send a notification


        Map<String, String> data = message.getData();
        if (data != null) {

            Context context = getApplicationContext();

            // Logs every key/value pair in the payload before any handling.
            for (String key : data.keySet()) {
                Timber.d("Push received %s :  %s", key, data.get(key));
            }

            // Any exception from the handlers is caught and logged here instead of leaving
            // onMessageReceived. This covers a NumberFormatException from a malformed id or a
            // NullPointerException from a missing key, and in that case that message produces no
            // notification.
            try {

                // Breaking News notification
                if (data.get("article_id") != null) {
                    onBreakingNewsPushReceiveDND(context, data);
                }

                // A missing "type" leaves push_type null, and because the literals call equals, no
                // branch matches and nothing else happens.
                String push_type = data.get("type");

                if ("reply".equals(push_type)) {
                    onCommentReplyPushReceiveDND(context, data);
                } else if ("reset_activation_country".equals(push_type)) {
                    onResetActivationCountry(context, data);
                } else if ("promote_channel".equals(push_type)) {
                    onPromoteChannel(context, data);
                }

            } catch (Exception ex) {
                Timber.e(ex, "Invalid notification received");
            }

        }
    }

    /**
     * Missing keys are passed on to NotificationUtil as null.
     */
    private void onPromoteChannel(final Context context, final Map<String, String> data) {
        String title = data.get("title");
        String message = data.get("message");
        String channel = data.get("promoteChannel");
        String coachmarkTitle = data.get("coachmarkText");

        NotificationUtil.sendChannelPromote(context, title, message, channel, coachmarkTitle);

    }

    /**
     * While DND is active, the article is postponed until NotificationUtil reports DND ends.
     * Otherwise it goes straight to the settings-gated handler.
     */
    public static void onBreakingNewsPushReceiveDND(Context context, Map<String, String> data) {
        if (NotificationUtil.isDoNotDisturbActive(context)) {
            long waitUntilTimeMillis = NotificationUtil.getDNDEnd(context);

            // The second argument tells the postponed kinds apart in the calls shown. It is 0 here
            // with the article id, and 1 for comment replies with the comment id.
            PostponeNotificationReceiver.postpone(context, 0,
                    data.get("article_id"),
                    data,
                    waitUntilTimeMillis);
        } else {
            MolPushService.onBreakingNewsPushReceive(context, data);
        }
    }

    public static void onCommentReplyPushReceiveDND(Context context, Map<String, String> data) {
        if (NotificationUtil.isDoNotDisturbActive(context)) {
            long waitUntilTimeMillis = NotificationUtil.getDNDEnd(context);

            PostponeNotificationReceiver.postpone(context, 1,
                    data.get("commentId"),
                    data,
                    waitUntilTimeMillis);
        } else {
            MolPushService.onCommentReplyPushReceive(context, data);
        }
    }

    /**
     * Two gates apply in order: the global alerts switch, then the user's breaking-news setting,
     * which counts as true when it has never been stored.
     */
    protected static void onBreakingNewsPushReceive(Context context, Map<String, String> data) {
        DependencyResolver resolver = DependencyResolverImpl.getInstance();

        if (!resolver.getGlobalSettings().getAlertsEnabled())
            return;

        SettingsStore settingsStore = resolver.getSettingStore();

        Boolean alertsForBreakingNews = settingsStore.getUserDataSetting(Boolean.class,
                "com.lanrezo.online.accounts.key.ALERTS_BREAKING_NEWS",
                true);
        if (alertsForBreakingNews) {
            constructBreakingNewsNotification(context, data);
        }
    }

    /**
     * Three gates apply: global alerts, a logged-in profile, and the reply setting. The setting
     * must be exactly 1. Its default of -1 means a user who never chose gets no reply
     * notification, and so does one who stored 0.
     */
    protected static void onCommentReplyPushReceive(Context context, Map<String, String> data) {
        DependencyResolver resolver = DependencyResolverImpl.getInstance();

        if (!resolver.getGlobalSettings().getAlertsEnabled())
            return;

        if (!resolver.getProfileStore().isLoggedIn())
            return;

        SettingsStore settingsStore = resolver.getSettingStore();

        int alertsForCommentReplies = settingsStore.getUserDataSetting(Integer.class,
                "com.lanrezo.online.accounts.key.ALERTS_COMMENTS_REPLIES",
                -1);
        if (alertsForCommentReplies == 1) {
            constructCommentReplyNotification(context, data);
        }
    }

    /**
     * Clears the stored first activation country; the payload contents are not read.
     */
    protected void onResetActivationCountry(Context context, Map<String, String> data) {
        DependencyResolver resolver = DependencyResolverImpl.getInstance();
        SettingsStore settingsStore = resolver.getSettingStore();
        settingsStore.resetFirstActivationCountry();

    }


    /**
     * Only the article id is converted, and it goes through tryParseLong, so stray non-digit
     * characters in it are tolerated. Every other field is passed through as a string and may be
     * null.
     */
    private static void constructBreakingNewsNotification(Context context, Map<String, String> data) {
        ArticleNotification.Builder builder = new ArticleNotification.Builder();
        builder.setArticleId(tryParseLong(data.get("article_id")))
                .setTitle(data.get("headline"))
                .setSummary(data.get("summary"))
                .setChannelCode(data.get("channel_code"))
                .setHeaderChannelCode(data.get("header_channel_code"))
                .setShortUrl(data.get("short_url"))
                .setFeatureIcon(data.get("image_url"));
        sendArticleNotification(builder.build(), context);
    }

    /**
     * Cleans input string up of all non number characters and attempts to convert to long.
     *
     * @param input input String
     * @return long representation of string
     */
    private static long tryParseLong(String input) {
        // Removes every non-digit and joins what is left. For example, "id-12a34" becomes "1234",
        // which parses to 1234. Input with no digits leaves "", and parseLong throws on that. A
        // null input throws earlier. Both exceptions are caught in onMessageReceived.
        String stringDigits = input.replaceAll("[^0-9]", "");
        return Long.parseLong(stringDigits);
    }

    private static void constructCommentReplyNotification(Context context, Map<String, String> data) {
        CommentReplyNotification.Builder builder = new CommentReplyNotification.Builder();
        // Each numeric field must be present and plain numeric, or parsing throws and no
        // notification is sent. Boolean.parseBoolean gives false for null or any value other than
        // "true" in any letter case.
        builder.setArticleId(Long.parseLong(data.get("articleId")))
                .setCommentId(Long.parseLong(data.get("commentId")))
                .setReplyId(Long.parseLong(data.get("replyId")))
                .setArticleHeadline(data.get("articleHeadline"))
                .setCommentMessage(data.get("commentMessage"))
                .setReplyMessage(data.get("replyMessage"))
                .setReplyUser(data.get("replyUser"))
                .setReplyCount(Integer.parseInt(data.get("replyCount")))
                .setArticleUrl(data.get("articleUrl"))
                .setChannel(data.get("channel"))
                .setModerated(Boolean.parseBoolean(data.get("articleModerated")));
        sendCommentReplyNotification(builder.build(), context);
    }

    /**
     * The notification is sent only when the "pushNotifications" feature is enabled in global
     * settings. Otherwise it is dropped silently.
     */
    private static void sendArticleNotification(ArticleNotification articleNotification, Context context) {
        // Fetch feature settings
        DependencyResolver resolver = DependencyResolverImpl.getInstance();
        SettingsStore settingsStore = resolver.getSettingStore();
        if (resolver.getSettingStore().getGlobalSettings().checkFeatureStatus("pushNotifications")) {
            Boolean vibrateDevice = settingsStore.getUserDataSetting(Boolean.class,
                    "com.lanrezo.online.accounts.key.ALERTS_VIBRATION",
                    true);
            Boolean soundAlert = settingsStore.getUserDataSetting(Boolean.class,
                    "com.lanrezo.online.accounts.key.ALERTS_SOUND",
                    true);

            NotificationUtil.sendArticleNotificationAsync(
                    context.getApplicationContext(),
                    articleNotification,-1);
        }
    }

    /**
     * Uses the same "pushNotifications" feature gate as article notifications before sending the
     * reply notification.
     */
    private static void sendCommentReplyNotification(CommentReplyNotification articleNotification, Context context) {
        // Fetch feature settings
        DependencyResolver resolver = DependencyResolverImpl.getInstance();
        SettingsStore settingsStore = resolver.getSettingStore();
        if (resolver.getSettingStore().getGlobalSettings().checkFeatureStatus("pushNotifications")) {
            Boolean vibrateDevice = settingsStore.getUserDataSetting(Boolean.class,
                    "com.lanrezo.online.accounts.key.ALERTS_VIBRATION",
                    true);
            Boolean soundAlert = settingsStore.getUserDataSetting(Boolean.class,
                    "com.lanrezo.online.accounts.key.ALERTS_SOUND",
                    true);
            NotificationUtil.sendCommentReplyNotificationAsync(
                    context.getApplicationContext(),
                    articleNotification);
        }
    }


    private static List<String> parseJsonArray(String jsonString) {

        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<List<String>>() {

        }.getType();

        return gson.fromJson(jsonString, type);
    }

}
