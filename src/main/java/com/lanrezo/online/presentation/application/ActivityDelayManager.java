/*
 * Runs an app-wide background timeout. It keeps a list of live activities, arms an alarm when an
 * activity pauses and cancels it when one resumes, so the alarm survives only if nothing returns
 * to the foreground within the configured delay. When the alarm's broadcast arrives, each tracked
 * activity is either notified through ActivityTimeoutReceiver or finished. TrackingService stays
 * disabled until a cleanup 500 ms later. The receiver is registered at construction, dropped when
 * the last activity is destroyed while finishing, and registered again when a new activity is
 * created.
 */
package com.lanrezo.online.presentation.application;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import co.uk.almelia.android.framework.tracking.service.TrackingService;

import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker;
import com.lanrezo.online.presentation.utils.PendingIntentCompat;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class ActivityDelayManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Used by both the alarm's intent and the receiver's filter; the two must match for the
     * timeout to be delivered.
     */
    private static final String ACTION_ACTIVITY_TIMEOUT_REACHED = MolApplication.class.getSimpleName() + "activity_timeout_reached";
    private final List<Activity> mActivities = new LinkedList<>();
    private final MolApplication mApplication;
    private final AlarmManager mAlarmManager;
    private final PendingIntent mPendingIntent;
    private final Handler mHandler;
    private boolean mReceiverRegistered;
    private DependencyResolverImpl dependencyResolver = DependencyResolverImpl.getInstance();

    public ActivityDelayManager(MolApplication application) {
        mApplication = application;
        mAlarmManager = (AlarmManager) mApplication.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_ACTIVITY_TIMEOUT_REACHED);

        // The same PendingIntent is reused for every set and cancel, so cancelling it removes
        // whatever alarm is pending.
        mPendingIntent = PendingIntentCompat.getBroadcast(application, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Created without a Looper argument, so the delayed cleanup runs on the constructing
        // thread's looper.
        mHandler = new Handler();

        registerActivityResumeReceiver();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!mReceiverRegistered) {
            registerActivityResumeReceiver();
        }
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        stopActivityTimer();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Moving between two activities pauses one before resuming the next, so the alarm armed
        // here is cancelled at once unless the app leaves the foreground.
        restartActivityTimer();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
        // A configuration change destroys an activity without finishing it, so the receiver stays
        // registered then; only the last activity, when finishing, tears it down.
        if (mActivities.isEmpty() && activity.isFinishing()) {
            stopActivityTimer();
            unregisterReceiver();
            Timber.d("App finishing, unregister receiver");
        }
    }

    private void restartActivityTimer() {
        stopActivityTimer();
        // A delay of zero or less disables the timeout, though the earlier alarm is still
        // cancelled; with 300000 the alarm fires five minutes after the pause.
        long delay = dependencyResolver.getGlobalSettings().getActivityResumeTime();

        if (delay > 0L) {
            Timber.d("Activity delay startActivityTimer");
            mAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, mPendingIntent);
        }
    }

    private void stopActivityTimer() {
        Timber.d("Activity delay stopActivityTimer");
        mAlarmManager.cancel(mPendingIntent);
    }

    private void registerActivityResumeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_ACTIVITY_TIMEOUT_REACHED);
        dependencyResolver.getReceiverManager().register(mApplication, mActivityLeftDelayReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        mReceiverRegistered = true;
    }

    private void unregisterReceiver() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the flag is cleared in both cases.
        try {
            mApplication.unregisterReceiver(mActivityLeftDelayReceiver);
        } catch (IllegalArgumentException e) {
            Timber.d("Receiver not registered");
        }
        mReceiverRegistered = false;
    }

    private void activityTimeoutReached() {
        try {
            TrackingService.setEnabled(false);
            // Iterates over a copy so changes to mActivities during the loop cannot break the
            // iteration.
            for (Activity activity : new ArrayList<>(mActivities)) {
                if (activity instanceof ActivityTimeoutReceiver) {
                    ((ActivityTimeoutReceiver) activity).activityTimeoutReached();
                } else {
                    activity.finish();
                }
            }
        } finally {
            // Runs even if a callback throws; after 500 ms it cancels any alarm that the finishing
            // activities' pauses may have armed, resets the last tracked content and re-enables
            // tracking.
            mHandler.postDelayed((() -> {
                stopActivityTimer();
                ActivityTracker.getInstance().resetLastContent();
                TrackingService.setEnabled(true);
            }), 500);
        }
    }

    private final BroadcastReceiver mActivityLeftDelayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("Activity delay broadcast received, calling activityTimeoutReached() - resetting activities:  %s", mActivities.size());
            activityTimeoutReached();
        }
    };

    public interface ActivityTimeoutReceiver {
        void activityTimeoutReached();
    }

}
