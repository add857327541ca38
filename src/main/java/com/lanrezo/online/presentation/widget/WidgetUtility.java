/*
 * Keeps a JSON array of objects holding a widgetChannel and a widgetId under one key in the
 * WIDGET_PREFS file, and uses it to find and refresh widgets by channel. addWidgetToPreferences
 * only builds the new array text; the caller writes it with saveToEditor and commits the editor.
 * removeWidgetIdData reads, filters and writes in one call. Updates go out as one service start
 * per widget id, with the id as an extra.
 */
package com.lanrezo.online.presentation.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Helpers for tracking installed widgets in shared preferences and updating them.
 */

public final class WidgetUtility {

    private static final String WIDGET_INSTALLED = "com.lanrezo.online.accounts.prefs.WIDGET_INSTALLED";

    private static final String WIDGET_ID_KEY = "widgetId";

    private static final String WIDGET_CHANNEL_KEY = "widgetChannel";

    private WidgetUtility() {
        throw new AssertionError("Never instantiate me!!");
    }

    /**
     * Returns the stored array with one object appended and writes nothing itself. If the stored
     * text fails to parse, the exception comes before the append, so the result is the empty array
     * text "[]".
     */
    public static String addWidgetToPreferences(final SharedPreferences widgetPref,
            final String channelCode, final int widgetId) {
        String installedWidgetsData = widgetPref.getString(WIDGET_INSTALLED, null);
        JSONArray array = new JSONArray();

        try {
            JSONObject widgetObj = new JSONObject();
            if (!TextUtils.isEmpty(installedWidgetsData)) {
                array = new JSONArray(installedWidgetsData);
            }

            widgetObj.put(WIDGET_CHANNEL_KEY, channelCode);
            widgetObj.put(WIDGET_ID_KEY, widgetId);
            array.put(widgetObj);
        } catch (JSONException e) {
            Timber.d("Error parsing JSON String  %s", e.getMessage());
        }
        return array.toString();
    }

    /**
     * Skips null or empty text and leaves committing the editor to the caller.
     */
    public static void saveToEditor(final SharedPreferences.Editor editor,
            final String installedWidgetsData) {
        if (!TextUtils.isEmpty(installedWidgetsData)) {
            editor.putString(WidgetUtility.WIDGET_INSTALLED, installedWidgetsData);
        }
    }

    /**
     * Starts the provider's update service once for this id, passing the id as the widget-id
     * extra.
     */
    public static void updateWidget(final Context context, final int widgetId) {
        Intent serviceIntent = new Intent(context, ChannelAppWidgetProvider.UpdateChannelAppWidgetService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        context.startService(serviceIntent);
    }

    public static void updateWidgetsForChannel(final Context context, final String channelCode) {
        int[] widgetIds = WidgetUtility.getWidgetIdsForChannel(context, channelCode);
        for (int widgetId : widgetIds) {
            WidgetUtility.updateWidget(context, widgetId);
        }
    }

    /**
     * Returns an empty array when nothing is stored, when the channel code is null or empty, or
     * when parsing fails.
     */
    public static int[] getWidgetIdsForChannel(final Context context, final String channelCode) {
        SharedPreferences widgetPrefs = context.getSharedPreferences(WidgetSettingActivity.WIDGET_PREFS, Context.MODE_PRIVATE);
        String installedWidgetsData = widgetPrefs.getString(WIDGET_INSTALLED, null);
        // Matches are gathered here, then copied into an array of exactly count entries. With
        // entries (a, 1), (b, 2), (a, 3), channel a gives [1, 3].
        int[] widgetIds = new int[100];
        if (TextUtils.isEmpty(installedWidgetsData) || TextUtils.isEmpty(channelCode)) {
            return new int[0];
        }
        try {
            JSONArray array = new JSONArray(installedWidgetsData);
            int count = 0;
            for (int index = 0; index < array.length(); index++) {
                JSONObject json = array.getJSONObject(index);
                if (channelCode.equals(json.optString(WIDGET_CHANNEL_KEY))) {
                    // optInt yields 0 for an object that has no widget id.
                    int widgetId = json.optInt(WIDGET_ID_KEY);
                    widgetIds[count++] = widgetId;
                }
            }
            int[] ids = new int[count];
            System.arraycopy(widgetIds, 0, ids, 0, count);
            return ids;
        } catch (JSONException e) {
            Timber.d("Error parsing JSON String  %s", e.getMessage());
        }
        return new int[0];
    }

    /**
     * Rebuilds the array without any object whose id matches, so every entry for that widget goes,
     * and writes it back straight away.
     */
    public static void removeWidgetIdData(final Context context, final int widgetId) {
        SharedPreferences widgetPrefs = context.getSharedPreferences(WidgetSettingActivity.WIDGET_PREFS, Context.MODE_PRIVATE);
        String installedWidgetsData = widgetPrefs.getString(WIDGET_INSTALLED, null);
        if (!TextUtils.isEmpty(installedWidgetsData)) {
            try {
                JSONArray array = new JSONArray(installedWidgetsData);
                JSONArray newArray = new JSONArray();
                for (int index = 0; index < array.length(); index++) {
                    JSONObject json = array.getJSONObject(index);
                    if (json.optInt(WIDGET_ID_KEY) != widgetId) {
                        newArray.put(json);
                    }
                }

                // The filtered array replaces the stored one even when no entry matched.
                widgetPrefs.edit().putString(WIDGET_INSTALLED, newArray.toString()).apply();
            } catch (JSONException e) {
                Timber.d("Error parsing JSON String  %s", e.getMessage());
            }
        }
    }
}
