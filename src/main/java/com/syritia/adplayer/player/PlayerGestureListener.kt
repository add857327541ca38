/*
 * Watches touches on a player view and turns vertical flings into swipe callbacks. onTouch feeds
 * every event to a GestureDetector, whose inner listener measures the fling. A fling that covers
 * more than 100 pixels vertically at more than 100 pixels per second calls onSwipeBottom when
 * moving down and onSwipeTop when moving up.
 */
package com.syritia.adplayer.player

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.syritia.adplayer.utils.asMotionEventAction
import com.syritia.adplayer.platform.logd
import kotlin.math.abs

private class PlayerGestureListener(
    context: Context
) :
    View.OnTouchListener {
    companion object {
        private const val TAG = "AdPlayerGestureListener"
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }

    private val gestureDetector = GestureDetector(context, GestureListener())

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        logd(TAG, "onTouch() called with: v = ${v::class.simpleName}, event = ${event.action.asMotionEventAction}")
        gestureDetector.onTouchEvent(event)
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after detection.
        return false
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Returning true from onDown lets GestureDetector keep tracking the gesture; without it,
         * onFling would not be reported.
         */
        override fun onDown(e: MotionEvent): Boolean {
            logd(TAG, "onDown() called with: e = ${e}")
            return true
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            logd(TAG, "onFling() called with: e1 = $e1, e2 = $e2, velocityX = $velocityX, velocityY = $velocityY")
            try {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x
                // For example, moving from y 200 to y 350 at 800 px/s gives a diffY of 150, which
                // passes both thresholds. Because diffY is positive, the fling counts as downward.
                if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeBottom()
                    } else {
                        onSwipeTop()
                    }
                    return true
                }
            } catch (exception: Throwable) {
                exception.printStackTrace()
            }
            return false
        }
    }

    fun onSwipeRight() {

    }

    fun onSwipeLeft() {

    }

    fun onSwipeTop() {

    }

    fun onSwipeBottom() {

    }

    fun onScroll(distanceX: Float) {

    }
}
