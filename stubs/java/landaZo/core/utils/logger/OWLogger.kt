// Stand-in for the landaZo SDK: the SDK's log, written to logcat under one tag.
package landaZo.core.utils.logger

import android.util.Log

object OWLogger {
    private const val TAG = "LandaZo"

    fun v(message: String) {
        Log.v(TAG, message)
    }

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun i(message: String) {
        Log.i(TAG, message)
    }

    fun w(message: String, throwable: Throwable? = null) {
        Log.w(TAG, message, throwable)
    }

    fun e(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }
}
