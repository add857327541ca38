/*
 * Carries out the presenter's view contract on an Android activity. It starts the Play in-app
 * review, opens the store listing, shows a non-cancelable soft-prompt dialog, or opens the
 * feedback screen. Each of these paths fires a tracking event through trackRateApp, labelled with
 * the path taken and, for prompts, with the user's answer.
 */
package com.lanrezo.online.presentation.rateus

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.presentation.rateus.model.EmailUsContent
import com.lanrezo.online.presentation.rateus.model.RateUsContent
import com.lanrezo.online.presentation.utils.MarketUtils
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import timber.log.Timber

class RateUsView(
    val activity: FragmentActivity
) : RateUsPresenter.ViewContract {

    override fun launchInAppReviewFlow() {
        trackRateApp("Rate App - In app review")
        val manager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        // The review flow can only be launched once the request completes. If it fails, the error
        // is logged and the user sees nothing.
        request.addOnCompleteListener { task: Task<ReviewInfo> ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                manager.launchReviewFlow(activity, reviewInfo)
            } else {
                Timber.e(task.exception, "Review exception")
            }
        }
    }

    override fun launchGooglePlayReview() {
        trackRateApp("Rate App - Google Play review")
        MarketUtils.launchStore(activity, "com.lanrezo.online")
    }

    override fun showRateUsSoftPrompt(config: RateUsContent, callback: (Boolean) -> Unit) {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(config.title)
            .setMessage(config.text)
            .setNegativeButton(config.negativeButton) { _, _ ->
                trackRateApp("Rate App - Soft prompt - no")
                callback(false)
            }
            .setPositiveButton(config.positiveButton) { _, _ ->
                trackRateApp("Rate App - Soft prompt - yes")
                callback(true)
            }
            .setCancelable(false)
        dialog.show()
        // The display event fires right after show(), so it is recorded before any answer event.
        trackRateApp("Rate App - Soft prompt - Display")
    }

    override fun launchEmailUs(config: EmailUsContent) {
        // The contacted flag from the feedback screen picks the yes or no event label.
        showFeedbackScreen(activity, config) { contacted ->
            trackRateApp("Email us - ${if (contacted) "yes" else "no"}")
        }
        trackRateApp("Email us - Display")
    }

    /**
     * All events share the trackRateOurApp name and differ only in their rate_app value.
     */
    private fun trackRateApp(select: String) {
        TrackEvent.create("trackRateOurApp")
            .local("rate_app", select)
            .build().fire(activity)
    }
}
