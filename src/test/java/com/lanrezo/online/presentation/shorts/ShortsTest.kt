package com.lanrezo.online.presentation.shorts

import android.app.Application
import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.exoplayer.ExoPlayer
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.presentation.channel.ChannelFetchViewModel
import com.lanrezo.online.presentation.home.viewmodels.ChannelItemCompose
import com.lanrezo.online.presentation.mediahub.show
import com.lanrezo.online.presentation.mediahub.startMedia
import com.lanrezo.online.presentation.mediahub.tap
import com.lanrezo.online.presentation.shorts.player.ExoPlayerFactory
import com.lanrezo.online.presentation.shorts.player.ShortsPage
import com.lanrezo.online.presentation.video.data.VideoChannelData
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShortsTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun theShortsFeedPagesBetweenClipsAndMutesThem() {
        startMedia(backend)
        // load starts the fetch; the feed's contents are only read through uiState polls
        // afterwards.
        val feed = ChannelFetchViewModel().apply { load(ChannelFetchConfig(channel = "videos")) }
        backend.until("the shorts module in the video feed") { feed.uiState.value.items.any { it is ChannelItemCompose.VideoOriginals } }
        val module = feed.uiState.value.items.filterIsInstance<ChannelItemCompose.VideoOriginals>().first().data

        // The app's own player factory; the test only keeps hold of the players it makes.
        val players = mutableMapOf<Long, ExoPlayer>()
        val factory = DependencyResolverImpl.getInstance().shortsExoplayerFactory
        // Every argument passes through unchanged; if a player is made again for the same itemId,
        // it replaces the earlier one in the map.
        val model = ShortsViewModel(exoPlayerFactory = object : ExoPlayerFactory {
            override fun getPlayer(context: Context, video: VideoChannelData, clipSeconds: Long, volume: Float, onRepeat: () -> Unit) =
                factory.getPlayer(context, video, clipSeconds, volume, onRepeat).also { players[video.itemId] = it }
        })
        model.handleIntent(ShortsIntent.LoadConfig(module))
        backend.until("the clips") { model.uiState.value.completeList.size == 3 }

        val screen = show { ShortsPage({}, model, 0) }
        // playWhenReady shows the page asked for playback; isPlaying also needs the media to be
        // ready, so it is awaited separately.
        backend.until("the first clip's player") { players[2501L]?.playWhenReady == true }
        assertEquals(1f, players.getValue(2501L).volume)
        // The clip's video (the stand-in's /media/*.mp4) plays.
        backend.until("the first clip playing, not ${players.getValue(2501L).playerError}") { players.getValue(2501L).isPlaying }

        tap(screen) { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("ButtonDown") == true }
        // Both conditions are required, so the page index and the second player's start must
        // agree.
        backend.until("the second clip") { model.uiState.value.currentPage == 1 && players[2502L]?.playWhenReady == true }

        model.handleIntent(ShortsIntent.ToggleIsMuted)
        // The toggles take effect asynchronously, so each volume change is awaited rather than
        // asserted at once.
        backend.until("the clip muted") { players.getValue(2502L).volume == 0f }
        model.handleIntent(ShortsIntent.ToggleIsMuted)
        backend.until("the clip unmuted") { players.getValue(2502L).volume == 1f }
    }
}
