/*
 * Animates a rectangle from a source rect to a destination placement's rect, measured relative to
 * a root view, and passes each interpolated rect to a callback. Four integer animators, one per
 * edge, run together in one AnimatorSet. A shared counter makes their update listeners report once
 * per round of four updates. After each report the destination is measured again, and the
 * animators are retargeted if it has moved. Callers register doOnUpdate and doOnEnd before calling
 * start.
 */
package com.syritia.adplayer.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.animation.doOnEnd
import com.syritia.adplayer.placements.PlayerPlacement
import com.syritia.adplayer.platform.loge
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.utils.getDrawingRectRelative
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.abs
import kotlin.time.Duration

internal class PlacementTransitionAnimator(
    sourceRect: Rect,
    destPlacement: PlayerPlacement,
    rootView: ViewGroup,
    private val destUpdateDelta: Int,
    duration: Duration
) {
    internal var destPlacement = destPlacement
    private var rootView = rootView

    /**
     * Last measured destination, relative to rootView, which each new measurement is compared
     * against.
     */
    private val destRect = Rect()
    private val intermediateDestRect = Rect()
    private val updateReportRect = Rect()

    /**
     * The end values here come from destRect while it is still empty; init replaces every range
     * after measuring.
     */
    private val leftAnimator = ObjectAnimator.ofInt(sourceRect.left, destRect.left)
    private val topAnimator = ObjectAnimator.ofInt(sourceRect.top, destRect.top)
    private val rightAnimator = ObjectAnimator.ofInt(sourceRect.right, destRect.right)
    private val bottomAnimator = ObjectAnimator.ofInt(sourceRect.bottom, destRect.bottom)

    private val animators: List<ValueAnimator> = listOf(
        leftAnimator,
        topAnimator,
        bottomAnimator,
        rightAnimator
    )

    private val animatorSet = AnimatorSet()

    // Counts down the animators still to update in the current frame; the rect is reported once all have updated
    private val updateCounter = AtomicInteger(animators.size)
    private val lock = ReentrantLock()

    private var updateAction: ((Rect) -> Unit)? = null

    /**
     * Measuring must happen before setIntValues, otherwise each edge would animate toward the
     * empty rect's zero coordinates.
     */
    init {
        (this.destPlacement as View).getDrawingRectRelative(destRect, this.rootView)
        leftAnimator.setIntValues(sourceRect.left, destRect.left)
        topAnimator.setIntValues(sourceRect.top, destRect.top)
        rightAnimator.setIntValues(sourceRect.right, destRect.right)
        bottomAnimator.setIntValues(sourceRect.bottom, destRect.bottom)

        animatorSet.duration = duration.inWholeMilliseconds
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animators.forEach { animator ->
            animator.addUpdateListener {
                // The lock also guards the counter reset in reportUpdate and the fields swapped by
                // updateDestinationPlacement.
                lock.withLock {
                    // With four animators, the fourth update in a round brings the counter from 1
                    // to 0, so one rect is built from all four current values.
                    if (updateCounter.decrementAndGet() == 0) {
                        reportUpdate()
                        checkIfDestMoved()
                    }
                }
            }
        }
    }

    private fun reportUpdate() {
        updateReportRect.set(
            leftAnimator.animatedValue as Int, topAnimator.animatedValue as Int,
            rightAnimator.animatedValue as Int, bottomAnimator.animatedValue as Int
        )
        updateAction?.invoke(updateReportRect)
        // Resetting the counter here arms it for the next round of four edge updates.
        updateCounter.set(animators.size)
    }

    fun doOnUpdate(action: (Rect) -> Unit) {
        updateAction = action
    }

    /**
     * Each call adds another end listener to the set; earlier ones are not replaced.
     */
    fun doOnEnd(action: () -> Unit) {
        animatorSet.doOnEnd {
            action()
        }
    }

    fun start() {
        animatorSet.playTogether(
            animators
        )
        animatorSet.start()
    }

    fun cancel() {
        animatorSet.cancel()
    }

    fun updateDestinationPlacement(newPlacement: PlayerPlacement, newRoot: ViewGroup) {
        lock.withLock {
            this.destPlacement = newPlacement
            this.rootView = newRoot
        }
    }

    // Retargets the running animators when the destination has moved by more than destUpdateDelta
    private fun checkIfDestMoved() {
        try {
            (destPlacement as View).getDrawingRectRelative(intermediateDestRect, rootView)
            // For example, with destUpdateDelta 4 and an old left edge of 100, a new left of 103
            // keeps the targets, but 105 retargets all four edges.
            if (
                abs(destRect.left - intermediateDestRect.left) > destUpdateDelta ||
                abs(destRect.top - intermediateDestRect.top) > destUpdateDelta ||
                abs(destRect.right - intermediateDestRect.right) > destUpdateDelta ||
                abs(destRect.bottom - intermediateDestRect.bottom) > destUpdateDelta
            ) {
                logd("playerAnimation", "animation destination updated to $intermediateDestRect (from $destRect)")
                // Each edge's new range starts at its current animated value and ends at the newly
                // measured edge.
                leftAnimator.setIntValues(leftAnimator.animatedValue as Int, intermediateDestRect.left)
                topAnimator.setIntValues(topAnimator.animatedValue as Int, intermediateDestRect.top)
                rightAnimator.setIntValues(rightAnimator.animatedValue as Int, intermediateDestRect.right)
                bottomAnimator.setIntValues(bottomAnimator.animatedValue as Int, intermediateDestRect.bottom)
                // Later drift is then measured against the retargeted destination, not the
                // original one.
                destRect.set(intermediateDestRect)
            }
        }
        catch (e: Throwable) {
            // On a failed measurement the animators keep their current targets.
            loge("playerAnimation", "failed to check if destination moved: ${e.message}")
        }
    }
}
