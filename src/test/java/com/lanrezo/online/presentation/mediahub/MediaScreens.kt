package com.lanrezo.online.presentation.mediahub

import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.mediahub.player.service.PodcastPlaybackService
import java.util.concurrent.CountDownLatch
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import kotlinx.coroutines.awaitCancellation
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The app's composable shown in an activity of its own, as the home activity hosts it. */
internal fun show(content: @Composable () -> Unit): AppCompatActivity =
    Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }
        .setup().get().apply { setContent(content = content) }

/**
 * Holds the infinite animations of every window still, as Compose's test rule holds them:
 * Robolectric's looper runs each frame that is asked for at once, so a looping animation (a card's
 * loading shimmer, a player's progress) would never let it come back.
 */
@OptIn(InternalComposeUiApi::class)
internal fun holdInfiniteAnimationsStill() {
    val still = object : InfiniteAnimationPolicy {
        override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()
    }
    WindowRecomposerPolicy.setFactory { root -> root.createLifecycleAwareWindowRecomposer(still) }
}

/** Every Compose semantics node on the activity's screen. */
internal fun nodes(activity: AppCompatActivity): List<SemanticsNode> {
    val found = mutableListOf<SemanticsNode>()
    fun walk(node: SemanticsNode) {
        found += node
        node.children.forEach { walk(it) }
    }
    fun walk(view: View) {
        if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(activity.window.decorView)
    return found
}

internal fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }

internal fun texts(activity: AppCompatActivity) = nodes(activity).mapNotNull { it.text() }

/** Taps the nearest clickable node around the first node that matches, as a finger on it would. */
internal fun tap(activity: AppCompatActivity, which: (SemanticsNode) -> Boolean) {
    var node: SemanticsNode? = nodes(activity).first(which)
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    node!!.config[SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * What the app's start and the system add for the media screens (Firebase comes from StandInApp):
 * the breadcrumb tracker the resolver's tracking set-up makes, and the manifest's
 * playback service reached when bound.
 */
internal fun startMedia(backend: StandInApp): PodcastPlaybackService {
    ActivityTracker.create(backend.app, true)
    return backend.hostMediaSession()
}

/**
 * Holds the session's player at 1 s into the next episode it is given, until the returned latch is
 * counted down, as a long episode would still be playing: Robolectric's AudioTrack takes the
 * stand-in's whole clip at once, so the player would end it in moments.
 * Call once a controller has connected (the service makes its session for the first controller).
 */
internal fun holdAtOneSecond(service: PodcastPlaybackService): CountDownLatch {
    val hold = CountDownLatch(1)
    val player = service.sessions.single().player as ExoPlayer
    player.addListener(object : Player.Listener {
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            if (!timeline.isEmpty) player.createMessage { _, _ -> hold.await() }.setLooper(player.playbackLooper).setPosition(1_000).send()
        }
    })
    return hold
}
