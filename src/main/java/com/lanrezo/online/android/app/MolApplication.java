/*
 * Sets up process-wide state at application start and exposes it through static accessors.
 * onCreate picks a crash-reporting level from physical memory, seeds default preferences with
 * per-region settings parsed from bundled JSON assets, starts data sync and builds a bitmap LRU
 * cache of 4 * 1024 * 1024. Static members hold request timestamps, the last location and image
 * sizes, shared by every caller in the process. getBitmapCache reaches the instance field through
 * the application context, so it returns a cache only after onCreate has run.
 */
package com.lanrezo.online.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Pair;

import com.lanrezo.online.R;
import com.lanrezo.online.android.app.settings.AppSettings;
import com.lanrezo.online.android.data.sync.DataSyncManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import uk.co.almelia.android.command.CommandBag;
import uk.co.almelia.android.command.SettingCommandBag;
import uk.co.almelia.android.library.cache.MemoryCache;
import uk.co.almelia.android.library.cache.MemoryCacheFactory;
import uk.co.almelia.android.library.system.DeviceInfo;
import uk.co.almelia.android.library.system.MemoryUnit;
import uk.co.almelia.android.library.util.BaseApplication;
import uk.co.almelia.android.library.util.cache.LruObjectCache;
import uk.co.almelia.android.library.util.io.UrlConfig;
import uk.co.almelia.crash.CrashReportConfig;
import uk.co.almelia.crash.CrashReporter;

public class MolApplication extends BaseApplication {

    private static final String TAG = MolApplication.class.getName();
    /**
     * Unit passed to DeviceInfo, together with a count of 1, when deciding which crash-report
     * level to use.
     */
    private static final MemoryUnit minMemoryTier = MemoryUnit.MEGA;
    private MemoryCache<String, Bitmap> bitmapCache;
    /**
     * Maps a request key to the wall-clock time in ms of its last request that was judged due;
     * read and written only inside the synchronized static methods.
     */
    private static Map<String, Long> lastRequestTimes = new HashMap<String, Long>();
    private static Location lastLocation;
    private static final HashMap<String, Pair<Integer, Integer>> sizesByKey =
            new HashMap<String, Pair<Integer, Integer>>();
    private Set<Integer> trackedIds = Collections.synchronizedSet(new HashSet<Integer>());
    /**
     * Returned by getSize for unknown keys, so callers get a 0x0 pair instead of null.
     */
    private static final Pair<Integer, Integer> defaultSize =
            new Pair<Integer, Integer>(Integer.valueOf(0), Integer.valueOf(0));
    private static SettingCommandBag settingCommandBag;

    @Override
    public void onCreate() {
        super.onCreate();
        // The field is static, so it is created at most once per process.
        if (settingCommandBag == null) {
            settingCommandBag = new SettingCommandBag(this, "SettingCommandBag", 86400000L);
        }

        Pair memInfo = DeviceInfo.getMemoryInfo();

        // When memory is enough, crash reporting starts at level 2 with the app id from resources;
        // otherwise it starts at level 1 with no app id.
        if (DeviceInfo.isMemoryEnough(memInfo, minMemoryTier, 1L)) {
            Log.w(TAG,
                    "Physical memory enough for MolApplication: "
                            + DeviceInfo.formatMemory(memInfo, minMemoryTier));
            String appId = this.getString(R.string.crittercism_app_id);

            CrashReporter.init(this, CrashReportConfig.forLevel(2).withAppId(appId));
            Log.d(TAG, "Initialized CrashManager");

        } else {
            Log.w(TAG,
                    "Physical memory not enough for MolApplication: "
                            + DeviceInfo.formatMemory(memInfo, MemoryUnit.MEGA));
            CrashReporter.init(this, CrashReportConfig.forLevel(1));
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The GB key acts as the first-run test: if it is absent, all four regional settings (GB,
        // US, ROW, AU) are parsed and written.
        String key = LogTags.countryKey("GB");

        if (!preferences.contains(key)) {
            String uriStr = "settings/android_settings_GB.json".toLowerCase();
            try {
                AppSettings settings;
                String settingFromCountry = UrlConfig.readAsset(this, uriStr);
                JSONObject jsonObject = new JSONObject(settingFromCountry);
                settings = AppSettings.parse(jsonObject, "GB");
                String keyCountry = LogTags.countryKey("US");
                uriStr = "settings/android_settings_US.json".toLowerCase();
                String settingFromCountryUS = UrlConfig.readAsset(this, uriStr);
                JSONObject jsonObjectUS = new JSONObject(settingFromCountryUS);
                AppSettings settingsUS = AppSettings.parse(jsonObjectUS, "US");
                String keyRest = LogTags.countryKey("ROW");
                uriStr = "settings/android_settings_ROW.json".toLowerCase();
                String settingFromCountryROW = UrlConfig.readAsset(this, uriStr);
                JSONObject jsonObjectROW = new JSONObject(settingFromCountryROW);
                AppSettings settingsROW = AppSettings.parse(jsonObjectROW, "ROW");
                String keyAus = LogTags.countryKey("AU");
                uriStr = "settings/android_settings_AU.json".toLowerCase();
                String settingFromCountryAUS = UrlConfig.readAsset(this, uriStr);
                JSONObject jsonObjectAUS = new JSONObject(settingFromCountryAUS);
                AppSettings settingsAUS = AppSettings.parse(jsonObjectAUS, "AU");
                // All four strings and the AU marker go into a single edit. If any asset fails to
                // read or parse, nothing is stored, and the block runs again on the next start.
                preferences.edit().putString(key, settings.toJson())
                        .putString(keyCountry, settingsUS.toJson())
                        .putString(keyRest, settingsROW.toJson())
                        .putString(keyAus, settingsAUS.toJson())
                        // Marks that the AU settings have been stored
                        .putString("com.lanrezo.online.accounts.key.AFTER_AUSTRALIA", "YES").commit();

                Log.d(TAG, "Initialized Preferences");
            } catch (Exception e) {
                // Failures are logged and reported but not rethrown, so startup continues without
                // the default settings.
                Log.d(TAG, "Failed to prepare preferences: " + e.getMessage());
                CrashReporter.instance().report(e);
                e.printStackTrace();
            }
        }

        // Runs whenever the AU marker is absent. This happens when GB settings were already stored
        // without it, or after the block above failed. It writes only the AU settings and the
        // marker. On a successful first run the block above has already set the marker, so this
        // block is skipped.
        if(!preferences.contains("com.lanrezo.online.accounts.key.AFTER_AUSTRALIA")){
            try {
                AppSettings settings;
                String settingFromCountry;
                JSONObject jsonObject;
                String keyAus = LogTags.countryKey("AU");
                String uriStr = "settings/android_settings_AU.json".toLowerCase();
                settingFromCountry = UrlConfig.readAsset(this, uriStr);
                jsonObject = new JSONObject(settingFromCountry);
                settings = AppSettings.parse(jsonObject, "AU");
                preferences.edit().putString(keyAus, settings.toJson())
                        // Marks that the AU settings have been stored
                        .putString("com.lanrezo.online.accounts.key.AFTER_AUSTRALIA", "YES").commit();
            } catch (Exception e) {
                Log.d(TAG, "Failed to prepare preferences: " + e.getMessage());
                CrashReporter.instance().report(e);
                e.printStackTrace();
            }
        }

        DataSyncManager.start(this);

        Log.d(TAG, "Initialized TrafficStats");

        // In-memory cache for bitmaps
        bitmapCache = MemoryCacheFactory.create(LruObjectCache.create(this, 4 * 1024 * 1024, String.class));
        Log.d(TAG, "LryMemoryCache for Bitmap created! MaxSize: " + (4 * 1024 * 1024));
    }

    public static MemoryCache<String, Bitmap> getBitmapCache(Context context) {
        // Casts the application context, so it needs MolApplication to be the app's Application
        // class; the field is null until onCreate has built the cache.
        return ((MolApplication) context.getApplicationContext()).bitmapCache;
    }

    /**
     * Call when making a data request to get the timeout, which will return true if the last request time was greater
     * than 20 minutes or null
     */
    synchronized public static boolean isRefreshDue(Context context, String key) {
        // Both due branches store the current time, so a true result also starts a new 20-minute
        // window. Example: a first call at t=0 returns true; a call at 5 min returns false; a call
        // at 21 min returns true and resets the time to 21 min. Exactly 20 min returns false
        // because the test is strictly greater.
        if (lastRequestTimes.get(key) == null) {
            lastRequestTimes.put(key, System.currentTimeMillis());
            return true;
        } else if (System.currentTimeMillis() - lastRequestTimes.get(key) > DateUtils.MINUTE_IN_MILLIS * 20) {
            lastRequestTimes.put(key, System.currentTimeMillis());
            return true;
        } else {
            return false;
        }
    }

    synchronized public static void clearRequestTime(Context context, String key) {
        // Removing the key makes the next isRefreshDue call for it return true at once.
        lastRequestTimes.remove(key);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops the cached bitmaps and tracked ids, then asks for a garbage collection so the
        // freed memory can be reclaimed.
        bitmapCache.evictAll();
        trackedIds.clear();
        System.gc();
    }

    synchronized public static void setLastLocation(Location location) {
        MolApplication.lastLocation = location;
    }

    synchronized public static Location getLastLocation() {
        return MolApplication.lastLocation;
    }

    /** Stores a width/height pair for the given key */
    public static void putSize(String url, int width, int height) {
        // Replaces any earlier pair for the same key; width comes first, height second.
        sizesByKey.put(url, new Pair<Integer, Integer>(width, height));
    }

    public static Pair<Integer, Integer> getSize(String url) {
        Pair<Integer, Integer> pair = sizesByKey.get(url);
        // Unknown keys get the shared 0x0 pair rather than null.
        return (pair == null) ? defaultSize : pair;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes in secondary dex files can be loaded when
        // onCreate uses them.
        MultiDex.install(this);
    }

    public static CommandBag getSettingCommandBag() {
        // Null until the first onCreate has run.
        return settingCommandBag;
    }

}
