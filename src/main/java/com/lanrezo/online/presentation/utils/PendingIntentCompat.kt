/*
 * Wraps PendingIntent's broadcast, activity and service factories so that every flag set passes
 * through fixFlags first. This gives each PendingIntent an explicit mutability flag, which recent
 * Android releases require.
 */
package com.lanrezo.online.presentation.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

class PendingIntentCompat {
    companion object {
        @JvmStatic
        fun getBroadcast(context: Context, requestCode: Int, intent: Intent, flags: Int): PendingIntent {
            return PendingIntent.getBroadcast(context, requestCode, intent, fixFlags(flags))
        }

        @JvmStatic
        fun getActivity(context: Context, requestCode: Int, intent: Intent, flags: Int): PendingIntent {
            return PendingIntent.getActivity(context, requestCode, intent, fixFlags(flags))
        }

        @JvmStatic
        fun getService(context: Context, requestCode: Int, intent: Intent, flags: Int): PendingIntent {
            return PendingIntent.getService(context, requestCode, intent, fixFlags(flags))
        }

        @JvmStatic
        fun fixFlags(flags: Int): Int {
            // If the caller already chose FLAG_IMMUTABLE or FLAG_MUTABLE, the flags are returned
            // unchanged. Otherwise FLAG_IMMUTABLE is added: FLAG_UPDATE_CURRENT alone becomes
            // FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE.
            return if (flags and PendingIntent.FLAG_IMMUTABLE == PendingIntent.FLAG_IMMUTABLE
                || flags and PendingIntent.FLAG_MUTABLE == PendingIntent.FLAG_MUTABLE) {
                flags
            } else {
                flags or PendingIntent.FLAG_IMMUTABLE
            }
        }
    }
}
