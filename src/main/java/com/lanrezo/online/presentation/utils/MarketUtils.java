/*
 * Checks whether a package is installed with at least a given version code and, if not, opens its
 * store page. appInstalled reports false for a missing package, a lower version code or any lookup
 * error; launchStore formats the package into a store URL from a string resource and starts a view
 * intent, returning false if that throws.
 */
package com.lanrezo.online.presentation.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lanrezo.online.R;

import timber.log.Timber;

public class MarketUtils {
    /**
     * True only when the app is usable; otherwise the store is opened as a side effect and its
     * result is dropped.
     */
    public static boolean checkAppInstalledAndLaunchStore(Context context, String packageName, int version) {
        if (!appInstalled(context, packageName, version)) {
            launchStore(context, packageName);
            return false;
        }
        return true;
    }

    public static boolean launchStore(Context context, String packageName) {
        try {
            String uriString = context.getString(R.string.url_market_format, packageName);
            Uri uri = Uri.parse(uriString);
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
            // NEW_TASK lets the launch work from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Timber.d(e, "error starting store: %s", packageName);
            return false;
        }
    }

    public static boolean appInstalled(Context context, String packageName, int version) {
        try {
            PackageManager pm = context.getPackageManager();
            // A missing package normally throws NameNotFoundException, handled by the catch below,
            // rather than giving null.
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);

            if (info != null) {
                // e.g. installed code 120 against required 121 gives false.
                boolean flag = info.versionCode >= version;
                Timber.d("%s versionCode: %d versionName: %s", packageName, info.versionCode, info.versionName);
                if (!flag)Timber.d("app version too low! %s", packageName);
                return flag;
            }

            Timber.d("app not installed! %s", packageName);

        } catch (Exception e) {
            Timber.d("Error getting package info:  %s", packageName);
        }
        return false;
    }
}
