package com.lanrezo.cmplib.presentation.web;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.browser.customtabs.CustomTabsIntent;

import com.lanrezo.cmplib.R;
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl;
import com.lanrezo.cmplib.presentation.utils.ContextUtil;

/**
 * Helper class for opening a page in a Custom Tab. If Custom Tabs are not available, will use a WebView and open the page in a new activity.
 * <p>
 * To use, call the launchCustomTabWithUrl static methods with the Context opening the page.
 */
public class CustomTabActivityHelper {

    /**
     * Opens the URL on a Custom Tab if possible. Otherwise fallsback to opening it on a WebView.
     *
     * @param activity         The host activity.
     * @param customTabsIntent a CustomTabsIntent to be used if Custom Tabs is available.
     * @param uri              the Uri to be opened.
     * @param fallback         a CustomTabFallback to be used if Custom Tabs is not available.
     */
    private static void openCustomTab(
            Context activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback, int requestCode) {


        String packageToOpenLink = CustomTabsHelper.getPackageNameToUse(activity, uri);

        // When no Custom Tabs package is found and the fallback is null, nothing is opened.
        if (packageToOpenLink == null) {
            // We didn't find a package supporting Custom Tabs, fall back to CustomTabFallback.
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
            return;
        }

        if (!(activity instanceof Activity)) {
            // If the Context used is not an Activity, i.e. it's a Context of the application, not of an Activity context,
            // a new task needs to be created for the Custom Tab.
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Set the package we have found on the Intent so it opens with that one.
        customTabsIntent.intent.setPackage(packageToOpenLink);

        // A positive request code needs an Activity resolved from the context to receive the
        // result. The data is set by hand because launchUrl is not used on this path. A request
        // code of zero or below launches without a result.
        if (requestCode > 0){
            customTabsIntent.intent.setData(uri);
            ContextUtil.getActivity(activity).startActivityForResult(customTabsIntent.intent, requestCode);
        }else{
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    /**
     * Request code 0 means no result is expected.
     */
    public static void launchCustomTabWithUrl(Context context, String url){
        launchCustomTabWithUrl(context, url, 0);
    }

    /**
     * Opens a Custom Tab with the given URL if Custom Tabs is available, else it opens a WebContentActivity
     *
     * @param context {@link Context}
     * @param url     URL to be opened
     */
    public static void launchCustomTabWithUrl(Context context, String url, int requestCode) {
        Resources resources = context.getResources();

        // The toolbar color is set only when the theme defines a dialog background. Otherwise the
        // Custom Tab keeps its default color.
        Integer dialogBackground = CMPDependencyResolverImpl.Companion.getInstance().getCmpSettings().getTheme().getDialogBackground();

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        if (dialogBackground != null) {
            builder.setToolbarColor(dialogBackground);
        }

        builder.setShowTitle(true);
        builder.setUrlBarHidingEnabled(true);

        // The "copy link" menu item sends a broadcast to CopyLinkBroadcastReceiver.
        PendingIntent copyClipboardIntent = createCopyClipboardPendingIntent(context);

        builder.addMenuItem(resources.getString(R.string.copy_link), copyClipboardIntent);

        Bitmap closeImageBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_ab_back_mtrl);
        builder.setCloseButtonIcon(closeImageBitmap);


        // Slide animations are used only on phones. Tablets keep the default transitions.
        if (!resources.getBoolean(R.bool.isTablet)) {
            builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
            builder.setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right);
        }

        final CustomTabsIntent customTabsIntent = builder.build();

        // setFlags replaces every flag already on the intent, so it must come before addFlags and
        // before openCustomTab adds NEW_TASK. NO_HISTORY keeps the tab off the back stack once the
        // user leaves it.
        customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // WebViewFallback opens the page in WebContentActivity when no Custom Tabs package is
        // available.
        openCustomTab(context, customTabsIntent, Uri.parse(url), new WebViewFallback(), requestCode);
    }

    private static PendingIntent createSharePendingIntent(Activity context) {
        Intent actionIntent = new Intent(Intent.ACTION_SEND);
        actionIntent.setType("text/plain");
        actionIntent.putExtra(Intent.EXTRA_TEXT, "Share text");
        return PendingIntent.getActivity(context.getApplicationContext(), 0, actionIntent, 0);
    }

    private static PendingIntent createCopyClipboardPendingIntent(Context context) {

        int pendingIntentFlag;

        // From API 31 a PendingIntent must declare its mutability. Immutable is enough because the
        // intent never changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntentFlag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        }else{
            pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        }


        // Request code 0 with FLAG_UPDATE_CURRENT means every call shares one PendingIntent, which
        // is refreshed each time.
        return PendingIntent.getBroadcast(context, 0,
                new Intent(context, CopyLinkBroadcastReceiver.class),
                pendingIntentFlag);
    }

    /**
     * To be used as a fallback to open the Uri when Custom Tabs is not available.
     */
    public interface CustomTabFallback {
        /**
         * @param context The Context that wants to open the Uri.
         * @param uri     The uri to be opened by the fallback.
         */
        void openUri(Context context, Uri uri);
    }
}
