/*
 * Shows a still image with a video played over it in a TextureView, pausing and resuming the video
 * as the view moves on and off screen. loadVideo either uses a file: URL directly or copies a
 * remote video to a local file on an io thread, then calls the current PlayerBehavior's
 * playbackReady, which decides whether to create the player at once, create it paused, or wait for
 * a tap. A draw listener calls checkVisible before each draw; it subscribes to the player's event
 * stream and plays when the view is visible, and pauses and unsubscribes when it is not.
 * renderVideoEvent hides the image once the player is ready and hands the ended state to the
 * behavior. Activity stop and start pause and resume playback, and detaching releases the player.
 */
package com.lanrezo.online.presentation.home.views

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.ViewTreeObserver

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewSimpleExoplayerBinding
import com.lanrezo.online.databinding.ViewTipsVideoPlayBinding
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.utils.ContextUtil
import com.lanrezo.online.presentation.videoplayer.VideoComponents
import com.lanrezo.online.presentation.videoplayer.player.ExoPlayerWrapper
import com.lanrezo.online.presentation.videoplayer.player.ExoPlayerWrapperImpl
import com.lanrezo.online.presentation.videoplayer.states.VideoEventState
import com.lanrezo.online.repository.api.imagesync.ImageSyncWorker

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class ExoPlayerSimpleView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    ) :
    BaseRichView(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener,
    ExoPlayerWrapper.VideoStateContract, LifecycleEventObserver {

    // Added in onAttachedToWindow and removed in onDetachedFromWindow. Running checkVisible before
    // each draw of the tree is how scrolling on or off screen is noticed.
    var mOnDrawListener: ViewTreeObserver.OnDrawListener = ViewTreeObserver.OnDrawListener { checkVisible() }
    private lateinit var binding: ViewSimpleExoplayerBinding
    private var exoPlayerWrapperDisposable: Disposable = Disposables.empty()
    private var player: ExoPlayerWrapper? = null
    private var surface: Surface? = null
    // True once checkVisible has subscribed and started playback because the view was visible.
    // release resets it, so the next visible draw subscribes and plays again. onStateChanged also
    // reads it to decide whether to resume on ON_START.
    private var lastVisibilityToggled = false
    private val rect = Rect()
    // Kept together with prevPlaybackState so that renderVideoEvent can skip events that change
    // neither value.
    private var playWhenReady = false
    // Stays null until prefetching finishes, and preparePlayer does nothing while it is null.
    private var cachedVideo: String? = null // local path to video file
    // Starts at -1, which matches no player state, so the first event always counts as a change.
    private var prevPlaybackState = -1
    private var playerBehavior: PlayerBehavior = AutoPlayBehavior() // auto play behavior by default
    private var prefetchDisposable: Disposable = Disposables.empty()

    // Backs isAttachedToWindowCompat, which checkVisible uses to ignore draws before attach and
    // after detach.
    private var attachedToWindow = false
        private set
    private var url: String? = null

    init {
        inflateLayout(getContext())
    }

    override fun inflateLayout(context: Context) {
        binding = ViewSimpleExoplayerBinding.inflate(LayoutInflater.from(context), this)
        onFinishInflate()
    }

    override fun bindViews() {
        // Routes surface availability and destruction to this view, and those callbacks drive
        // playbackReady and release.
        binding.textureView.surfaceTextureListener = this
    }

    /**
     * Pauses or resumes the player depending on whether the view is visible on screen.
     */
    private fun checkVisible() {
        when (player) {
            null -> return
            else -> when {
                // Used by behaviors such as PlayOnceBehavior. On each draw the old subscription is
                // dropped and a new one made, so events keep reaching renderVideoEvent, but
                // playback is never started or paused here.
                !playerBehavior.shouldCheckVisible() -> {
                    // this player does not check visibility. Just bind to exo player wrapper immediately
                    exoPlayerWrapperDisposable.dispose()
                    exoPlayerWrapperDisposable = subscribeToExoPlayerWrapper(player!!)
                }
                !isAttachedToWindowCompat -> return
                // getGlobalVisibleRect returns false when no part of the view is visible. The flag
                // makes pause and dispose run only once per move off screen.
                !getGlobalVisibleRect(rect) -> // image is not on screen
                    if (lastVisibilityToggled) { // but player is
                        pause()
                        exoPlayerWrapperDisposable.dispose()
                        lastVisibilityToggled = false
                    }
                else -> { // image is on screen
                    if (!lastVisibilityToggled) { // but not player
                        // Runs only on the move from hidden to visible. For example, scrolling
                        // back into view subscribes once and plays once, and later draws do
                        // nothing until the view leaves the screen again.
                        exoPlayerWrapperDisposable = subscribeToExoPlayerWrapper(player!!)
                        play()
                        lastVisibilityToggled = true
                    }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachedToWindow = true
        viewTreeObserver.addOnDrawListener(mOnDrawListener)
        // Lets a video that was cached before attach get its player now. Under AutoPlayBehavior
        // this creates the player.
        playerBehavior.playbackReady(this)
        // Start and stop events of the activity then reach onStateChanged.
        ContextUtil.getActivity(context).lifecycle.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        prefetchDisposable.dispose()
        exoPlayerWrapperDisposable.dispose()
        attachedToWindow = false
        // After reattaching, nothing is prepared until loadVideo supplies a video again.
        cachedVideo = null
        // The surface is destroyed only when the context is an Activity that is finishing; in
        // every other case it is kept.
        release(context is Activity && (context as Activity).isFinishing)
        viewTreeObserver.removeOnDrawListener(mOnDrawListener)
        ContextUtil.getActivity(context).lifecycle.removeObserver(this)
        super.onDetachedFromWindow()
    }

    override fun isAttachedToWindowCompat(): Boolean = attachedToWindow

    fun loadImage(imageVO: ImageVO, geoBlocked: Boolean) {
        // The aspect ratio is set in both branches because onMeasure sizes every child from this
        // image view.
        binding.articleImageView.setAspectRatio(imageVO.aspectRatio)
        if (geoBlocked) {
            binding.articleImageView.visibility = INVISIBLE
            binding.geoBlockedError.visibility = VISIBLE
        } else {
            binding.geoBlockedError.visibility = GONE
            binding.articleImageView.loadImage(imageVO.url)
        }
    }

    fun loadVideo(url: String?) {
        // Passing false keeps the surface, so the same TextureView can render the next video.
        release(false)
        prefetchDisposable.dispose()
        cachedVideo = null
        this.url = url
        // avoid pre-fetching local files if they are provided as url. Local files do not need pre-fetching
        if (url != null && url.startsWith("file:/")) {
            cachedVideo = url
            playerBehavior.playbackReady(this)
        } else if (url != null) {
            // A null URL starts no prefetch, so cachedVideo stays null and no player is created.
            prefetchDisposable = subscribeToCache()
        }
    }

    // The URL is captured when this is called. cacheFile runs on an io thread and its result comes
    // back on the main thread. On failure the error is only logged and cachedVideo stays null.
    // RxJava 2 rejects null values, so a null return from cacheFile also ends in the error path.
    private fun subscribeToCache() =
          Observable.just(url)
                  .observeOn(Schedulers.io())
                  .map { video -> ImageSyncWorker.cacheFile(video) }
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe({ localPath ->
                          cachedVideo = localPath
                          playerBehavior.playbackReady(this)
                  }, { e ->
                          Timber.e(e, "Video prefetch failed")
                  })

    // Unlike the release inside loadVideo, this one also destroys the surface.
    fun release() {
        release(true)
    }

    fun setAutoPlay(autoPlay: Boolean) {
        // The old behavior is destroyed first, so a tap-to-play overlay is removed before the new
        // behavior adds its own. False selects TapToPlayBehavior.
        playerBehavior.destroy(this)
        playerBehavior = if (autoPlay) AutoPlayBehavior() else TapToPlayBehavior()
        playerBehavior.init(this)
    }

    fun setPlayerBehavior(behavior: PlayerBehavior) {
        playerBehavior.destroy(this)
        playerBehavior = behavior
        behavior.init(this)
    }

    // These do nothing while no player exists, for example before the video is cached or after
    // release.
    fun play() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    fun seek(ms: Long) {
        player?.seekTo(ms)
    }

    private fun release(destroySurface: Boolean) {
        player?.release()
        // Clearing the player lets preparePlayer create a new one later.
        player = null
        exoPlayerWrapperDisposable.dispose()
        lastVisibilityToggled = false
        // The image is shown again as a placeholder until a new player reports the ready state.
        binding.articleImageView.visibility = VISIBLE
        if (destroySurface && surface != null) {
            (binding.textureView.surfaceTexture)?.release()
            surface?.release()
            surface = null
        }
    }

    private fun preparePlayer() {
        // Calls without a cached path or with a player already present are ignored, so repeated
        // playbackReady calls do no harm.
        if (player == null && cachedVideo != null) {
            // The player is built with the application context, starts as soon as it is ready, and
            // draws into binding.textureView.
            val impl = ExoPlayerWrapperImpl(context.applicationContext, getVideoComponents())
            impl.setUrl(cachedVideo)
            impl.prepare()
            player = impl
        }
    }

    // Events are delivered on the main thread, so renderVideoEvent can change views directly.
    private fun subscribeToExoPlayerWrapper(player: ExoPlayerWrapper) =
            player.videoEvent
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ event -> renderVideoEvent(event) }, { e -> Timber.e(e, "VideoEventState.onError") })

    private fun getVideoComponents(): VideoComponents {
        return VideoComponents.Builder()
                .setPlayWhenReady(true)
                .setUseProgressBeacon(false)
                .setHandleAudioFocus(false)
                .setSurfaceView(binding.textureView)
                .build()
    }

    // The image is measured with the parent's specs, and its result is forced as EXACTLY on the
    // other children. For example, if the image measures 1080x608, the texture view, error view
    // and overlay are all measured 1080x608, and so is this view.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // We just need the frame size
        binding.articleImageView.measure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.makeMeasureSpec(binding.articleImageView.measuredWidth, MeasureSpec.EXACTLY)
        val height = MeasureSpec.makeMeasureSpec(binding.articleImageView.measuredHeight, MeasureSpec.EXACTLY)
        binding.textureView.measure(width, height)
        binding.geoBlockedError.measure(width, height)
        playerBehavior.measure(width, height)
        setMeasuredDimension(binding.articleImageView.measuredWidth, binding.articleImageView.measuredHeight)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // Under AutoPlayBehavior this creates the player if the video is already cached. Under
        // TapToPlayBehavior it shows the play button.
        playerBehavior.playbackReady(this)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    // release(true) drops the player, so a new surface needs a new player through playbackReady.
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        binding.articleImageView.visibility = VISIBLE
        release(true)
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    override fun renderVideoEvent(state: VideoEventState) {
        // Track errors and playback exceptions are only logged, and the image visibility stays as
        // it was.
        if (state.tracksError > 0) {
            showError(state.errorMessage)
            return
        }
        if (state.playbackException != null) {
            showError(state.errorMessage)
            return
        }
        val playbackState = state.playbackState
        val articleImageView = binding.articleImageView
        // Events that change neither the state nor playWhenReady are skipped.
        if (playbackState != prevPlaybackState || state.playWhenReady != playWhenReady) {
            when (playbackState) {
                // idle, buffering
                1, 2 -> articleImageView.visibility = VISIBLE
                // ready
                3 -> articleImageView.visibility = INVISIBLE
                // ended
                4 -> if (playbackState != prevPlaybackState) {
                    // This runs only when the state first becomes ended, not when only
                    // playWhenReady changes while ended. AutoPlayBehavior seeks to 0 here, so the
                    // video loops.
                    playerBehavior.playbackFinished(player)
                }
            }
            playWhenReady = state.playWhenReady
            prevPlaybackState = playbackState
        }
    }

    /**
     * Logs the error message.
     *
     * @param message Error message
     */
    fun showError(message: String?) {
        // Logs at debug level only; nothing is shown to the user.
        Timber.d(message)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // ON_STOP always pauses. ON_START resumes only if checkVisible had started playback, so a
        // view that is off screen stays paused.
        if (event == Lifecycle.Event.ON_STOP) {
            Timber.v("ExoPlayerSimpleView onStop - pausing")
            pause()
        } else if (event == Lifecycle.Event.ON_START) {
            Timber.v("ExoPlayerSimpleView onStart - playing? %s", lastVisibilityToggled)
            if (lastVisibilityToggled) {
                play()
            }
        }
    }

    // init runs when the behavior is installed and destroy when it is replaced. playbackReady runs
    // on attach, when the surface becomes available, and when the video is ready. measure gets the
    // exact child size, and playbackFinished runs on the ended state. If shouldCheckVisible
    // returns false, checkVisible only resubscribes and never plays or pauses.
    interface PlayerBehavior {
        fun init(view: ExoPlayerSimpleView)
        fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int)
        fun playbackReady(view: ExoPlayerSimpleView)
        fun playbackFinished(player: ExoPlayerWrapper?)
        fun destroy(view: ExoPlayerSimpleView)
        fun shouldCheckVisible(): Boolean
    }

    // Creates the player as soon as playback is ready, and visibility decides whether it plays.
    class AutoPlayBehavior : PlayerBehavior {
        override fun init(view: ExoPlayerSimpleView) {}
        override fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int) {}
        override fun playbackReady(view: ExoPlayerSimpleView) {
            view.preparePlayer()
        }

        override fun playbackFinished(player: ExoPlayerWrapper?) {
            player?.seekTo(0)
        }

        override fun destroy(view: ExoPlayerSimpleView) {}
        override fun shouldCheckVisible() = true
    }

    // Creates the player and pauses it at once, and checkVisible never starts it, so only play()
    // does. At the end it pauses and runs the optional runnable.
    class PlayOnceBehavior @JvmOverloads constructor(
            private val playbackFinishedRunnable: Runnable? = null) : PlayerBehavior {
        override fun init(view: ExoPlayerSimpleView) {}
        override fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int) {}
        override fun playbackReady(view: ExoPlayerSimpleView) {
            view.preparePlayer()
            view.pause()
        }

        override fun playbackFinished(player: ExoPlayerWrapper?) {
            player?.pause()
            if (playbackFinishedRunnable != null) {
                Timber.d("%s mPlaybackFinishedRunnable.run()", player)
                playbackFinishedRunnable.run()
            }
        }

        override fun destroy(view: ExoPlayerSimpleView) {}
        override fun shouldCheckVisible() = false
    }

    // Adds a play-button overlay as a child of the view. It is hidden on init, shown when playback
    // is ready, and tapping it creates the player.
    class TapToPlayBehavior : PlayerBehavior {
        private var binding: ViewTipsVideoPlayBinding? = null
        override fun init(view: ExoPlayerSimpleView) {
            ensurePlayOnTapView(view)
            binding?.root?.visibility = INVISIBLE
            binding?.buttonTipsPlay?.setOnClickListener {
                view.preparePlayer()
                binding?.root?.visibility = INVISIBLE
            }
        }

        override fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            binding?.root?.measure(widthMeasureSpec, heightMeasureSpec)
        }

        override fun playbackReady(view: ExoPlayerSimpleView) {
            binding?.root?.visibility = VISIBLE
        }

        override fun playbackFinished(player: ExoPlayerWrapper?) {
            binding?.run {
                root.visibility = VISIBLE
                // After the end, the button changes to play again, and tapping it seeks the player
                // captured here back to 0.
                buttonTipsPlay.setImageResource(R.drawable.ic_tips_play_again)
                tvTipsPlay.setText(R.string.tips_tap_to_play_again)
                buttonTipsPlay.setOnClickListener {
                    player?.seekTo(0)
                    root.visibility = INVISIBLE
                }
            }
        }

        override fun destroy(view: ExoPlayerSimpleView) {
            binding?.root?.let {
                // Removing the overlay means a replaced behavior leaves no button on the view.
                view.removeView(it)
            }
        }

        override fun shouldCheckVisible() = true
        private fun ensurePlayOnTapView(view: ExoPlayerSimpleView) {
            // The overlay is inflated and added only once for each behavior instance.
            if (binding == null) {
                val binding = ViewTipsVideoPlayBinding.inflate(LayoutInflater.from(view.context))
                view.addView(binding.root)
                this.binding = binding
            }
        }
    }
}
