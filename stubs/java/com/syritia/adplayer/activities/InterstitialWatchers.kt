// Stand-in for the AdPlayer SDK: what the interstitial activity watches of its tag, and its no-ad timer.
package com.syritia.adplayer.activities

import com.syritia.adplayer.tags.AdPlayerEvent
import com.syritia.adplayer.tags.AdPlayerPlayingState
import com.syritia.adplayer.tags.PlayerTag
import kotlin.time.Duration
import kotlinx.coroutines.delay

/**
 * The interstitial closes with the player, and keeps no timer once an ad plays.
 */
internal suspend fun onCreateCollector(tag: PlayerTag, activity: AdPlayerInterstitialActivity) {
    tag.eventsFlow.collect { event ->
        when (event) {
            is AdPlayerEvent.AdPlaying, is AdPlayerEvent.AdImpression -> activity.stopDismissTimer()
            is AdPlayerEvent.AdVideoComplete, is AdPlayerEvent.AdSkipped -> activity.didFinishVideo = true
            is AdPlayerEvent.Closed -> activity.exit("closed by player")
            else -> Unit
        }
    }
}

/**
 * Playing stops the no-ad timer; once the video has finished and nothing plays, the interstitial
 * closes.
 */
internal suspend fun onCreateWatcher(tag: PlayerTag, activity: AdPlayerInterstitialActivity) {
    tag.playingState.collect { state ->
        when {
            state is AdPlayerPlayingState.Playing -> {
                activity.stopDismissTimer()
                if (!activity.isFirstLaunch) activity.didResumePlayNotFirstLaunch = true
            }
            state is AdPlayerPlayingState.NotPlaying && activity.didFinishVideo -> activity.exit("video finished")
        }
    }
}

/**
 * Without an ad in time (the app's timeout, else the SDK's), the interstitial closes.
 */
internal suspend fun dismissTimerBody(userConfig: Duration?, sdkConfig: Duration, activity: AdPlayerInterstitialActivity) {
    delay(userConfig ?: sdkConfig)
    activity.exit("no ad")
}
