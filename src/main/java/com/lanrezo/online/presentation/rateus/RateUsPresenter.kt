/*
 * Decides whether to show a rate-us or email-us dialog and tells the view to show it.
 * checkAndLaunchDialogFlow first blocks repeat checks of the same kind. On the IO dispatcher it
 * then picks the first configured dialog that passes checkDialogApplicable and hands it to a
 * launcher that calls the view on main. Last, it records the prompt time under the dialog's own
 * type and under the shared ANY_DIALOG key.
 */
package com.lanrezo.online.presentation.rateus

import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.presentation.base.BaseCoroutineScope
import com.lanrezo.online.presentation.base.Dispatchers
import com.lanrezo.online.presentation.rateus.model.DialogConfig
import com.lanrezo.online.presentation.rateus.model.EmailUsConfig
import com.lanrezo.online.presentation.rateus.model.EmailUsContent
import com.lanrezo.online.presentation.rateus.model.RateUsConfig
import com.lanrezo.online.presentation.rateus.model.RateUsContent
import kotlinx.coroutines.launch
import timber.log.Timber

class RateUsPresenter(
    private val dependencyResolver: DependencyResolver,
    var view: RateUsPresenter.ViewContract,
    val dispatchers: Dispatchers
) : BaseCoroutineScope(dispatchers) {

    companion object {
        /**
         * Every shown dialog also records its time under this shared key, so the two-day gap in
         * checkDialogApplicable applies across all dialog types.
         */
        const val ANY_DIALOG_DAYS = "ANY_DIALOG"
    }

    /**
     * Each flag lets checkAndLaunchDialogFlow run at most once per presenter for its afterArticle
     * value. The two flags are independent, so one article check and one plain check can both run.
     */
    private var checkedAfterArticle = false
    private var checked = false

    interface ViewContract {
        fun launchInAppReviewFlow()
        fun launchGooglePlayReview()
        fun showRateUsSoftPrompt(
            content: RateUsContent,
            callback: (Boolean) -> Unit
        )

        fun launchEmailUs(config: EmailUsContent)
    }

    fun checkAndLaunchDialogFlow(afterArticle: Boolean = false) {
        if (afterArticle) {
            if (checkedAfterArticle) {
                return
            } else {
                checkedAfterArticle = true
            }
        } else {
            if (checked) {
                return
            } else {
                checked = true
            }
        }
        // The settings lookup runs on the IO dispatcher, and each launcher below switches back to
        // main before touching the view.
        launch(dispatchers.io) {
            val store: SettingsStore = dependencyResolver.settingStore
            Timber.d("RateUsPresenter - check config")
            // Null entries are dropped and the first applicable entry wins, so list order sets
            // priority. If none applies, nothing is shown or saved.
            val config: DialogConfig = dependencyResolver.globalSettings.dialogs.filterNotNull().firstOrNull {
                checkDialogApplicable(store, it, afterArticle)
            } ?: return@launch
            try {
                when(config) {
                    is RateUsConfig -> {
                        if (config.content.useSoftPrompt) {
                            launchSoftPrompt(config)
                        } else {
                            launchReviewFlow(config)
                        }
                    }
                    is EmailUsConfig -> launchEmailUsDialog(config)
                }
                // Times are saved as soon as the launch is queued, not after the user responds, so
                // a declined soft prompt still counts as a prompt.
                store.saveRateUsPromptTime(config.type, System.currentTimeMillis())
                store.saveRateUsPromptTime(ANY_DIALOG_DAYS, System.currentTimeMillis())
            } catch (e: IllegalArgumentException) {
                Timber.w(e)
            }
        }
    }

    private suspend fun checkDialogApplicable(
        settingStore: SettingsStore,
        config: DialogConfig,
        afterArticle: Boolean
    ): Boolean {
        if (!afterArticle) {
            return false
        }
        // A user passes only when their stored permille is at or below the segment's. For example,
        // with a segment permille of 50, a stored 30 passes and a stored 70 fails.
        if (settingStore.getRateUsPermille() > config.segment.permille) {
            Timber.d("RateUsPresenter - user not in target permille")
            return false
        }
        val daysSinceLastPrompt = settingStore.lastPromptDays(config.type)
        val daysSinceAnyPrompt = settingStore.lastPromptDays(ANY_DIALOG_DAYS)
        // Both gaps must be met. For example, with lastPresentedDaysLimit 7, a type shown 5 days
        // ago is rejected, and any dialog shown 1 day ago blocks every type.
        if (daysSinceLastPrompt < config.lastPresentedDaysLimit || daysSinceAnyPrompt < 2) {
            Timber.d("RateUsPresenter - last prompt days - $daysSinceLastPrompt or any dialog $daysSinceAnyPrompt - too early")
            return false
        }
        // This is the final gate: the loyalty tracker decides from the segment's consecutive-day
        // and launch-count thresholds.
        return dependencyResolver.loyaltyTracker.checkSegment(
            config.segment.consecutiveDays,
            config.segment.launchCount
        ).also {
            Timber.d("RateUsPresenter - in segment $it")
        }
    }

    private fun launchEmailUsDialog(config: EmailUsConfig) = main {
        view.launchEmailUs(config.content)
    }

    private fun launchSoftPrompt(config: RateUsConfig) = main {
        // Only a positive answer goes on to the review flow. A negative answer ends the flow with
        // no further action.
        view.showRateUsSoftPrompt(config.content) { positive ->
            if (positive) {
                launchReviewFlow(config)
            }
        }
    }

    private fun launchReviewFlow(config: RateUsConfig) = main {
        if (config.content.useInAppReviewFlow) {
            view.launchInAppReviewFlow()
        } else {
            view.launchGooglePlayReview()
        }
    }

}
