/*
 * Turns raw MotionEvents into a stream of integer swipe codes on an Rx relay. A caller forwards
 * every touch event to onTouchEvent. A down records the start point and emits START. Each later
 * move or up compares its position with that start point and emits LEFT or RIGHT and UP or DOWN
 * for the axes the constructor's interest allows. Moves use a fixed 20-pixel threshold, while the
 * release uses the device touch slop, which is cached in the companion and shared by all
 * instances.
 */
package com.lanrezo.online.presentation.touchdecorator

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.annotation.IntDef
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

/**
 * mInterest is compared only with BOTH, HORIZONTAL and VERTICAL, so any other value suppresses
 * every direction code, though START is still emitted on each down.
 */
open class SwipeDetector(context: Context, @param: Interest private val mInterest: Int) {
    /**
     * A PublishRelay never terminates and replays nothing, so subscribers see only codes emitted
     * after they subscribe.
     */
    private val mPublishRelay = PublishRelay.create<Int>()
    /**
     * The down coordinates are the reference for both move and up comparisons, and they keep the
     * previous gesture's values until the next ACTION_DOWN.
     */
    private var mXDown = 0f
    private var mXMove = 0f
    private var mYDown = 0f
    private var mYUp = 0f
    private var mXUp = 0f
    private var mYMove = 0f

    annotation class Interest

    @IntDef(START, END, LEFT, RIGHT, UP, DOWN)
    annotation class Direction

    fun getSwipeObservable(): Observable<Int> {
        return mPublishRelay
    }

    /**
     * Only DOWN, MOVE and UP are handled; ACTION_CANCEL and every other action are dropped, so a
     * cancelled gesture emits nothing further.
     */
    fun onTouchEvent(motionEvent: MotionEvent) {
        val action = motionEvent.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                onActionDown(motionEvent)
                return
            }
            MotionEvent.ACTION_MOVE -> {
                onActionMove(motionEvent)
                return
            }
            MotionEvent.ACTION_UP -> {
                onActionUp(motionEvent)
                return
            }
            else -> return
        }
    }

    private fun onActionDown(motionEvent: MotionEvent) {
        mXDown = motionEvent.x
        mYDown = motionEvent.y
        mPublishRelay.accept(START)
    }

    // On release, a movement beyond the system touch slop counts as a swipe
    private fun onActionUp(motionEvent: MotionEvent) {
        mXUp = motionEvent.x
        mYUp = motionEvent.y
        val xChanged = Math.abs(mXUp - mXDown) > sTouchSlop
        val yChanged = Math.abs(mYUp - mYDown) > sTouchSlop
        // Both axes are checked independently, so a diagonal release can emit one horizontal and
        // one vertical code.
        if (xChanged) {
            if (mInterest == BOTH || mInterest == HORIZONTAL) {
                if (mXUp < mXDown) {
                    mPublishRelay.accept(LEFT)
                } else {
                    mPublishRelay.accept(RIGHT)
                }
            }
        }
        if (yChanged) {
            if (mInterest == BOTH || mInterest == VERTICAL) {
                if (mYDown > mYUp) {
                    mPublishRelay.accept(UP)
                } else {
                    mPublishRelay.accept(DOWN)
                }
            }
        }
    }

    // While moving, a fixed threshold is used instead of the touch slop
    private fun onActionMove(motionEvent: MotionEvent) {
        mXMove = motionEvent.x
        mYMove = motionEvent.y
        // This fires on every move event past the threshold, so one drag emits the same code
        // repeatedly; e.g. a down at x=100 and a move to x=75 give |75-100|=25>20, and LEFT is
        // emitted.
        val xChanged = Math.abs(mXMove - mXDown) > SWIPING_THRESHOLD
        val yChanged = Math.abs(mYMove - mYDown) > SWIPING_THRESHOLD
        if (xChanged) {
            if (mInterest == BOTH || mInterest == HORIZONTAL) {
                if (mXMove < mXDown) {
                    mPublishRelay.accept(LEFT)
                } else {
                    mPublishRelay.accept(RIGHT)
                }
            }
        }
        if (yChanged) {
            if (mInterest == BOTH || mInterest == VERTICAL) {
                // Screen y grows downward, so a y smaller than at the down point means the finger
                // moved up.
                if (mYDown > mYMove) {
                    mPublishRelay.accept(UP)
                } else {
                    mPublishRelay.accept(DOWN)
                }
            }
        }
    }

    companion object {
        /**
         * Interest values and direction codes share numbers (BOTH and IGNORED are 0, VERTICAL and
         * UP are 1), so a consumer must know which kind a value is.
         */
        const val BOTH = 0
        const val HORIZONTAL = -1
        const val VERTICAL = 1
        const val END = 20
        const val START = 10
        const val LEFT = 2
        const val RIGHT = 4
        const val IGNORED = 0
        const val UP = 1
        const val DOWN = 3
        private const val SWIPING_THRESHOLD = 20
        /**
         * Shared by all instances; -1 marks it unset until the first constructor reads it from
         * that instance's context.
         */
        private var sTouchSlop = -1
    }

    init {
        if (sTouchSlop == -1) {
            sTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
        }
    }
}
