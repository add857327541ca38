/*
 * Passes the broadcast's "referrer" extra, which may be null, to
 * InstallReferrerTracking.processReferrer and ignores calls without a context.
 */
package com.lanrezo.online.presentation.application.tracking.referrer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class InstallReferrerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        InstallReferrerTracking.processReferrer(context, intent?.getStringExtra("referrer"))
    }
}
