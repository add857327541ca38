/*
 * Receives Firebase push messages and routes each one by its data payload. An "article_id" key
 * leads to a breaking-news alert. The "type" values "reply", "privacy_consent" and
 * "reset_activation_country" lead to a comment-reply alert, a consent reset and an
 * activation-country reset. The checks are independent, so a payload with an article_id and a
 * matching type runs both handlers. Alert handlers first check the alerts config and user flags in
 * the channel store, then build an alert from the payload strings and show it only when the
 * pushNotifications feature is on.
 */
package com.lanrezo.online.alerts;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.lanrezo.online.dependency.AppComponent;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.device.DeviceInfo;
import com.lanrezo.online.modules.privacy.PrivacyConsent;
import com.lanrezo.online.stores.iap.CountryStore;
import com.lanrezo.online.stores.prefs.ChannelStore;
import com.lanrezo.online.stores.settings.AnalyticsHelper;
import com.google.firebase.iid.FirebaseInstanceId;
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

    /**
     * App dependency graph, taken once when the service instance is created and shared by all
     * handlers.
     */
    private final AppComponent dependencies = AppDependencies.getInstance();

    @Override
    public void onMessageReceived(RemoteMessage message) {

        Timber.d("Push received -  %s", message.getTo());
        Map<String, String> data = message.getData();
        if (data != null) {

            for (String key : data.keySet()) {
                Timber.d("%s :  %s", key, data.get(key));
            }

            if (data.get("article_id") != null) {
                handleBreakingNews(getApplicationContext(), data);
            }

            if ("reply".equals(data.get("type"))) {
                handleCommentReplies(getApplicationContext(), data);
            }

            // Update setting if user need to be update ConsentState
            if ("privacy_consent".equals(data.get("type"))) {
                handlePrivacyConsent(getApplicationContext(), data);
            }

            // Reset activation countries
            if ("reset_activation_country".equals(data.get("type"))) {
                handleActivationCountryReset(getApplicationContext(), data);
            }
        }
    }

    /**
     * Update consent setting
     */
    @SuppressWarnings("ParameterCanBeLocal")
    protected void handlePrivacyConsent(Context context, Map<String, String> data) {

        // parseBoolean gives false for a missing value or any text other than "true" (in any
        // case), so only an explicit true targets every user.
        boolean targetAll = Boolean.parseBoolean(data.get("target_all_users"));
        AnalyticsHelper analyticsHelper = AppDependencies.getInstance().analyticsHelper();

        // Update setting if user need to be update ConsentState
        if (targetAll || analyticsHelper.getConsentState() == PrivacyConsent.ConsentState.NOT_AGREE) {
            analyticsHelper.setConsentState(PrivacyConsent.ConsentState.NOT_SET);
            analyticsHelper.commit();
        }
    }

    protected void handleBreakingNews(Context context, Map<String, String> data) {

        if (!dependencies.alertsConfig().isEnabled()) {
            return;
        }

        // Breaking news defaults to true, so a user who never changed the setting still gets
        // alerts.
        Boolean enabled = dependencies.channelStore().getValue(
                Boolean.class, "com.lanrezo.online.accounts.key.ALERTS_BREAKING_NEWS", true);
        if (enabled) {
            handleArticleAlert(context, data);
        }

    }

    protected void handleCommentReplies(Context context, Map<String, String> data) {

        if (!dependencies.alertsConfig().isEnabled()) {
            return;
        }

        if ( ! dependencies.commentsConfig().isEnabled()) {
            return;
        }

        // Replies default to -1, so they stay off until the stored value is exactly 1.
        Integer replyEnabled = dependencies.channelStore().getValue(
                Integer.class, "com.lanrezo.online.accounts.key.ALERTS_COMMENTS_REPLIES", -1);
        if (replyEnabled == 1) {
            handleCommentReplyAlert(context, data);
        }
    }

    protected void handleActivationCountryReset(Context context, Map<String, String> data) {
        ChannelStore channelStore = dependencies.channelStore();
        CountryStore countryStore = dependencies.countryStore();

        // Only the last 12 characters of the token are logged; the token must be at least 12
        // characters long, or substring throws.
        final String token = FirebaseInstanceId.getInstance().getToken();
        final String tokenEnd = token.substring(token.length() - 12, token.length());
        final String activationCountry = channelStore.getActivationCountry();
        // Joins the billing, device and geo countries into one string, such as "A, B, C", for the
        // analytics event.
        final String countriesValid = countryStore.getBillingCountry() + ", " + DeviceInfo.from(context).getCountry() + ", " + countryStore.getGeoCountry();
        final String name = "Activation country reset";

        // The event is logged before the reset, so it records the activation country that was in
        // force until now.
        Answers.getInstance().logCustom(new CustomEvent(name)
                .putCustomAttribute("Token", tokenEnd + "_" + activationCountry + "_" + countriesValid)
                .putCustomAttribute("Activation country", activationCountry)
                .putCustomAttribute("Country sources", countriesValid))
        ;

        channelStore.resetActivationCountry();
    }

    private void handleArticleAlert(Context context, Map<String, String> data) {
        ArticleAlert.ArticleAlertBuilder builder = new ArticleAlert.ArticleAlertBuilder();
        //@formatter:off
        builder.articleId(Long.parseLong(data.get("article_id")))
                .headline(data.get("headline"))
                .summary(data.get("summary"))
                .channelCode(data.get("channel_code"))
                .headerChannelCode(data.get("header_channel_code"))
                .shortUrl(data.get("short_url"))
                .previewImages(parsePreviewImages(data.get("preview_images")))
                .imageUrl(data.get("image_url"));
        //@formatter:on
        ArticleAlert article = builder.build();

        showArticleNotification(article, context);
    }

    private void handleCommentReplyAlert(Context context, Map<String, String> data) {

        CommentReplyAlert.CommentReplyAlertBuilder builder = new CommentReplyAlert.CommentReplyAlertBuilder();

        //@formatter:off
        builder
                        .articleId(Long.parseLong(data.get("articleId")))
                        .commentId(Long.parseLong(data.get("commentId")))
                        .replyId(Long.parseLong(data.get("replyId")))
                        .articleHeadline(data.get("articleHeadline"))
                        .commentMessage(data.get("commentMessage"))
                        .replyMessage(data.get("replyMessage"))
                        .replyUser(data.get("replyUser"))
                        .replyCount(Integer.parseInt(data.get("replyCount")))
                        .articleUrl(data.get("articleUrl"))
                        .channel(data.get("channel"))
                        .articleModerated(Boolean.parseBoolean(data.get("articleModerated")));
        //@formatter:on

        CommentReplyAlert commentReplyAlert = builder.build();
        showCommentNotification(commentReplyAlert,context);
    }

    private void showArticleNotification(ArticleAlert article, Context context) {
        ChannelStore channelStore = dependencies.channelStore();
        //only display notification if it is enabled in settings
        if (dependencies.channelStore().featureConfig().isFeatureEnabled("pushNotifications")) {

            //check if vibration and sound preferences are enabled.
            Boolean vibration = channelStore.getValue(Boolean.class,
                    "com.lanrezo.online.accounts.key.ALERTS_VIBRATION", true);
            Boolean sound = channelStore.getValue(Boolean.class,
                    "com.lanrezo.online.accounts.key.ALERTS_SOUND", true);

            AlertHelper.showArticleAlert(context.getApplicationContext(), article, -1, vibration, sound);
        }
    }

    private void showCommentNotification(CommentReplyAlert commentReplyAlert, Context context) {
        ChannelStore channelStore = dependencies.channelStore();
        // Same gate and preference defaults as the article notification, applied to reply alerts.
        if (dependencies.channelStore().featureConfig().isFeatureEnabled("pushNotifications")) {

            //check if vibration and sound preferences are enabled.
            Boolean vibration = channelStore.getValue(Boolean.class,
                    "com.lanrezo.online.accounts.key.ALERTS_VIBRATION", true);
            Boolean sound = channelStore.getValue(Boolean.class,
                    "com.lanrezo.online.accounts.key.ALERTS_SOUND", true);

            AlertHelper.showCommentReplyAlert(context.getApplicationContext(), commentReplyAlert, -1, vibration, sound);
        }
    }

    private List<String> parsePreviewImages(String previewImages) {
        Gson gson = new GsonBuilder().create();
        // The anonymous TypeToken subclass keeps the List<String> element type, which erasure
        // would otherwise lose, so Gson builds a list of strings.
        Type collectionType = new TypeToken<List<String>>() {}.getType();
        return gson.<List<String>>fromJson(previewImages, collectionType);
    }
}
