package com.lanrezo.cmplib.presentation.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the browser that opens a link in a Custom Tab.
 */
public class CustomTabsHelper {

    /**
     * Of the apps that can view the uri, the first that supports Custom Tabs, or null when none
     * does.
     */
    public static String getPackageNameToUse(Context context, Uri uri) {
        List<String> packages = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, uri), 0)) {
            packages.add(info.activityInfo.packageName);
        }
        return CustomTabsClient.getPackageName(context, packages, true);
    }
}
