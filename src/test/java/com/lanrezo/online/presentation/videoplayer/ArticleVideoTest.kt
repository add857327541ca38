package com.lanrezo.online.presentation.videoplayer

import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.media.AudioTrack
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonObject
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.AdInitializer
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.presentation.article.ArticleActivity
import com.lanrezo.online.presentation.article.hostServices
import com.lanrezo.online.presentation.article.openFromFeed
import com.lanrezo.online.presentation.article.video.ArticleItemVideoView
import com.lanrezo.online.presentation.article.video.ExoPlayerArticleView
import com.lanrezo.online.presentation.article.waitFor
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.repository.toEntity
import com.lanrezo.online.presentation.videoplayer.view.mediacontrol.PlayButton
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import timber.log.Timber

/** The video in sport article 1003: the IMA pre-roll is asked for (the stand-in has no fill), then the content plays. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h4000dp")
class ArticleVideoTest {

    @get:Rule
    val backend = StandInApp()

    /** What the player's ads source reports; the IMA loader's answer comes back as an ad load error. */
    private val adErrors = CopyOnWriteArrayList<Throwable>()

    /** The ad tag URLs the app builds for IMA (ImaUrlBuilder logs each). */
    private val adTags = CopyOnWriteArrayList<String>()

    /** Opens the article from the feed, as a new process would: the ad SDKs not yet set up, remote config's defaults. */
    private fun openArticle(): ArticleActivity {
        hostServices(backend)
        AdInitializer.initialised = false
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        backend.until("remote config's defaults") { defaults.isComplete }
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (t is AdsMediaSource.AdLoadException) adErrors += t
                if (message.startsWith("ImaUrl")) adTags += message.substringAfter("):").trim()
            }
        })
        val article = openFromFeed("sport", 1003)
        article.waitFor("A goal in the last minute won the cup for the home side.")
        val ads = DependencyResolverImpl.getInstance().adsSettings
        backend.until("the ads settings") { ads.getAdsConfig("sport", Placement.Video, "video").provider.provider == "IMA" }
        return article
    }

    private fun PlayButton.showsReplay() = drawable?.let { shadowOf(it).createdFromResId } == R.drawable.ic_replay

    /**
     * Runs the main looper task by task until the condition holds. While the player shows, its controls re-anchor
     * themselves over the video on every layout and ask for the next one, so frames never stop and the looper is
     * never idle (a device simply draws them); idle() and idleFor() would not come back.
     */
    private fun runUntil(what: String, condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            if (looper.nextScheduledTaskTime == Duration.ZERO) Thread.sleep(10) else looper.runOneTask()
        }
    }

    /**
     * Drags the player's seek bar to four seconds before the end once the content plays (or has ended), as a reader
     * skips ahead. Here the content plays either in real time or in one jump to its end, so only a skip makes sure that
     * the player plays the last ten seconds (where the next video is asked for) and soon ends.
     */
    private fun skipToTheEnd(player: () -> View?, duration: Int) {
        runUntil("the content to play") {
            val bar = player()?.findViewById<SeekBar>(R.id.player_seek_bar)
            bar?.max == duration && (bar.progress > 0 || player()!!.findViewById<PlayButton>(R.id.mb_play).showsReplay())
        }
        val bar = player()!!.findViewById<SeekBar>(R.id.player_seek_bar)
        val drag = shadowOf(bar).onSeekBarChangeListener
        drag.onStartTrackingTouch(bar)
        bar.progress = duration - 4000
        drag.onStopTrackingTouch(bar)
    }

    @Test
    fun aTapOnTheVideoPlaysItInThePlayerDialogAfterThePrerollAndBackClosesIt() {
        val article = openArticle()
        article.window.decorView.allViews.filterIsInstance<ArticleItemVideoView>().single().findViewById<TextView>(android.R.id.text1).performClick()

        val dialog = { (article.supportFragmentManager.findFragmentByTag("VIDEO_DIALOG_TAG") as? DialogFragment)?.dialog }
        skipToTheEnd({ dialog()?.window?.decorView }, 62_000)
        runUntil("the content played to its end") { dialog()?.findViewById<PlayButton>(R.id.mb_play)?.showsReplay() == true }
        assertTrue(adErrors.single().message, adErrors.single().cause?.message == "No fill")
        // The tag is a URL whose query holds the builder's parameters.
        val tag = Uri.parse(adTags.first())
        assertEquals(adTags.first(), "640x480", tag.getQueryParameter("sz"))
        assertEquals(adTags.first(), "vast", tag.getQueryParameter("output"))

        @Suppress("DEPRECATION")
        dialog()!!.onBackPressed()
        runUntil("the player closed") { dialog() == null }
    }

    @Test
    fun atItsEndTheRelatedVideoTappedInUpNextPlaysInThePlayer() {
        val article = openArticle()
        article.window.decorView.allViews.filterIsInstance<ArticleItemVideoView>().single().findViewById<TextView>(android.R.id.text1).performClick()

        val dialog = { (article.supportFragmentManager.findFragmentByTag("VIDEO_DIALOG_TAG") as? DialogFragment)?.dialog }
        val shown = { text: String -> dialog()?.window?.decorView?.allViews?.firstOrNull { it is TextView && it.isShown && it.text.endsWith(text) } }
        skipToTheEnd({ dialog()?.window?.decorView }, 62_000)
        runUntil("up next's related video") { shown("Behind the scenes") != null }
        // Up Next has the player down to its controls for itself.
        val upNext = dialog()!!.findViewById<View>(R.id.view_video_up_next)
        runUntil("up next laid out") { !upNext.isLayoutRequested }
        val top = { v: View -> IntArray(2).also { v.getLocationOnScreen(it) }[1] }
        assertEquals("up next's room", top(dialog()!!.findViewById(R.id.controls_panel)) - top(upNext), upNext.height - upNext.paddingBottom)
        generateSequence(shown("Behind the scenes")) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // The related video, of its own length, played to its end.
        skipToTheEnd({ dialog()?.window?.decorView }, 45_000)
        runUntil("the related video played") { shown("0:45 / 0:45") != null }

        @Suppress("DEPRECATION")
        dialog()!!.onBackPressed()
        runUntil("the player closed") { dialog() == null }
    }

    /** The related video comes with the share link the feed's items have (its article's); a video without one has nothing to share. */
    @Test
    fun relatedVideosShareTheirLinks() {
        val related = DependencyResolverImpl.getInstance().apiManager.almeLiaApi.fetchRelatedVideos(2001).blockingGet().items!!.map { it.content.toEntity() }
        val link = related.single().createShareableData()?.shareShortUrl
        assertTrue("$link", link?.endsWith("/sport/article-1003/late.html") == true)
        assertNull(VideoChannelData(itemId = 2002, headline = "Behind the scenes").createShareableData())
    }

    /** A device on Wi-Fi: its network has Wi-Fi's capabilities and is not metered. */
    private fun onWifi() {
        val connectivity = backend.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    /** A reader's tap at the middle of the view as shown, or a drag from there [up] that far: the window hands it to whatever lies on top there. */
    private fun tap(view: View, up: Int = 0) {
        val at = Rect().also { view.getGlobalVisibleRect(it) }
        val touch = { action: Int, step: Int -> view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, step * 20L, action, at.exactCenterX(), at.exactCenterY() - up * step / 10, 0)) }
        touch(MotionEvent.ACTION_DOWN, 0)
        if (up != 0) (1..10).forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, if (up != 0) 10 else 0)
    }

    /** On Wi-Fi the article's inline video starts by itself; then it is skipped to its last seconds. */
    private fun onWifiPlayedNearlyToTheEnd(): ExoPlayerArticleView {
        onWifi()
        val article = openArticle()
        val player = article.window.decorView.allViews.filterIsInstance<ExoPlayerArticleView>().single()
        // It starts once drawn on screen: a device draws the window every frame, Robolectric draws nothing.
        runUntil("the video to start") { article.window.decorView.viewTreeObserver.dispatchOnDraw(); player.findViewById<SeekBar>(R.id.player_seek_bar).max == 62_000 }
        skipToTheEnd({ player }, 62_000)
        return player
    }

    @Test
    fun onWifiTheVideoPlaysInlineByItselfAfterThePreroll() {
        val player = onWifiPlayedNearlyToTheEnd()
        runUntil("the content played to its end") { player.findViewById<PlayButton>(R.id.mb_play).showsReplay() }
        assertTrue(adErrors.single().message, adErrors.single().cause?.message == "No fill")
    }

    /** On Wi-Fi, once Up Next's countdown ends the inline player plays the related video (45 s), not the one it played. */
    @Test
    @Config(shadows = [RealTimeAudioTrack::class])
    fun onWifiUpNextsCountdownPlaysTheRelatedVideoInline() {
        val player = onWifiPlayedNearlyToTheEnd()
        runUntil("up next's countdown") { player.findViewById<TextView>(R.id.tv_up_next_title).run { isShown && text.toString() == "Behind the scenes" } }
        assertEquals(listOf("Cancel", "Up next"), listOf(R.id.tv_cancel, R.id.tv_up_next).map { player.findViewById<TextView>(it).text.toString() })
        // Its bar fills as it counts down.
        val countdown = player.findViewById<ProgressBar>(R.id.progress_countdown)
        assertFalse("the countdown's bar only spins", countdown.isIndeterminate)
        runUntil("the countdown's bar to fill") { countdown.progress > 0 }
        val filled = countdown.progress
        runUntil("the countdown's bar to fill further") { countdown.progress > filled }
        runUntil("the related video") { player.findViewById<SeekBar>(R.id.player_seek_bar).max == 45_000 }
        // Some seconds in, a tap on play/pause pauses it where it is (paused, the share bar shows over the video).
        val bar = player.findViewById<SeekBar>(R.id.player_seek_bar)
        val paused = { player.findViewById<View>(R.id.over_video_sharebar).isShown }
        runUntil("the related video some seconds in") { bar.progress >= 3_000 }
        player.findViewById<PlayButton>(R.id.mb_play).performClick()
        runUntil("the tap's answer") { paused() || bar.progress < 3_000 }
        assertTrue("paused ${paused()} at ${bar.progress} ms", paused() && bar.progress >= 3_000)
    }

    /** A third video in the stand-in's Watch channel (a copy of 2002: 2003, "Lifeboat crew at dusk", 30 s), so 2001 has two related videos. */
    private fun aThirdVideo() {
        val channels = ReflectionHelpers.getField<Map<String, JsonObject>>(ReflectionHelpers.getField(backend.server, "content"), "channels")
        val items = channels.getValue("videos").getAsJsonArray("items")
        items.add(items[1].deepCopy().also { it.asJsonObject.getAsJsonObject("content").apply {
            addProperty("itemId", 2003); addProperty("headline", "Lifeboat crew at dusk"); addProperty("duration", 30_000); addProperty("url", "{{base}}/media/video-2003-30s.wav")
        } })
    }

    /** On Wi-Fi, Up Next lies over the inline video with room for its words, and after Cancel its related videos (two) are rows to tap over the video only, clear of the replay button. */
    @Test
    fun onWifiUpNextsWordsAndAfterCancelItsRelatedVideosHaveRoomOverTheVideo() {
        aThirdVideo()
        val player = onWifiPlayedNearlyToTheEnd()
        val words = listOf(R.id.tv_up_next_title, R.id.tv_cancel, R.id.tv_up_next).map { player.findViewById<TextView>(it) }
        runUntil("up next's countdown laid out") { words.all { it.isShown && !it.isLayoutRequested } }
        assertTrue(words.map { "${it.text} ${it.width}x${it.height}" }.toString(), words.all { it.height > 0 })
        // The video is drawn first, under what the player shows over it: ad container, poster, advert label, controls.
        val order = player.children.map { it.resources.getResourceEntryName(it.id) }.toList()
        assertEquals(order.toString(), 0, order.indexOf("texture_view"))
        // Up Next's countdown, words and play button lie clear of every control shown in the player's panel.
        val rect = { v: View -> Rect().also { v.getGlobalVisibleRect(it) } }
        val upNext = words + listOf(R.id.progress_countdown, R.id.video_up_next_play).map { player.findViewById<View>(it) }
        val controls = listOf(R.id.mb_play, R.id.player_seek_bar, R.id.tv_time, R.id.ib_maximize, R.id.share_facebook_button,
            R.id.share_generic_button, R.id.share_twitter_button, R.id.share_whats_app_button).map { player.findViewById<View>(it) }.filter { it.isShown }
        val name = { v: View -> if (v.id == View.NO_ID) "related video" else v.resources.getResourceEntryName(v.id) }
        val overlaps = { shown: List<View> -> shown.flatMap { u -> controls.filter { Rect.intersects(rect(u), rect(it)) }.map { c -> listOf(name(u), name(c)) } } }
        assertEquals(emptyList<List<String>>(), overlaps(upNext))
        words[1].performClick()
        val grid = player.findViewById<RecyclerView>(R.id.rv_up_next_videos)
        runUntil("the related videos laid out") { grid.isShown && !grid.isLayoutRequested }
        val row = grid.getChildAt(0)
        assertTrue("${grid.width}x${grid.height} ${row?.width}x${row?.height}", row != null && row.height > 0)
        // The related videos lie over the video only, clear of the controls, and scroll to the second: a tap on replay replays the finished video.
        val video = rect(player.findViewById(R.id.texture_view))
        assertTrue("list ${rect(grid)} over the video $video", video.contains(rect(grid)) && grid.canScrollVertically(1))
        assertEquals(emptyList<List<String>>(), overlaps(grid.children.toList()))
        val replay = player.findViewById<PlayButton>(R.id.mb_play)
        val bar = player.findViewById<SeekBar>(R.id.player_seek_bar)
        tap(replay)
        runUntil("a video to play") { !replay.showsReplay() }
        assertEquals("the finished video (1:02) plays again from its start", "62000 0", "${bar.max} ${bar.progress}")
        // At its end again, after Cancel, a drag on the related videos scrolls them, and the second plays at a tap.
        skipToTheEnd({ player }, 62_000)
        runUntil("up next's countdown again") { words[1].isShown }
        words[1].performClick()
        runUntil("the related videos laid out again") { grid.isShown && !grid.isLayoutRequested }
        tap(grid, up = grid.height)
        runUntil("the related videos to scroll") { grid.scrollState == RecyclerView.SCROLL_STATE_IDLE }
        val second = grid.children.last()
        assertEquals("Lifeboat crew at dusk", second.findViewById<TextView>(android.R.id.title).text.toString())
        tap(second)
        runUntil("the second related video") { bar.max == 30_000 }
        // At its end, after Cancel, its one related video not yet played lies just over the video and plays at a tap.
        skipToTheEnd({ player }, 30_000)
        runUntil("up next's countdown after the related video") { words[1].isShown }
        words[1].performClick()
        runUntil("its related video laid out") { grid.isShown && !grid.isLayoutRequested }
        assertEquals(video, rect(grid.getChildAt(0)))
        tap(grid.getChildAt(0))
        runUntil("the first related video") { bar.max == 45_000 }
    }
}

/** An AudioTrack that plays what it is given in real time, as a device's does (Robolectric's counts a clip played once it is written, so the clip ends as it starts). */
@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var playedFrom = 0L

    @Implementation
    override fun play() = super.play().also { playedFrom = System.nanoTime() }

    @Implementation
    override fun getPlaybackHeadPosition(): Int =
        if (playedFrom == 0L) 0 else minOf(super.getPlaybackHeadPosition().toLong(), (System.nanoTime() - playedFrom) * track.sampleRate / 1_000_000_000).toInt()
}
