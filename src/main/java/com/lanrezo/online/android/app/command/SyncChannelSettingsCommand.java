/*
 * Refreshes the channel lists for four regions, then the app settings, then copies the base URL
 * from the settings into the application object. A failure in any syncChannels call jumps to the
 * outer catch and skips the remaining regions, the settings and the base URL step. syncSettings
 * has its own catch, so a settings failure still lets the base URL step run with whatever value
 * AppSettings holds.
 */
package com.lanrezo.online.android.app.command;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lanrezo.online.android.app.LogTags;
import com.lanrezo.online.android.app.MolApplication;
import com.lanrezo.online.android.app.content.sync.ContentRefresher;
import com.lanrezo.online.android.app.settings.AppSettings;

import uk.co.almelia.crash.CrashReporter;
import uk.co.almelia.android.command.Command;

public class SyncChannelSettingsCommand implements Command {

    private static final String TAG = LogTags.makeTag(SyncChannelSettingsCommand.class);

    @Override
    public void execute(Context context, Intent intent) {
        try {
            // Retrieve the channel information for each country
            ContentRefresher.syncChannels(context, "GB");
            ContentRefresher.syncChannels(context, "US");
            ContentRefresher.syncChannels(context, "AU");
            ContentRefresher.syncChannels(context, "ROW");

            try {
                ContentRefresher.syncSettings(context, true);
            }
            catch (Exception e) {
                CrashReporter.getInstance().report(e);
                e.printStackTrace();
            }

            String baseUrl = AppSettings.getInstance(context).getBaseUrl();
            // A null or empty URL leaves the application's current base URL unchanged.
            if (!TextUtils.isEmpty(baseUrl)) {
                ((MolApplication) context.getApplicationContext()).setBaseUrl(baseUrl);
            }
        }
        catch (Exception e) {
            // Errors are reported and logged, not rethrown, so the caller sees a normal return.
            CrashReporter.getInstance().report(e);
            Log.e(TAG, "Error synchronising channel settings", e);
        }
    }
}
