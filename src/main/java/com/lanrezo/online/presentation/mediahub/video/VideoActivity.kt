/*
 * Shows the video page in a ComposeView and moves it into the system picture-in-picture window
 * when the user goes back or leaves. onCreate registers a local broadcast receiver, then builds
 * the composition. The composition reads playerViewModel's uiState and takes the current episode
 * from the media item's extras. It passes the episode, with a stop-and-clear action, to
 * VideoActivityOnCreateContent. The receiver either finishes the activity or raises pauseVideo,
 * which the composition consumes by pausing the shared controller.
 */
package com.lanrezo.online.presentation.mediahub.video

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanrezo.online.R
import com.lanrezo.online.presentation.base.activity.BaseActivity
import com.lanrezo.online.presentation.mediahub.player.rememberManagedMediaController
import com.lanrezo.online.presentation.mediahub.player.service.MediaControllerManager
import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent

class VideoActivity : BaseActivity() {
    override fun getThemeStyle() = 0

    // Fallback source rect hint for PiP
    @JvmField
    var videoPlayerBounds: Rect = Rect()

    /**
     * Pause request read during composition: the receiver sets it to true, and the next
     * recomposition pauses the controller and resets it to false, so each request pauses once.
     */
    var pauseVideo: MutableState<Boolean> = mutableStateOf(false)

    // Handles finishing the activity and pausing the video
    private val broadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent?
            ) {
                // A null intent or action matches neither branch and is ignored, as are any other
                // actions.
                when (intent?.action ?: "") {
                    FINISH_ACTIVITY -> {finish()}
                    PAUSE_ACTIVITY ->  {pauseVideo.value = true}
                }
            }
        }

    companion object {
        const val FINISH_ACTIVITY = "FINISH_ACTIVITY_ACTION"  // Constants for Intent.ACTION
        const val PAUSE_PODCAST = "PAUSE_PODCAST_ACTION"
        const val PAUSE_ACTIVITY = "PAUSE_ACTIVITY_ACTION"
        /**
         * Starts the activity with a slide-up enter animation; the context must be an Activity, or
         * the cast throws ClassCastException.
         */
        fun startVideoActivity(context: Context) {
            context.startActivity(Intent(context, VideoActivity::class.java))
            (context as Activity).overridePendingTransition(R.anim.slide_in_up, R.anim.nothing)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setupStatusBar()
        super.onCreate(savedInstanceState)

        // Register the BroadcastReceiver
        registerBroadcastReceiver()

        val composeView: ComposeView =
            ComposeView(this).also { view ->
                view.setContent {
                    val mediaControllerState = rememberManagedMediaController()
                    // Remembered so getInstance is looked up once per composition rather than on
                    // every recomposition.
                    val mediaControllerManager = remember {
                        MediaControllerManager.getInstance(view.context)
                    }

                    // Keyed on the activity, so one lambda lives for the composition. It clears
                    // the view model's item and pauses, empties and releases the current
                    // controller. It then releases and re-initializes the manager. The trailing
                    // Unit makes the lambda's type () -> Unit whatever initialize returns.
                    val stopAndClearMediaItem = remember(this) {
                        {
                            playerViewModel.stopAndClearMediaItem()
                            mediaControllerManager.controller.value?.pause()
                            mediaControllerManager.controller.value?.clearMediaItems()
                            mediaControllerManager.controller.value?.release()
                            mediaControllerManager.release()
                            mediaControllerManager.initialize()
                            Unit
                        }
                    }

                    val playerState = playerViewModel.uiState.collectAsStateWithLifecycle()
                    // Null when there is no media item, no extras, no "episode_object" entry, or
                    // an entry of another type, since as? yields null instead of throwing.
                    val currentEpisode: MediaEpisodeContent? =
                        playerState.value.mediaItem?.mediaMetadata?.extras?.getSerializable(
                            "episode_object"
                        ) as? MediaEpisodeContent

                    // Consumes a pause request from the receiver; resetting the flag here keeps
                    // later recompositions from pausing again.
                    if(pauseVideo.value){
                        mediaControllerManager.controller.value?.pause()
                        pauseVideo.value = false
                    }

                    BoxWithConstraints() {
                        VideoActivityOnCreateContent(
                            videoActivity = this@VideoActivity,
                            currentEpisode = currentEpisode,
                            mediaControllerState = mediaControllerState,
                            playerState = playerState,
                            stopAndClearMediaItem = stopAndClearMediaItem,
                            composeView = view
                        )
                    }
                }
            }
        setContentView(composeView)
    }

    fun registerBroadcastReceiver() {
        // The same receiver is registered for both actions, and the single unregister call in
        // onDestroy removes both registrations.
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // Register for finish and pause action
        localBroadcastManager.registerReceiver(broadcastReceiver, IntentFilter(FINISH_ACTIVITY))
        localBroadcastManager.registerReceiver(broadcastReceiver, IntentFilter(PAUSE_ACTIVITY))
    }

    /**
     * Back while playing on a device with the picture-in-picture feature shrinks the page into PiP
     * instead of closing it; otherwise default back handling runs.
     */
    override fun onBackPressed() {
        // If is playing
        if (playerViewModel.uiState.value.isPlaying &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        ) {
            enterPipMode()
        } else {
            super.onBackPressed()
        }
    }

    override fun onUserLeaveHint() {
        // Prior to Android 12, need to manually PiP on home button press
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // On these versions it is called regardless of playback state; enterPipMode itself
            // still checks for the PiP feature.
            enterPipMode()
        }
        super.onUserLeaveHint()
    }

    /**
     * Ensure can Pip before Entering.
     * On Android 12+ auto-enter is enabled, otherwise it's done manually.
     */
    fun enterPipMode(playerBounds: Rect? = null) {
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            // The hint prefers the caller's rect and falls back to the stored videoPlayerBounds,
            // which starts as an empty Rect.
            val pipParamsBuilder =
                PictureInPictureParams.Builder()
                    // Specify the source rect hint
                    .setSourceRectHint(playerBounds ?: videoPlayerBounds)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On Android 12 and up, auto-enter lets the system enter PiP by itself when the
                // activity goes to the background later, and seamless resize is turned off.
                pipParamsBuilder.setAutoEnterEnabled(true).setSeamlessResizeEnabled(false)
            }

            enterPictureInPictureMode(pipParamsBuilder.build())
        }

        // Let the system choose the orientation again
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregister the receiver when the activity is destroyed
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

}
