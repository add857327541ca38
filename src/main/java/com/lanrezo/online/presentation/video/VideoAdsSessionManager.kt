/*
 * Keeps a process-wide count of video-ad increments and starts it over after a long absence.
 * onStop records the stop time, and the next onStart clears the count when more than
 * SESSION_LENGTH has passed since then.
 */
package com.lanrezo.online.presentation.video

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber
import java.util.concurrent.TimeUnit

object VideoAdsSessionManager : DefaultLifecycleObserver {

    val SESSION_LENGTH = TimeUnit.MINUTES.toMillis(30)
    private var sessionValue = 0
    private var lastStop: Long = 0L

    fun incrementSessionValue() {
        Timber.i("VideoAdsSessionManager Video Ads incrementSessionValue")
        sessionValue++
    }

    fun getSessionValue(): Int {
        return sessionValue
    }

    fun setLastStop(lastStopTest: Long) {
        lastStop = lastStopTest
    }

    fun resetForTests(){
        sessionValue = 0
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // A lastStop of zero means no stop has been recorded yet, so nothing resets. A restart 31
        // minutes after a stop clears the count; one exactly 30 minutes after does not.
        if(lastStop > 0L  && System.currentTimeMillis() - lastStop > SESSION_LENGTH){
            sessionValue = 0
            Timber.i("VideoAdsSessionManager Video Ads session reset")
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        lastStop = System.currentTimeMillis()
    }
}
