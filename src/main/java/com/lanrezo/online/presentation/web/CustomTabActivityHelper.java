/*
 * Opens URLs in a Custom Tab styled with the brand toolbar colour, a title, a hiding URL bar, a
 * copy-link menu item, a back-arrow close icon and, on non-tablets, slide animations.
 * launchCustomTabWithUrl builds the intent and openCustomTab chooses the browser package. When no
 * package is found it falls back to WebViewInApp, which shows the page in the app's own activity.
 */
package com.lanrezo.online.presentation.web;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.res.ResourcesCompat;

import com.lanrezo.cmplib.presentation.web.CustomTabsHelper;
import com.lanrezo.online.R;
import com.lanrezo.online.presentation.utils.ContextUtil;
import com.lanrezo.online.presentation.utils.PendingIntentCompat;

public class CustomTabActivityHelper {

    /**
     * With a positive resultCode the tab is started for a result from the Activity that
     * ContextUtil resolves from the context. Otherwise launchUrl is used. A null fallback means
     * nothing opens when no browser package is found.
     */
    private static void openCustomTab(Context context, CustomTabsIntent intent, Uri uri, CustomTabFallback fallback, int resultCode) {
        String packageName = CustomTabsHelper.getPackageNameToUse(context, uri);
        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(context, uri.toString());
            }
        } else {
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an Activity requires NEW_TASK.
                intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.intent.setPackage(packageName);
            if (resultCode > 0) {
                // startActivityForResult bypasses launchUrl, so the URI must be set on the intent
                // by hand.
                intent.intent.setData(uri);
                ContextUtil.getActivity(context).startActivityForResult(intent.intent, resultCode);
            } else {
                intent.launchUrl(context, uri);
            }
        }
    }

    public static void launchCustomTabWithUrl(Context context, String url) {
        // A resultCode of 0 takes the launchUrl path, which returns no result.
        launchCustomTabWithUrl(context, url, 0);
    }

    public static void launchCustomTabWithUrl(Context context, String url, int resultCode) {
        Resources res = context.getResources();

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        builder.setToolbarColor(ResourcesCompat.getColor(res, R.color.brand_accent, null));
        builder.setShowTitle(true);
        builder.setUrlBarHidingEnabled(true);

        // add copy link item to the overflow menu
        PendingIntent copyIntent = createCopyClipboardPendingIntent(context);
        builder.addMenuItem(res.getString(R.string.copy_link), copyIntent);

        Bitmap closeButtonBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_ab_back_mtrl);
        builder.setCloseButtonIcon(closeButtonBitmap);
        if (!res.getBoolean(R.bool.isTablet))
            builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
        if (!res.getBoolean(R.bool.isTablet))
            builder.setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right);

        CustomTabsIntent customTabsIntent = builder.build();
        // setFlags replaces any flags the builder put on the intent before CLEAR_TOP is added.
        // NO_HISTORY keeps the tab out of the back stack once the user leaves it.
        customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Uri uri = Uri.parse(url);
        openCustomTab(context, customTabsIntent, uri, new WebViewInApp(), resultCode);
    }

    private static PendingIntent createSharePendingIntent(Activity context) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Share text");
        return PendingIntentCompat.getActivity(context.getApplicationContext(), 0, sendIntent, 0);
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls, targeting
     * CopyLinkBroadcastReceiver.
     */
    private static PendingIntent createCopyClipboardPendingIntent(Context context) {
        Intent intent = new Intent(context, CopyLinkBroadcastReceiver.class);
        return PendingIntentCompat.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Used when no Custom Tabs package is available; openCustomTab calls only openUri.
     */
    public interface CustomTabFallback {

        void openUri(Context context, String url);

        void openUrlNoTitle(Context context, String url);
    }
}
