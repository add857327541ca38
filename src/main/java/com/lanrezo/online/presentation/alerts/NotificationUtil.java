/*
 * Posts the app's system notifications (update notices, channel promotions, article alerts and
 * comment replies) and reports whether the user's do-not-disturb window is in force. Article
 * alerts start in sendArticleNotificationAsync, which looks up the article's type and loads a
 * feature image on IO threads. It then posts on the main thread through sendArticleNotification,
 * createArticleBuilder and baseNotificationBuilder, followed by a group summary kept only while
 * more than one other notification is active. Tapping a notification opens a back stack built with
 * TaskStackBuilder, and per-item data URIs keep one item's PendingIntent from replacing another's.
 * Every posting path returns silently when POST_NOTIFICATIONS is not granted.
 */
package com.lanrezo.online.presentation.alerts;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.Person;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.res.ResourcesCompat;

import arrow.core.Option;

import coil.Coil;
import coil.request.ImageRequest;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.domain.utils.ImageLoaderCompat;
import com.lanrezo.online.presentation.alerts.channels.NotificationChannelHelper;
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource;
import com.lanrezo.online.presentation.article.SingleArticleActivity;
import com.lanrezo.online.presentation.article.pojo.ArticleType;
import com.lanrezo.online.presentation.comment.ArticleCommentsComposeActivity;
import com.lanrezo.online.presentation.settings.widget.TimePickerPreference;
import com.lanrezo.online.presentation.share.delegate.AndroidShareDelegate;
import com.lanrezo.online.presentation.utils.ContextProviderImpl;
import com.lanrezo.online.presentation.utils.PendingIntentCompat;
import com.lanrezo.online.presentation.utils.ScreenRouterImpl;
import com.lanrezo.online.repository.api.dto.ArticleItemDto;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class NotificationUtil {

    /**
     * Intent extra key under which the article deep link carries the id of the notification that
     * was tapped.
     */
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
    /**
     * Base of the per-article data URI. Because each article gets its own URI, the deep-link
     * PendingIntents stay distinct even though they all use request code 0.
     */
    private static final String URI_STRING = "notification://article/id/";
    public static final String HULK_NOTIFICATION = "HULK_NOTIFICATION";

    /**
     * Do-not-disturb holds while the user's switch (AlertsFragment) is on and the time of day lies
     * in the "from"-"to" window; a window such as 23:00-06:30 runs over midnight.
     */
    public static boolean isDoNotDisturbActive(@NonNull final Context context) {
        final SettingsStore settingsStore = DependencyResolverImpl.getInstance().getSettingStore();
        // The switch defaults to on, so a user who never changed it gets the window formed by the
        // default times below.
        if (!settingsStore.getUserDataSetting(Boolean.class, "com.lanrezo.online.accounts.key.ALERTS_DND", true)) {
            return false;
        }
        // Times are stored as text and turned into minutes after midnight, e.g. "23:00" becomes
        // 1380 and "06:30" becomes 390.
        final int from = minuteOfDay(settingsStore.getUserDataSetting(String.class, "com.lanrezo.online.accounts.key.ALERTS_DND_FROM", "23:00"));
        final int to = minuteOfDay(settingsStore.getUserDataSetting(String.class, "com.lanrezo.online.accounts.key.ALERTS_DND_TO", "06:30"));
        final Calendar now = Calendar.getInstance();
        final int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // With from <= to the window lies inside one day; otherwise it spans midnight and either
        // half counts. Example: from 1380, to 390, now 02:00 = 120 takes the second branch and 120
        // < 390, so DND is active, while at 12:00 = 720 neither test holds. "to" is exclusive, so
        // at exactly 06:30 DND is over. Equal from and to give an empty window, so DND is never
        // active.
        return from <= to ? minute >= from && minute < to : minute >= from || minute < to;
    }

    /**
     * The next time the do-not-disturb "to" setting comes round, in epoch milliseconds.
     */
    public static long getDNDEnd(@NonNull final Context context) {
        // Reads the same key and default as isDoNotDisturbActive, so the result is the moment that
        // method stops reporting DND.
        final String to = DependencyResolverImpl.getInstance().getSettingStore()
                .getUserDataSetting(String.class, "com.lanrezo.online.accounts.key.ALERTS_DND_TO", "06:30");
        final Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, TimePickerPreference.getHour(to));
        end.set(Calendar.MINUTE, TimePickerPreference.getMinute(to));
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        // If today's end time is now or already past, the next occurrence is tomorrow. With
        // "06:30", a call at 08:00 returns 06:30 the next day and a call at 02:00 returns 06:30
        // today.
        if (!end.after(Calendar.getInstance())) {
            end.add(Calendar.DAY_OF_MONTH, 1);
        }
        return end.getTimeInMillis();
    }

    /**
     * Converts a stored time setting to hour * 60 + minute, using TimePickerPreference's parsing.
     */
    private static int minuteOfDay(final String time) {
        return TimePickerPreference.getHour(time) * 60 + TimePickerPreference.getMinute(time);
    }

    /**
     * Cancels every notification this app has posted, including group summaries and update
     * notices.
     */
    public static void clearNotification(@NonNull final Context context) {
        final NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);
        notificationManager.cancelAll();
    }

    /**
     * Ids of zero or below are ignored, so a caller with no id can pass 0 without cancelling
     * anything.
     */
    public static void dismissNotification(@NonNull final Context context, int notificationId) {
        if (notificationId > 0) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.cancel(notificationId);
        }
    }

    public static void sendUpdateAvailable(@NonNull final Context context,
                                           @NonNull final String title,
                                           @NonNull final String message,
                                           @NonNull final Uri playStoreUri) {

        // A fixed resource id means a newer update notice replaces the previous one instead of
        // stacking.
        final int notificationID = R.id.update_notification;
        final NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        final int colorAccent = ResourcesCompat.getColor(context.getResources(), R.color.brand_accent, null);
        final Notification updateNote =
                new NotificationCompat.Builder(context, "com.lanrezo.online.UPDATE_AVAILABLE_ID")
                        .setContentTitle(title)
                        .setContentText(message)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(colorAccent)
                        .setWhen(System.currentTimeMillis())
                        .setOnlyAlertOnce(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(launchPlayStore(context, playStoreUri))
                        .setAutoCancel(true)
                        .setStyle(inboxStyle)
                        .build();

        // This adds FLAG_AUTO_CANCEL to the flags the builder set, keeping the others.
        updateNote.flags |= Notification.FLAG_AUTO_CANCEL;
        // The notification is already built but is dropped here without the runtime permission,
        // and the caller gets no signal that nothing was shown.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        final NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);
        notificationManager.notify(notificationID, updateNote);
    }

    @NonNull
    private static PendingIntent launchPlayStore(@NonNull final Context context, final Uri uri) {
        // Tapping sends ACTION_VIEW for the given URI to whichever app handles it.
        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
        playStoreIntent.setData(uri);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent and
        // creates a fresh one, so the newest URI is the one launched.
        return PendingIntentCompat.getActivity(
                context,
                0,
                playStoreIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
        );
    }


    public static void sendChannelPromote(@NonNull final Context context,
                                          @NonNull final String title,
                                          @NonNull final String message,
                                          @NonNull final String channelName,
                                          @NonNull final String coachmarkShownID) {

        // The promo is logged to analytics before the permission check, so it is counted even when
        // nothing is shown.
        trackNotificationChannelPromoReceived(channelName);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A fixed id means a newer promotion replaces the one already showing.
        final int notificationID = R.id.promote_notification;
        final int colorAccent = ResourcesCompat.getColor(context.getResources(), R.color.brand_accent, null);

        final Notification promoteNote =
                new NotificationCompat.Builder(context, "com.lanrezo.online.CHANNEL_PROMOTION_ID")
                        .setContentTitle(title)
                        .setContentText(message)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(colorAccent)
                        .setWhen(System.currentTimeMillis())
                        .setOnlyAlertOnce(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .build();

        // Plain assignment, unlike the |= used for the update notice, leaves FLAG_AUTO_CANCEL as
        // the only flag on this notification.
        promoteNote.flags = Notification.FLAG_AUTO_CANCEL;

        final NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);
        notificationManager.notify(notificationID, promoteNote);
    }


    @SuppressLint("CheckResult")
    public static void sendArticleNotificationAsync(@NonNull final Context ctx,
                                                    @NonNull final ArticleNotification articleNotification,
                                                    final int defaults) {
        // Read before the asynchronous chain so the lambdas capture plain values.
        final String featureIcon = articleNotification.getFeatureIcon();
        // Images are requested at this pixel size, which is the size of the bitmap that becomes
        // the large icon and Wear page.
        final int notificationSize = ctx.getResources().getDimensionPixelSize(R.dimen.watch_notification_size);

        // The article is fetched only to learn its type, which getDeepLinkIntent reads to choose
        // the chat screen. Fetch errors become an empty Option, so the notification still goes out
        // with whatever type articleNotification already had.
        DependencyResolverImpl.getInstance().getArticleRepository()
                .getArticle(articleNotification.getArticleId()).toObservable()
                .onErrorReturnItem(Option.Companion.fromNullable(null))
                .flatMap(articleOption -> {
                    ArticleItemDto article = articleOption.orNull();
                    if (article != null) {
                        // Mutates the caller's ArticleNotification. This must happen before
                        // sendArticleNotification builds the deep link from it.
                        articleNotification.setArticleType(article.getArticleType());
                    }
                    // The list holds a single URL, so at most one bitmap results. The flatMap
                    // argument of 4 caps how many loads run at once.
                    List<String> imageUrls = new LinkedList<>();
                    imageUrls.add(featureIcon);
                    return Observable.fromIterable(imageUrls)
                            .flatMap(imageUrl -> Observable.fromCallable(() -> {
                                ImageRequest request = new ImageRequest.Builder(ctx)
                                        .data(imageUrl)
                                        .size(notificationSize)
                                        .build();
                                // getBlocking waits for Coil on the IO thread. A drawable that is
                                // not a BitmapDrawable throws ClassCastException, which, like any
                                // load error, reaches the error handler below.
                                return ((BitmapDrawable) ImageLoaderCompat.getBlocking(Coil.imageLoader(ctx), request)).getBitmap();
                            }).subscribeOn(Schedulers.io()), 4)
                            .toList().toObservable();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmaps -> sendArticleNotification(ctx, articleNotification, bitmaps, defaults),
                        error -> {
                            // A failed image load still posts the notification, just without a
                            // large icon or Wear pages.
                            sendArticleNotification(ctx, articleNotification, Collections.emptyList(), defaults);
                            Timber.w(error, "Failed to download article");
                        });
    }

    public static void sendCommentReplyNotificationAsync(@NonNull final Context ctx, @NonNull final CommentReplyNotification data) {
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        final NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(ctx);
        // Every reply to the same comment updates one notification because the id is the hash of
        // the comment id. For ids below 2^31, Long.hashCode returns the id itself (42 gives 42).
        // extractCommentMessagingStyle must compute the same value to find this notification
        // again.
        final int notificationID = Long.valueOf(data.getCommentId()).hashCode();

        // Each comment gets its own group key, so replies to different comments are not bundled
        // together.
        final String grouping = "COMMENT_REPLY_" + data.getCommentId();

        final int colorAccent = ResourcesCompat.getColor(ctx.getResources(), R.color.brand_accent, null);

        // Starts from the messages already shown for this comment, so each new reply is appended
        // to the same conversation.
        final NotificationCompat.MessagingStyle messagingStyle = extractCommentMessagingStyle(ctx, data);
        final String title;
        // With more than one reply the title shows the reply count; otherwise it names the reply
        // author. Both forms embed the original comment text.
        if (data.getReplyCount() > 1) {
            title = String.format(ctx.getString(R.string.comments_notification_user_replies), data.getReplyCount(), data.getCommentMessage());
        } else {
            title = String.format(ctx.getString(R.string.comments_notification_user_reply), data.getReplyUser(), data.getCommentMessage());
        }
        final String replyMessage = data.getReplyMessage();

        // Tapping the body and pressing the action button open the same comment screen.
        final PendingIntent firstCommentIntent = getCommentIntent(ctx, data);

        // baseNotificationBuilder's setOnlyAlertOnce means a later reply to the same comment
        // updates this notification without alerting again.
        final NotificationCompat.Builder notificationBuilder = baseNotificationBuilder(
                new NotificationCompat.Builder(ctx, "com.lanrezo.online.COMMENT_REPLIES"),
                grouping, Notification.DEFAULT_ALL, colorAccent
        ).setContentTitle(title)
                .setContentText(replyMessage)
                .setStyle(messagingStyle
                        .setConversationTitle(title)
                        .addMessage(replyMessage, 0, new Person.Builder()
                                .setName(data.getReplyUser() != null ? data.getReplyUser() : "Someone")
                                .build()))
                .setContentIntent(firstCommentIntent)
                .addAction(0, ctx.getString(R.string.comments_notification_view_replies), firstCommentIntent);

        // Posting under the comment-derived id replaces the earlier notification, now carrying the
        // longer message list.
        notificationManager.notify(notificationID, notificationBuilder.build());
    }

    private static NotificationCompat.MessagingStyle extractCommentMessagingStyle(@NonNull final Context ctx, @NonNull final CommentReplyNotification data) {
        // getActiveNotifications returns only this app's notifications. If several share the id,
        // the loop keeps the style from the last one.
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.MessagingStyle messagingStyle = null;
        StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
        if (statusBarNotifications != null) {
            for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                if (statusBarNotification.getId() == Long.valueOf(data.getCommentId()).hashCode()) {
                    messagingStyle = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(statusBarNotification.getNotification());
                }
            }
        }
        // For the first reply to a comment, no notification matches, so a new style named after
        // the reply author is used.
        if (messagingStyle == null) {
            return new NotificationCompat.MessagingStyle(data.getReplyUser());
        }
        return messagingStyle;
    }

    private static void sendArticleNotification(@NonNull final Context ctx,
                                                @NonNull final ArticleNotification data,
                                                @NonNull final List<Bitmap> bitmaps,
                                                final int defaults) {
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The group key and channel share one value; every article alert lands in the same group
        // and channel.
        final String groupKey = "com.lanrezo.online.BREAKING_NEWS";
        final String channelID = "com.lanrezo.online.BREAKING_NEWS";

        final int colorAccent = ResourcesCompat.getColor(ctx.getResources(), R.color.brand_accent, null);

        // The article id is narrowed to int, keeping its low 32 bits. A repeat push for the same
        // article replaces that article's notification.
        final int notificationID = (int) data.getArticleId();
        final NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(ctx);

        final NotificationCompat.Builder notificationBuilder = createArticleBuilder(
                ctx, notificationID, data, groupKey, channelID, bitmaps, defaults, colorAccent);

        // Add the Android Wear pages
        notificationBuilder.extend(new NotificationCompat.WearableExtender()
                .addPages(getPages(ctx, channelID, bitmaps)));
        // The article is posted before the summary is considered, so the active-notification count
        // can include it.
        notificationManager.notify(notificationID, notificationBuilder.build());

        // createGroupBuilder either returns a summary builder or cancels the summary itself and
        // returns null.
        final NotificationCompat.Builder groupBuilder = createGroupBuilder(
                ctx, groupKey, channelID, defaults, colorAccent);
        try {
            if (groupBuilder != null) {
                notificationManager.notify(R.id.summary_notification, groupBuilder.build());
            }
        } catch (NullPointerException e) {
            // the summary notification is optional; ignore failures while posting it
        }
    }

    @Nullable
    private static NotificationCompat.Builder createGroupBuilder(@NonNull final Context ctx,
                                                                 @NonNull final String groupKey,
                                                                 @NonNull final String channelID,
                                                                 final int defauls,
                                                                 @ColorInt final int colorAccent) {
        final NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Example: with one article showing, the count is 1 and any summary is cancelled. When a
        // second article arrives the count is 2, so a summary is posted under the shared group
        // key.
        final int breakingCount = getArticleNotificationCount(notificationManager);
        if (breakingCount > 1) {
            return new NotificationCompat.Builder(ctx, channelID)
                    .setColor(colorAccent)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setStyle(new NotificationCompat.BigTextStyle())
                    .setDefaults(defauls)
                    .setGroup(groupKey)
                    .setGroupSummary(true)
                    .setAutoCancel(true);
        } else {
            // Cancelling here removes a summary left over from when more notifications were
            // showing.
            notificationManager.cancel(R.id.summary_notification);
            return null;
        }
    }

    /**
     * Counts every active notification of this app except the summary, so update, promo and
     * comment-reply notifications are included along with articles.
     */
    private static int getArticleNotificationCount(final NotificationManager notificationManager) {
        int breakingCount = 0;

        final StatusBarNotification[] barNotifications =
                notificationManager.getActiveNotifications();
        if (barNotifications != null) {
            for (StatusBarNotification barNotification : barNotifications) {
                boolean isSummaryNotifcation =
                        barNotification.getId() == R.id.summary_notification;
                if (!isSummaryNotifcation) {
                    breakingCount++;
                }
            }
        }
        return breakingCount;
    }


    @NonNull
    private static NotificationCompat.Builder createArticleBuilder(@NonNull final Context ctx,
                                                                   final int notificationID,
                                                                   @NonNull final ArticleNotification articleNotification,
                                                                   @NonNull final String groupKey,
                                                                   @NonNull final @NotificationChannelHelper.NotificationChannels String channelID,
                                                                   @NonNull final List<Bitmap> bitmaps,
                                                                   final int defaults,
                                                                   final @ColorInt int colorAccent) {

        // The summary serves both as the collapsed text and as the expanded big text.
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .bigText(articleNotification.getSummary());
        return baseNotificationBuilder(
                new NotificationCompat.Builder(ctx, channelID),
                groupKey, defaults, colorAccent
        ).setContentTitle(articleNotification.getTitle())
                .setContentText(articleNotification.getSummary())
                .setStyle(bigTextStyle)

                .setLargeIcon(bitmaps.isEmpty() ? null : bitmaps.get(0))
                .setContentIntent(getDeepLinkIntent(ctx, articleNotification, notificationID))
                .addAction(R.drawable.ic_notification_share, ctx.getString(R.string.notifications_label_share), getIntentForShareArticle(ctx, articleNotification));
    }

    @NonNull
    private static NotificationCompat.Builder baseNotificationBuilder(
            @NonNull final NotificationCompat.Builder builder,
            @NonNull final String groupKey, final int defaults, final @ColorInt int colorAccent) {
        // These settings are shared by article and comment notifications: high priority,
        // auto-cancel on tap, not ongoing, and placed in the caller's group. setOnlyAlertOnce
        // keeps updates to an existing id silent.
        return builder.setDefaults(defaults)
                .setWhen(System.currentTimeMillis())
                .setColor(colorAccent)
                .setSmallIcon(R.drawable.ic_notification)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(false)
                .setAutoCancel(true)
                .setGroup(groupKey);
    }

    /**
     * Item id and name are both "<alerts country code>-<channel name>". The event is sent through
     * the application's FirebaseAnalytics instance, not through the caller's context.
     */
    public static void trackNotificationChannelPromoReceived(@NonNull final String channelName) {
        String channelPrefix = DependencyResolverImpl.getInstance().getDeviceCountry()
                .alertsCountryCode;
        final Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, channelPrefix + "-" + channelName);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, channelPrefix + "-" + channelName);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "promo_notification");
        FirebaseAnalytics.getInstance(DependencyResolverImpl.getInstance().getApplication()).logEvent("channel_promo", params);
    }

    @NonNull
    private static List<Notification> getPages(@NonNull final Context ctx,
                                               @NonNull final @NotificationChannelHelper.NotificationChannels String channelID,
                                               @NonNull final List<Bitmap> pages) {
        // Each bitmap becomes its own Wear page that shows only the picture as background.
        final List<Notification> pageList = new LinkedList<>();
        for (Bitmap bitmap : pages) {
            final NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            pageList.add(new NotificationCompat.Builder(ctx, channelID)
                    .setStyle(bigPictureStyle.bigPicture(bitmap))
                    .extend(new NotificationCompat.WearableExtender()
                            .setHintShowBackgroundOnly(true))
                    .build());
        }
        return pageList;
    }

    @NonNull
    private static PendingIntent getDeepLinkIntent(final @NonNull Context ctx,
                                                   final @NonNull ArticleNotification articleNotification,
                                                   final int notificationID) {

        final String channelName = articleNotification.getChannelCode();
        final String headerName = articleNotification.getHeaderChannelCode();
        Class<?> intentClass;
        Intent articleIntent;
        final Long articleId = articleNotification.getArticleId();
        final Uri uri = Uri.withAppendedPath(Uri.parse(URI_STRING), String.valueOf(articleId));
        final ReferringSource referringSource = new ReferringSource("notification", null, null);
        // Chat-type articles open the comments compose screen with comment id 0. All other types
        // open the single-article screen with the notification id, the hulk extra, the data URI
        // and FLAG_ACTIVITY_NEW_TASK.
        if (ArticleType.Companion.from(articleNotification.getArticleType()) == ArticleType.Chat) {
            intentClass = ArticleCommentsComposeActivity.class;
            articleIntent = ArticleCommentsComposeActivity.Companion.createIntent(ctx, articleId, 0L, referringSource, uri);
        } else {
            intentClass = SingleArticleActivity.class;
            articleIntent = SingleArticleActivity.createIntent(ctx, channelName, headerName, articleId, referringSource)
                    .putExtra(NOTIFICATION_ID, notificationID)
                    .putExtra(HULK_NOTIFICATION, articleNotification.getHulkNotification())
                    .setData(uri)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // addParentStack places the target's manifest-declared parents before the article intent,
        // so Back leads to the parent screen instead of leaving the app. The editIntentAt(1) call
        // below relies on the stack holding at least two intents.
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx).addParentStack(intentClass).addNextIntent(articleIntent);
        // - if we have a parent it is the list the article is launched for
        stackBuilder.editIntentAt(1).putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL", articleNotification.getChannelCode());
        // All articles use request code 0. Their distinct data URIs keep the PendingIntents apart,
        // and FLAG_UPDATE_CURRENT refreshes the extras when the same article is notified again.
        return getPendingIntentCompat(stackBuilder, 0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @NonNull
    private static PendingIntent getIntentForGallery(final @NonNull Context ctx,
                                                     final @NonNull ArticleNotification articleNotification,
                                                     final int notificationID) {
        // The gallery intent comes from ScreenRouterImpl, so its parent stack is looked up by
        // component rather than by class.
        final Intent galleryIntent = ScreenRouterImpl.createGalleryIntent(ctx,
                articleNotification.getChannelCode(),
                articleNotification.getChannelCode(),
                articleNotification.getArticleId(),
                0,
                articleNotification.getShortUrl(),
                false, false, new HashMap<>());
        // The gallery/id data URI, keyed by notification id, keeps this PendingIntent distinct
        // from article deep links.
        galleryIntent
                .putExtra(NOTIFICATION_ID, notificationID)
                .setData(Uri.parse("notification://gallery/id/" + notificationID));
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx).addParentStack(galleryIntent.getComponent()).addNextIntent(galleryIntent);

        // - if we have a parent it is the list the gallery is launched for
        stackBuilder.editIntentAt(1)
                .putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL", articleNotification.getChannelCode())
                .putExtra("arg_article_id", articleNotification.getArticleId())
                .putExtra("arg_comment_referring_source", new ReferringSource("image_notification", null, null))
                .putExtra("com.lanrezo.online.accounts.extra.KEY_HEADER_CHANNEL", articleNotification.getHeaderChannelCode());

        // FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent instead of only updating
        // its extras.
        return getPendingIntentCompat(stackBuilder, 0, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @NonNull
    private static PendingIntent getIntentForShareArticle(final @NonNull Context ctx,
                                                          final @NonNull ArticleNotification broadcasterData) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the title, a blank line, then the short URL.
        intent.putExtra(Intent.EXTRA_TEXT, broadcasterData.getTitle() + "\n\n" + broadcasterData.getShortUrl());

        AndroidShareDelegate shareDelegate = new AndroidShareDelegate(ContextProviderImpl.newInstance(ctx), "article_share", "notification");
        // The request code is the narrowed article id, so each article's share action gets its own
        // PendingIntent. The intent is wrapped in the chooser built by AndroidShareDelegate, which
        // is tagged "article_share" from "notification".
        return PendingIntentCompat.getActivity(ctx, (int) broadcasterData.getArticleId(), shareDelegate.createChooserIntent(intent), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @NonNull
    private static PendingIntent getCommentIntent(@NonNull final Context ctx, @NonNull final CommentReplyNotification data) {

        final String channelName = data.getChannel();
        Intent articleIntent = ArticleCommentsComposeActivity.Companion.createIntent(ctx, data.getArticleId(), data.getCommentId(), ReferringSource.Companion.getNotification(), Uri.parse("comment://" + data.getCommentId()));
        // NEW_TASK together with CLEAR_TASK clears the task the screen starts in, so Back walks
        // only the stack built below.
        articleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx).addParentStack(ArticleCommentsComposeActivity.class).addNextIntent(articleIntent);
        // - if we have a parent it is the list the article is launched for
        stackBuilder.editIntentAt(1)
                .putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL", channelName)
                .putExtra("arg_article_id", data.getArticleId())
                .putExtra("arg_comment_referring_source", new ReferringSource("comment_notification", null, null))
                .putExtra("com.lanrezo.online.accounts.extra.KEY_HEADER_CHANNEL", channelName);
        return getPendingIntentCompat(stackBuilder, 0, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private static PendingIntent getPendingIntentCompat(@NonNull final TaskStackBuilder stackBuilder,
                                                        final int requestCode, final int flags) {
        // The flags pass through PendingIntentCompat.fixFlags before TaskStackBuilder creates the
        // PendingIntent, as they do for every back-stack intent here.
        return stackBuilder.getPendingIntent(requestCode, PendingIntentCompat.fixFlags(flags));
    }
}
