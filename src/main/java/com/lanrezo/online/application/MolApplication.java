/*
 * Application subclass that sets up the app's shared services and holds process-wide state. In
 * onCreate it starts the UI, device info and dependency container, and sets up network, tracking,
 * logging and ads in every process. It returns early in non-main processes, so sync, analytics,
 * settings, push, privacy, crash, social, images, lifecycle callbacks, shortcuts and the optional
 * foreground/background detection start only in the main process. It also stores the last known
 * location and country, forwards memory-pressure callbacks to Glide, and turns background
 * service-start failures into a null result.
 */
package com.lanrezo.online.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.device.DeviceInfo;
import com.lanrezo.online.lifecycle.ActivityLifecycleHandler;
import com.lanrezo.online.modules.shortcuts.AppShortcuts;
import com.lanrezo.online.stores.prefs.ChannelStore;
import com.lanrezo.online.tracking.nielsen.SdkBgFgDetectionUtility;
import com.lanrezo.online.ui.UiInitializer;
import com.squareup.a.a_2;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * {@link Application} instance for AlmeLia.
 */
public class MolApplication extends Application {
    /**
     * Flag indicating whether we should use {@link StrictMode}.
     */
    private boolean strictModeEnabled = false;

    /**
     * Defaults to "uk" and only changes through setCountry with a non-null value.
     */
    private String country = "uk";

    private Location location;

    /**
     * Holds the settings-store subscription made in onCreate.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private a_2 leakWatcher;
    private SdkBgFgDetectionUtility sdkDetection;

    @Override
    public void onCreate() {
        // super.onCreate() runs first, then StrictMode and the watcher are set up before any other
        // initialisation so they also cover it.
        super.onCreate();

        enableStrictMode();

        initLeakWatcher();

        UiInitializer.init(this);
        DeviceInfo.init(this);
        // AppDependencies.init must run before getInstance, and the setup calls below rely on
        // UiInitializer and DeviceInfo already having been initialised.
        AppDependencies.init(this);
        final AppDependencies appDependencies = AppDependencies.getInstance();

        appDependencies.setupNetwork();
        appDependencies.setupTracking();

        Timber.d("MainProcess %b %s", isMainProcess(this), this.getPackageName());
        appDependencies.setupLogging();
        appDependencies.setupAds();

        // A second process of the app, such as a service running under its own process name, stops
        // here. Background work and subscriptions are therefore started only once, in the main
        // process.
        if (!isMainProcess(this)) {
            return;
        }

        appDependencies.startSync();
        appDependencies.startAnalytics();
        appDependencies.startSettings();
        appDependencies.startPush();
        appDependencies.startPrivacy();
        appDependencies.startCrash();
        appDependencies.startSocial();
        appDependencies.startImages();

        // Store updates are ignored on purpose and only errors are logged. The Subscription is
        // kept in the composite so that it stays referenced.
        subscriptions.add(
                appDependencies.getSettingsStore().subscribe(
                        store -> ignoreStoreUpdate(store),
                        throwable -> logSettingsError(throwable)
                ));

        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(this));

        AppShortcuts.init(this);

        // The flag read from the settings decides whether foreground/background detection is
        // created at all.
        initSdkDetection(appDependencies.getNielsenSettings().getFlag("nielsenTracking"));
    }

    private static void ignoreStoreUpdate(ChannelStore store) {
    }

    private static void logSettingsError(Throwable throwable) {
        Timber.e(throwable, "SettingsStoreObservable.onError()");
    }

    private void enableStrictMode() {
        // strictModeEnabled starts as false and nothing shown sets it, so the policies are applied
        // only if that default is changed.
        if (strictModeEnabled ){
            StrictMode.setThreadPolicy(
                    new StrictMode.ThreadPolicy.Builder()
                            .detectDiskReads()
                            .detectDiskWrites()
                            .detectNetwork()
                            .penaltyLog()
                            .build());
            StrictMode.setVmPolicy(
                    new StrictMode.VmPolicy.Builder()
                            .detectLeakedSqlLiteObjects()
                            .detectLeakedClosableObjects()
                            .detectActivityLeaks()
                            .penaltyLog()
                            .build());
        }
    }

    /**
     * Synchronized with getLocation so that threads see the latest value. A null location is
     * ignored, which keeps the previous one.
     */
    public synchronized void setLocation(Location location){
        if (location == null) return;

        this.location = location;
    }

    public synchronized Location getLocation(){
        return location;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, before onCreate. Otherwise classes in
        // secondary dex files could fail to load during startup.
        MultiDex.install(this);
    }

    /**
     * Sets the watcher instance used by the application.
     */
    protected void initLeakWatcher() {
        // Stores the static a_2.a instance. It is protected, so a subclass can replace it.
        leakWatcher = a_2.a;
    }

    /**
     * Returns the watcher instance held by the application of the given context.
     *
     * @param context
     *            any context of this application
     * @return the application's watcher instance.
     */
    public static a_2 getLeakWatcher(Context context) {
        // The cast assumes that the context's application is a MolApplication. Any other
        // application class throws ClassCastException.
        return ((MolApplication) context.getApplicationContext()).leakWatcher;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears Glide's in-memory cache and then asks for a garbage collection, which the VM may
        // ignore.
        Glide.get(this).clearMemory();
        System.gc();
        Timber.d("onLowMemory");
    }

    @Override
    public void onTrimMemory(int i) {
        super.onTrimMemory(i);
        // Passes the platform trim level unchanged to Glide, which decides how much of its cache
        // to release.
        Glide.get(this).trimMemory(i);
        System.gc();
        Timber.d("onTrimMemory:  %s", i);
    }

    public void setCountry(String country) {
        // A null country is ignored, so the previous or default value stays.
        if (country == null) return;
        Timber.d("Geoblock country set:  %s", country);
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Finds this process's entry by pid and compares its name with the package name. For example,
     * a process named "<package>:sync" returns false. If the list is null or has no entry with
     * this pid, the method returns true, so the app is treated as the main process.
     */
    public static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                if (info.pid == pid) {
                    return info.processName.equals(context.getPackageName());
                }
            }
        }

        return true;
    }

    /**
     * Creates Nielsen foreground/background state detection logic.
     *
     * @param nielsenTrackingEnabled boolean to enable/disable Nielsen foreground/background state detection
     */
    private void initSdkDetection(boolean nielsenTrackingEnabled) {
        // When the flag is false, sdkDetection stays null.
        if (nielsenTrackingEnabled) {
            sdkDetection = new SdkBgFgDetectionUtility(this);
            sdkDetection.handleSdkLifecycleEvents();
        }
    }

    @Override
    public ComponentName startService(Intent service) {
        try {
            return super.startService(service);
        } catch (IllegalStateException e) {
            Timber.e(e, "Illegal to start service in background (Oreo?)");
            return null;
        }
    }
}
