/*
 * Registers one set of activity lifecycle callbacks on the application and uses a started-activity
 * count to find when the app returns from the background. A stop that brings the count to zero,
 * outside a configuration change, marks the app as backgrounded. The next start that brings the
 * count back to one then sends a static metadata object to the Nielsen SDK held by the dependency
 * resolver. None of this happens until handleSdkLifecycleEvents is called with a non-null
 * application.
 */
package com.lanrezo.online.presentation.application.tracking.nielsen

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.nielsen.app.sdk.AppSdk
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/** Detect when the app comes back to the foreground and send a metadata call to Nielsen accordingly*/
class SdkBgFgDetectionUtility(
        private val app: Application?,
        private val dependencyResolverImpl: DependencyResolverImpl = DependencyResolverImpl.getInstance()) {

    /**
     * With a null application no callbacks are registered and only a warning is logged, so no
     * foreground metadata is sent.
     */
    fun handleSdkLifecycleEvents() {
        if (app != null) {
            app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

                // Counts activities started but not yet stopped. Reaching 1 from 0 is the point
                // where the app returns to the foreground.
                private var activityReferences = 0
                // Holds the value from the most recent stop. A rotation that stops and restarts an
                // activity therefore leaves it true, and that restart is not treated as a return
                // to the foreground.
                private var isActivityChangingConfigurations = false
                private var activityWasInBackground = false

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    // Creating an activity clears the background flag, so a start that follows a
                    // fresh create does not trigger the foreground call.
                    activityWasInBackground = false
                }

                override fun onActivityStarted(activity: Activity) {
                    activityReferences++

                    if (activityReferences == 1 && !isActivityChangingConfigurations) {
                        if (activityWasInBackground) {
                            appInForeground()
                        }
                    }
                }

                override fun onActivityResumed(activity: Activity) {
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivityStopped(activity: Activity) {
                    isActivityChangingConfigurations = activity.isChangingConfigurations
                    activityReferences--

                    if (activityReferences == 0 && !isActivityChangingConfigurations) {
                        activityWasInBackground = true
                    }

                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                }
            })
        } else {
            Timber.w("Cannot detect background/foreground states automatically")
        }
    }

    private fun appInForeground() {
        // If the resolver has no SDK instance nothing is sent, and a JSONException while building
        // the object is logged rather than thrown.
        val nielsenSdk: AppSdk? = dependencyResolverImpl.nielsenSdk

        nielsenSdk?.let {
            try {
                val appAssets = JSONObject()
                appAssets.put("type", "static")
                appAssets.put("assetid", "foreground")
                appAssets.put("section", "Example News App")
                appAssets.put("segB", "Example News Android App")
                it.loadMetadata(appAssets)
            } catch (e: JSONException) {
                Timber.e(e)
            }
        }
    }
}
