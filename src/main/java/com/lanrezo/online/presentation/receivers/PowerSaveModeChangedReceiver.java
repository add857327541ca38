/*
 * Wraps a broadcast receiver for the system power-save-mode change action and reports the new
 * state to a listener. registerReceiver keeps the application context and PowerManager and
 * registers once, not exported to other apps. unregisterReceiver unregisters and drops both. On
 * each matching broadcast, onReceive reads the current state from PowerManager and passes it on.
 */
package com.lanrezo.online.presentation.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

import timber.log.Timber;

public class PowerSaveModeChangedReceiver extends BroadcastReceiver {

    public static final String POWER_SAVE_MODE_CHANGED = "android.os.action.POWER_SAVE_MODE_CHANGED";

    private final IntentFilter mIntentFilter = new IntentFilter(POWER_SAVE_MODE_CHANGED);
    private final OnPowerSaveModeChanged mListener;

    /**
     * Guards unregisterReceiver, since unregistering a receiver that is not registered throws, and
     * keeps repeated registerReceiver calls from registering again.
     */
    private boolean mIsRegistered = false;
    private PowerManager mPowerManager;
    private Context mContext;

    public interface OnPowerSaveModeChanged {
        void onPowerSaveModeChanged(boolean powerSaveMode);
    }

    public PowerSaveModeChangedReceiver(OnPowerSaveModeChanged listener) {
        mListener = listener;
    }

    public final void registerReceiver(Context context) {
        mContext = context.getApplicationContext();
        // Refreshed on every call, even when the receiver is already registered.
        mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

        if (!mIsRegistered) {
            mIsRegistered = true;
            ContextCompat.registerReceiver(
                mContext,
                this,
                mIntentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            );
        }
    }

    public final void unregisterReceiver() {
        if(mIsRegistered) {
            mIsRegistered = false;
            mContext.unregisterReceiver(this);
        }
        mContext = null;
        mPowerManager = null;
    }

    /**
     * Valid only between registerReceiver and unregisterReceiver; outside that window
     * mPowerManager is null.
     */
    public final boolean isPowerSaveMode() {
        return mPowerManager.isPowerSaveMode();
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if(POWER_SAVE_MODE_CHANGED.equals(action)) {
            // The state is read from PowerManager at delivery time rather than taken from the
            // intent.
            mListener.onPowerSaveModeChanged(isPowerSaveMode());
        }else {
            Timber.w("[PowerSaveModeChangedReceiver].onReceive() unexpected intent: %s", intent);
        }
    }

}
