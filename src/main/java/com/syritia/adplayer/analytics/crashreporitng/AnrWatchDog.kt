package com.syritia.adplayer.analytics.crashreporitng

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import android.os.Handler
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.analytics.crashreporitng.AnrException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Watchdog thread that posts a ticker to the main looper and reports an ANR when the ticker has
 * still not run after the interval.
 */
internal class AnrWatchDog(private val context: Context) : Thread() {
    private val TAG = AnrWatchDog::class.simpleName.toString()
    private val timeoutIntervalMillis = 2000L
    /**
     * Milliseconds added since the ticker was last posted; the main thread resets it to 0 when the
     * ticker runs.
     */
    private val tick = AtomicLong(0)
    /**
     * Cleared by the ticker, so one stall is reported at most once until the main thread runs
     * again.
     */
    private val reported = AtomicBoolean(false)
    private val uiHandler = Handler(context.mainLooper)
    private val ticker = Runnable {
        tick.set(0)
        reported.set(false)
    }

    init {
        name = "AdPlayerAnrWatchDog"
    }

    override fun run() {
        try {
            var interval = timeoutIntervalMillis
            while (!isInterrupted) {
                // A ticker is posted only when tick is 0, so a stall keeps one ticker queued while
                // tick grows: 2000, 4000, 6000.
                val needPost = tick.get() == 0L
                tick.addAndGet(interval)
                if (needPost) {
                    uiHandler.post(ticker)
                }
                try {
                    sleep(interval)
                } catch (e: InterruptedException) {
                    // Restore the interrupt flag before leaving so the thread's interrupted state
                    // stays visible.
                    Thread.currentThread().interrupt()
                    return
                }
                if (tick.get() == 0L) {
                    continue
                }
                //if the code reaches here, it means that ticker was not executed within the interval
                if (!reported.get()) {
                    if (!Debug.isDebuggerConnected() && !Debug.waitingForDebugger()) {
                        val manager =
                            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                        val error = manager?.processesInErrorState
                        if (error != null) {
                            for (process in error) {
                                // A late ticker alone is not reported; the system must list a
                                // process as NOT_RESPONDING, otherwise the next pass checks again.
                                if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                                    logd(TAG, "An ANR was detected!")
                                    globalCrashesHandler.report(
                                        AnrException(uiHandler.looper.thread, "AWD")
                                    )
                                    interval = timeoutIntervalMillis
                                    reported.set(true)
                                }
                            }
                        }
                    } else {
                        // NOTE:
                        // if developer (or system) is debugging our app, there can be a long delay between
                        // the moment when our ticker callback was placed on the main thread queue
                        // WD thread has no way to know why ticker was not executed so WD still assume an ANR may
                        // have occurred.
                        // in order to avoid false ANRs reporting we need to find out whether a debugger is
                        // currently attached.
                        logd(
                            TAG,
                            "An ANR was detected but ignored because the debugger is connected."
                        )
                        // Marks the stall as handled, so this message is logged once per stall.
                        reported.set(true)
                    }
                }
            }
        } catch (ex: Throwable) {
            // Any failure ends the watchdog thread and is only logged.
            logd(TAG, "AnrWatchDog failed", ex)
        }
    }
}
