/*
 * Shows a full-screen interstitial ad for one player tag whose ID arrives as a string extra, and
 * closes itself if the intent, the ID or the locally cached tag is missing. onCreate resolves the
 * tag, wraps it in an InterstitialPlacementView, applies the configured background, starts a
 * dismiss timer and launches two lifecycle coroutines that receive the tag and this activity. Back
 * presses, the close action in onNewIntent, the early error checks and any module code calling the
 * internal exit all go through exit, and the wasClosed flag lets its teardown run only once. The
 * configuration and placement fields stay null when onCreate returns early, so teardown reaches
 * them through safe calls.
 */
package com.syritia.adplayer.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.syritia.adplayer.AdPlayer
import com.syritia.adplayer.TagId
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.globalAnalytics
import com.syritia.adplayer.config.sdkConfig
import com.syritia.adplayer.databinding.ActivityInterstitialBinding
import com.syritia.adplayer.placements.InterstitialPlacementView
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.platform.loge
import com.syritia.adplayer.tags.AdPlayerInterstitialConfiguration
import com.syritia.adplayer.tags.AdPlayerPlayingState
import com.syritia.adplayer.tags.globalTagsProvider
import com.syritia.adplayer.activities.hideSystemUi
import kotlinx.coroutines.Job
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Full-screen interstitial activity that hosts an ad player placement.
 *
 * Handles:
 *
 * - **Tag retrieval** — looks up the player tag by the ID passed in [TAG_ID_KEY].
 * - **Placement attachment** — creates an [InterstitialPlacementView] and binds the tag.
 * - **Dismiss timer** — starts a timer from the tag's no-ad timeout and the SDK config.
 * - **Close action** — listens for [ACTION_CLOSE] via [onNewIntent] to allow external dismissal.
 *
 * @see InterstitialPlacementView
 * @see AdPlayerInterstitialConfiguration
 */
class AdPlayerInterstitialActivity : AppCompatActivity() {
    /**
     * Created in onCreate only after the tag is found; it stays null on early exits, so exit then
     * skips placement.close().
     */
    private var placement: InterstitialPlacementView? = null
    /**
     * Null when onCreate returns early; handleBackPress then treats the missing value as
     * permission to dismiss, and exit has no dismiss listener to call.
     */
    private var configuration: AdPlayerInterstitialConfiguration? = null

    /**
     * Assigned right after super.onCreate and before any early return, so it is initialized
     * whenever onCreate has run.
     */
    internal lateinit var binding: ActivityInterstitialBinding

    /**
     * Holds the latest timer coroutine; cancel leaves the reference in place, so a non-null value
     * does not mean the timer is still running.
     */
    private var dismissTimer: Job? = null
    /**
     * Set by the first exit call; later calls return at once, so teardown, the dismiss listener
     * and finish() happen at most once.
     */
    private var wasClosed = false

    // True when the tag had not started playing yet when this activity was created.
    internal var isFirstLaunch = true

    /**
     * Starts false and nothing in this class writes it; it is internal, so only code in this
     * module can set or read it.
     */
    internal var didResumePlayNotFirstLaunch = false

    internal var didFinishVideo = false

    companion object {
        /**
         * Intent extra key for the tag ID passed to [AdPlayerInterstitialActivity].
         */
        const val TAG_ID_KEY: String = "adplayer_interstitial_tag_id"

        /**
         * Intent action used to close the interstitial from external code via [onNewIntent].
         */
        const val ACTION_CLOSE: String = "adplayer_interstitial_close"
        /**
         * simpleName is nullable, so toString() would turn a missing name into the text "null";
         * for this named class it yields "AdPlayerInterstitialActivity".
         */
        internal val TAG: String = AdPlayerInterstitialActivity::class.simpleName.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Make sure the SDK is initialized even when it wasn't initialized from the Application.
        AdPlayer.initializeWithoutApp(this)

        logd(TAG, "onCreate() called with: savedInstanceState = $savedInstanceState")

        // Inflated before the intent checks, so the content view exists even when the activity
        // finishes straight away.
        binding = ActivityInterstitialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Lets the layout draw behind the system bars instead of being inset by them.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // The callback is registered as enabled, so it consumes every back press; when
        // dismissOnBack is false the press does nothing instead of falling back to the default
        // finish.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackPress()
                }
            },
        )

        // Copies getIntent() into a local so the null check smart-casts it for the lines below.
        val intent = intent
        if (intent == null) {
            loge(TAG, "onCreate: no intent!")
            globalAnalytics.onAnalyticsEvent(AnalyticsEvent.Error("interstitialWithoutIntent"))
            exit("no intent")
            return
        }

        val tagId = intent.getStringExtra(TAG_ID_KEY)
        if (tagId == null) {
            loge(TAG, "onCreate: no tag id!")
            globalAnalytics.onAnalyticsEvent(AnalyticsEvent.Error("interstitialWithoutTagId"))
            exit("no tag id")
            return
        }

        // localTags.value is read once here, so a tag that appears later is not picked up; the
        // string ID is wrapped in TagId for the lookup.
        val tag = globalTagsProvider.localTags.value[TagId(tagId)]
        if (tag == null) {
            loge(TAG, "onCreate: no local tag")
            globalAnalytics.onAnalyticsEvent(AnalyticsEvent.Error("interstitialWithoutTag"))
            exit("no local tag")
            return
        }

        configuration = tag.interstitialConfiguration
        // Example: a tag still in AdPlayerPlayingState.Initial gives true, and any other playing
        // state gives false.
        isFirstLaunch = tag.playingState.value is AdPlayerPlayingState.Initial
        logd(TAG, "configuration: $configuration, isFirstLaunch: $isFirstLaunch")

        placement =
            InterstitialPlacementView(binding.interstitialContainer.context).apply {
                // Binds by the same raw string ID used for the lookup; the label embeds tag.who,
                // so a who of "x" gives "interstitial_x".
                attachPlayerTag(tagId)
                label = "interstitial_${tag.who}"
            }

        // Full width and wrapped height, pinned to all four parent edges, which centers the
        // placement vertically in the container.
        binding.interstitialContainer.addView(
            placement,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            },
        )

        // Set background color from configuration (default: black)
        val backgroundColor = tag.interstitialConfiguration?.backgroundColor ?: Color.BLACK
        // Painting both the container and the placement keeps the area around a wrap-content
        // placement the same color.
        binding.interstitialContainer.setBackgroundColor(backgroundColor)
        placement?.setPlacementBackgroundColor(backgroundColor)

        // Null when there is no configuration or no noAdTimeoutSec; otherwise a value of 5 becomes
        // a 5-second Duration, passed to the timer alongside the SDK-wide value.
        val userConfig = tag.interstitialConfiguration?.noAdTimeoutSec?.toDuration(DurationUnit.SECONDS)
        startDismissTimer(userConfig)

        // Both coroutines run in lifecycleScope, so they are cancelled when the activity is
        // destroyed; launchWhenCreated suspends their bodies while the lifecycle is below CREATED.
        lifecycleScope.launchWhenCreated { onCreateCollector(tag, this@AdPlayerInterstitialActivity) }
        lifecycleScope.launchWhenCreated { onCreateWatcher(tag, this@AdPlayerInterstitialActivity) }
    }

    private fun startDismissTimer(userConfig: Duration?) {
        val sdkConfig = sdkConfig
        val sdkConfigSec = sdkConfig.interstitialNoAdDismiss
        // Cancels any previous timer first, so at most one timer coroutine started here is active.
        stopDismissTimer()
        logd(TAG, "startDismissTimer() called with: userConfigSec = $userConfig, sdkConfigSec = $sdkConfigSec")

        // Runs in lifecycleScope, so destroying the activity also cancels the timer.
        dismissTimer =
            lifecycleScope.launchWhenCreated {
                dismissTimerBody(userConfig, sdkConfigSec, this@AdPlayerInterstitialActivity)
            }
    }

    internal fun stopDismissTimer() {
        // The log depends only on the field being set, so it also fires for a timer that already
        // finished or was cancelled; cancelling such a job has no effect.
        if (dismissTimer != null) {
            logd(TAG, "stopDismissTimer() called")
        }
        dismissTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        logd(TAG, "onResume() called")
        hideSystemUi()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only ACTION_CLOSE is handled; any other new intent is ignored, and the tag chosen in
        // onCreate stays attached.
        if (intent?.action == ACTION_CLOSE) {
            logd(TAG, "onNewIntent() called with: with close action")
            exit("close intent")
        }
    }

    override fun onPause() {
        super.onPause()
        logd(TAG, "onPause() called")
    }

    override fun onDestroy() {
        super.onDestroy()
        logd(TAG, "onDestroy() called")
    }

    internal fun exit(reason: String) {
        logd(TAG, "exit($reason) called, configuration: $configuration")
        if (wasClosed) {
            Log.d(TAG, "exit: already closed")
            return
        }
        // Marked before teardown, so a nested exit call triggered by the steps below returns
        // immediately.
        wasClosed = true
        stopDismissTimer()
        placement?.close()
        // Within this class the listener is called only here, so it fires once per activity, and
        // not at all if onCreate returned before configuration was set.
        configuration?.dismissListener?.onDismissed()
        finish()
    }

    private fun handleBackPress() {
        logd(TAG, "handleBackPress() called")
        // Only an explicit false blocks dismissal; a null configuration gives null != false, which
        // is true, so it exits too.
        if (configuration?.dismissOnBack != false) {
            exit("back press")
        }
    }
}
