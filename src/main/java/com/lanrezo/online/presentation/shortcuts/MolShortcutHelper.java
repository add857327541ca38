/*
 * Builds and publishes the app's two dynamic launcher shortcuts through the platform
 * ShortcutManager: one opens search and one opens saved stories as a single "readlater" channel.
 * createShortcuts publishes both in a fixed order. updateShortcutStatus clears all dynamic
 * shortcuts and republishes only the enabled ones, ranked by their position in the new list. Both
 * builders use the same task-clearing intent flags and take the rank from the caller.
 */
package com.lanrezo.online.presentation.shortcuts;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource;
import com.lanrezo.online.presentation.home.navigation.HomeComposeNavigationActivity;
import com.lanrezo.online.presentation.home.pojo.CollectionStyle;
import com.lanrezo.online.presentation.search.SearchActivity;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

/**
 * ShortcutManager exists from API 25 (N_MR1). This annotation only marks the target level for lint
 * and adds no runtime check.
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class MolShortcutHelper {

    /**
     * Only static methods are exposed, so instances are not needed.
     */
    private MolShortcutHelper() {
    }

    public static void createShortcuts(Context context) {
        ShortcutManager shortcutManager =
                context.getSystemService(ShortcutManager.class);

        // Any exception from building or publishing is logged and not rethrown. Search gets rank 0
        // and read later gets rank 1.
        try {
            // Add search shortcut
            ShortcutInfo searchInfo = searchShortcut(context, 0);

            // Add readlater
            ShortcutInfo readLaterShortcut = readLaterShortcut(context, 1);

            shortcutManager.setDynamicShortcuts(
                    Arrays.asList(searchInfo, readLaterShortcut));

        } catch (Exception e) {
            Timber.e(e, "Failed to install Shortcuts");
        }
    }

    public static void updateShortcutStatus(Context context, boolean isSearchEnabled, boolean isReadLaterEnabled) {
        ShortcutManager shortcutPaths =
                context.getSystemService(ShortcutManager.class);

        // Clearing first makes a disabled shortcut disappear, because the list built below holds
        // only the enabled ones.
        shortcutPaths.removeAllDynamicShortcuts();

        List<ShortcutInfo> shortcutList = new LinkedList<>();

        // Ranks come from the list size at the moment each shortcut is added. With both enabled,
        // read later gets 0 and search gets 1; with only search enabled, search gets 0.
        if (isReadLaterEnabled) {
            ShortcutInfo readLaterShortcut = readLaterShortcut(context, shortcutList.size());
            shortcutList.add(readLaterShortcut);
        }

        if (isSearchEnabled) {
            ShortcutInfo searchShortcut = searchShortcut(context, shortcutList.size());
            shortcutList.add(searchShortcut);
        }

        // With both disabled, nothing is published, so the launcher is left with no dynamic
        // shortcuts after the clear above.
        if (!shortcutList.isEmpty()) {
            shortcutPaths.setDynamicShortcuts(shortcutList);
        }
    }

    @NonNull
    private static ShortcutInfo searchShortcut(Context context, int index) {
        // The ID comes from a string resource, so every rebuild publishes under the same ID.
        // NEW_TASK with CLEAR_TASK makes the launched activity the root of a fresh task.
        return new ShortcutInfo.Builder(context, context.getString(R.string.settings_search_shortcut_id))
                .setShortLabel(context.getString(R.string.settings_shortcuts_search_shortlabel))
                .setLongLabel(context.getString(R.string.search_hint))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_app_shortcut_search))
                .setDisabledMessage(context.getString(R.string.settings_shortcuts_disabled_message))
                .setIntent(new Intent(SearchActivity
                        .createIntent(context, "home", (Bundle.EMPTY))
                        .setAction(Intent.ACTION_VIEW)
                        .setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK))
                )
                .setRank(index)
                .build();
    }

    @NonNull
    private static ShortcutInfo readLaterShortcut(Context context, int index) {
        // The short and long labels use the same string. The intent flags match the search
        // shortcut, so this also opens in a fresh task.
        return new ShortcutInfo.Builder(context, context.getString(R.string.settings_readlater_shortcut_id))
                .setShortLabel(context.getString(R.string.settings_shortcuts_saved_stories_label))
                .setLongLabel(context.getString(R.string.settings_shortcuts_saved_stories_label))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_app_shortcut_read_later))
                .setDisabledMessage(context.getString(R.string.settings_shortcuts_disabled_message))
                .setIntent(new Intent(HomeComposeNavigationActivity.Companion.createIntentSingleChannel(context,
                        "readlater", ReferringSource.Companion.getShortcut(), null, null, 0, CollectionStyle.channel)
                        .setAction(Intent.ACTION_VIEW)
                        .setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK)))
                .setRank(index)
                .build();
    }
}
