package com.lanrezo.online.presentation.application

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Looks the edge (Akamai) location up again each time the app comes to the foreground, that is
 * when its first activity starts.
 */
class AkamaiLocationLifecycleCallback : Application.ActivityLifecycleCallbacks {

    private var startedActivities = 0

    override fun onActivityStarted(activity: Activity) {
        if (startedActivities++ == 0) {
            GetLocation(activity.application as MolApplication).startAkamaiGetLocation()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
