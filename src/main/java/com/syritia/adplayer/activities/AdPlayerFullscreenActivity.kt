/*
 * Hosts one ad in full screen. On creation it makes sure the SDK is initialized, goes edge-to-edge
 * and puts a transparent FullscreenPlacementView filling the container for the tag ID in the
 * launch intent. A missing intent, tag ID or local tag is logged, reported as an analytics error
 * and ends the activity. Back presses and a later intent with ACTION_CLOSE both go through
 * handleBackPress, which finishes the activity.
 */
package com.syritia.adplayer.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.syritia.adplayer.AdPlayer
import com.syritia.adplayer.R
import com.syritia.adplayer.TagId
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.globalAnalytics
import com.syritia.adplayer.placements.FullscreenPlacementView
import com.syritia.adplayer.platform.loge
import com.syritia.adplayer.platform.logd
import com.syritia.adplayer.tags.globalTagsProvider
import com.syritia.adplayer.activities.hideSystemUi

/**
 * A full-screen activity for displaying and interacting with an ad.
 *
 * This activity takes a player tag ID and displays the corresponding ad in full-screen.
 * It handles intent actions for closing the activity and provides a way to exit
 * the full-screen experience.
 *
 * @see FullscreenPlacementView
 */
class AdPlayerFullscreenActivity : AppCompatActivity() {

    companion object {
        private val TAG = AdPlayerFullscreenActivity::class.simpleName.toString()

        /**
         * Intent extra holding the tag ID string; if it is absent, onCreate reports
         * "fullScreenWithoutTagId" and closes.
         */
        const val TAG_ID_KEY = "adplayer_fullscreen_tag_id"
        /**
         * Action checked in onNewIntent, so an intent carrying it closes an instance that is
         * already running.
         */
        const val ACTION_CLOSE = "adplayer_fullscreen_close"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ensure the library is initialized, just in case.
        AdPlayer.initializeWithoutApp(this)

        setContentView(R.layout.activity_ad_player_fullscreen)

        // Act as edge-to-edge.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // The callback is enabled from the start, so every back press is consumed here and
        // finishes the activity instead of going to the default back handling.
        onBackPressedDispatcher.addCallback(
            owner = this,
            onBackPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackPress()
                }
            }
        )

        // Add a placement view for the tag.
        intent?.let { launchIntent ->
            launchIntent.getStringExtra(TAG_ID_KEY)?.let { tagId ->
                val container = findViewById<ViewGroup>(R.id.adplayer_fullscreen_container)
                // The view is built and added before the tag lookup, so it is in the layout even
                // on the path where no local tag is found and the activity finishes.
                FullscreenPlacementView(container.context).apply {
                    attachPlayerTag(tagId)

                    // Make it transparent.
                    setBackgroundColor(Color.TRANSPARENT)

                    container.addView(this, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ))

                    // Extract the name to set as label.
                    val robinTag = globalTagsProvider.localTags.value[TagId(tagId)]
                    // The lookup reads only the current snapshot of local tags, using the string
                    // wrapped in TagId, so a tag added after this point is not seen.
                    if (robinTag != null) {
                        // For a tag whose who is "banner", the label becomes "full_screen_banner";
                        // the tag's didLaunchFullscreenActivity flag is then cleared because the
                        // launch has completed.
                        label = "full_screen_${robinTag.who}"

                        // The fullscreen launch has completed.
                        robinTag.didLaunchFullscreenActivity = false
                    } else {
                        loge(TAG, "onCreate: no local tag")
                        globalAnalytics.onAnalyticsEvent(AnalyticsEvent.Error("fullScreenWithoutTag"))

                        handleBackPress()
                    }
                }

            } ?: run {
                loge(TAG, "onCreate: no tag id!")
                globalAnalytics.onAnalyticsEvent(AnalyticsEvent.Error("fullScreenWithoutTagId"))

                handleBackPress()
            }
        } ?: run {
            loge(TAG, "onCreate: no intent!")
            globalAnalytics.onAnalyticsEvent(AnalyticsEvent.Error("fullScreenWithoutIntent"))

            handleBackPress()
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume rather than once in onCreate, so the system UI is hidden again
        // each time the activity returns to the foreground.
        hideSystemUi()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        logd(TAG, "onNewIntent() called with: intent = $intent")

        // Only ACTION_CLOSE is acted on; any other action is logged, and the new intent does not
        // change the tag being shown.
        when (intent?.action) {
            ACTION_CLOSE -> {
                handleBackPress()
            }
        }
    }

    private fun handleBackPress() {
        logd(TAG, "handleBackPress() called")

        finish()
    }
}
