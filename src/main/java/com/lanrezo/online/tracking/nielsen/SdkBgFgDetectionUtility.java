package com.lanrezo.online.tracking.nielsen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.d.a.b.g;

import timber.log.Timber;

/**
 * Counts started activities. It calls g.a when the first activity starts and g.b when the last one
 * stops.
 */
public class SdkBgFgDetectionUtility {
    private Application app = null;

    public SdkBgFgDetectionUtility(Application application) {
        app = application;
    }

    /**
     * Each call registers another callback with its own counter, so call it once. With a null
     * application nothing is registered and only a warning is logged.
     */
    public void handleSdkLifecycleEvents() {

        if (app != null) {

            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                // The platform delivers these lifecycle callbacks on the main thread, which is the
                // only place this counter changes.
                private int startedActivityCount = 0; //counts the running activities

                @Override
                public void onActivityStopped(Activity activity) {
                    //decreasing running activities
                    startedActivityCount--;
                    //if running activities = 0, then the app is running in background
                    if (startedActivityCount == 0)
                    {
                        //signal to notify the SDK the app is running in background
                        g
                                .b(app.getApplicationContext());
                        Timber.d("App going to background");
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {

                    //checking if the app is firstly opened
                    if(startedActivityCount == 0) {
                        //signal to notify the SDK the app is running in foreground
                        g.a(app.getApplicationContext());
                        Timber.d("App running in foreground");

                        //increasing running activities
                        startedActivityCount++;

                    } else if (startedActivityCount > 0) {

                        startedActivityCount++;

                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }
            });
        }
        else {
            Timber.w("Cannot detect background/foreground states automatically");
        }
    }
}
