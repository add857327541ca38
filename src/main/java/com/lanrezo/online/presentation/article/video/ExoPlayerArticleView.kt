/*
 * Inline article video that plays a muted preview and starts or pauses it as the view scrolls in
 * and out of sight. setVideoData creates the player presenter, taken from an activity-scoped
 * ViewModelProvider keyed by a session string, so views in one activity that use the same key
 * share one presenter. Attaching to the window registers the view with the presenter, a draw
 * listener and an activity lifecycle observer, and detaching undoes all three. Each draw and each
 * activity resume runs checkVisible, which acts only when visibility changes. The presenter pushes
 * ControlEventState updates into renderControlEvent, which drives the poster image, the media
 * control and the advert label.
 */
package com.lanrezo.online.presentation.article.video

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.AdOverlayInfo
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewSimpleExoplayerArticleBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.share.Shareable
import com.lanrezo.online.presentation.utils.ContextUtil
import com.lanrezo.online.presentation.utils.ResourceProviderImpl
import com.lanrezo.online.presentation.utils.functions.Func0
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.presentation.videoplayer.states.ControlEventState
import com.lanrezo.online.presentation.videoplayer.states.MediaControl
import com.lanrezo.online.presentation.videoplayer.view.IPlayerPresenter
import com.lanrezo.online.presentation.videoplayer.view.MultiPlayerPresenter
import com.lanrezo.online.presentation.videoplayer.view.PlayerPresenter
import com.lanrezo.online.presentation.videoplayer.view.PlayerViewModel
import com.lanrezo.online.presentation.videoplayer.view.SharedPlayerViewModel
import com.lanrezo.online.presentation.videoplayer.view.mediacontrol.MolMediaControl
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import timber.log.Timber

class ExoPlayerArticleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseRichView(context, attrs, defStyleAttr), IPlayerPresenter.ViewContract, LifecycleObserver {
    private lateinit var binding: ViewSimpleExoplayerArticleBinding
    /**
     * Activity-scoped model used to check whether the drag player is active and to dismiss it when
     * the user maximizes.
     */
    private val sharedViewModel: SharedPlayerViewModel =
        ViewModelProvider(ContextUtil.getActivity(context)).get(SharedPlayerViewModel::class.java)
    private val rect = Rect()
    private var attachedToWindow = false
    /**
     * True after a visibility-driven resume and false after any pause, so checkVisible calls
     * resume or pause only once per transition and not on every frame.
     */
    private var lastVisibilityToggled = false
    private var playerPresenter: IPlayerPresenter? = null
    private val prefetchSubscription: Disposable = Disposables.empty()
    private val exoPlayerWrapperSubscription: Disposable = Disposables.empty()
    /**
     * Built in init after the layout is inflated, but added to the ViewTreeObserver only while the
     * view is attached.
     */
    private val onDrawListener: ViewTreeObserver.OnDrawListener
    private var externalAdvertOverlay: View? = null
    private var maximizeAction: Action? = null
    /**
     * Set once from the first itemId and then kept; it is the ViewModel key and is also passed to
     * the maximized player.
     */
    private var session: String? = null

    init {
        inflateLayout(context)
        onDrawListener = ViewTreeObserver.OnDrawListener { checkVisible() }
    }

    /**
     * Runs only until a presenter exists. With itemId 42 the key becomes "42", and later data with
     * another id still uses "42". The factory runs only when the activity has no PlayerViewModel
     * for that key, so only a newly made presenter is muted here. A reused presenter keeps its
     * mute state, but setDefaultPlayWhenReady(false) is applied in both cases.
     */
    private fun initPresenter(session: Long) {
        if (playerPresenter != null) return
        if (this.session == null) this.session = session.toString()
        playerPresenter = ViewModelProvider(ContextUtil.getActivity(context), object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val presenter = PlayerPresenter.newInstance(DependencyResolverImpl.getInstance(), ResourceProviderImpl.newInstance(context))
                    presenter.setMuted(true)
                    return PlayerViewModel(presenter) as T
                }
            }).get(this@ExoPlayerArticleView.session
                ?: session.toString(), PlayerViewModel::class.java).presenter
        playerPresenter?.setDefaultPlayWhenReady(false)
        Timber.d("PlayerPresenter: %s", playerPresenter)
    }

    override fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_simple_exoplayer_article, this, true)
        // The layout is inflated into this view, so the binding is bound to this.
        binding = ViewSimpleExoplayerArticleBinding.bind(this)
        onFinishInflate()
    }

    /**
     * A non-null overlay marks setup as done, so later calls leave the media control configuration
     * unchanged.
     */
    override fun bindViews() {
        if (externalAdvertOverlay != null) {
            return
        }
        binding.mediaControl.apply {
            show(0)
            setMinimizeButtonAvailable(false)
            setInlinePadding(true)
        }
        externalAdvertOverlay = findViewById(R.id.externalAdvertOverlay)
    }

    /**
     * Exits early when the view is detached, has no presenter, is maximized or a drag player is
     * active. Otherwise it compares the on-screen height with the measured height. With a height
     * of 400, 200 visible pixels gives 0.5, below 0.6, so a playing video pauses; 300 visible
     * gives 0.75, so a paused video resumes. A false getGlobalVisibleRect or a zero height counts
     * as not visible, and the zero check comes before the division.
     */
    private fun checkVisible() {
        if (!isAttachedToWindowCompat() || playerPresenter == null || isMaximized() || sharedViewModel.isDragPlayerActive()) {
            return
        }

        if (!getGlobalVisibleRect(rect) || measuredHeight == 0 || rect.height().toFloat() / measuredHeight < AUTOPLAY_VISIBILITY_RATIO) {
            if (lastVisibilityToggled) {
                playerPresenter?.pause()
                exoPlayerWrapperSubscription.dispose()
                lastVisibilityToggled = false
                Timber.w("Not visible, pausing...")
            }
        } else if (!lastVisibilityToggled) {
            playerPresenter?.resume(true)
            lastVisibilityToggled = true
            Timber.w("Visible, playing...")
        }
    }

    /**
     * Only a MultiPlayerPresenter can report itself maximized; any other presenter counts as
     * inline.
     */
    private fun isMaximized(): Boolean {
        val pp = playerPresenter
        if (pp is MultiPlayerPresenter) {
            if (pp.isMaximized) {
                return true
            }
        }
        return false
    }

    /**
     * If setVideoData has not run yet there is no presenter, so attachView is skipped here.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        playerPresenter?.attachView(this)
        Timber.d("PlayerClientPresenter attachView %s", playerPresenter)
        attachedToWindow = true
        viewTreeObserver.addOnDrawListener(onDrawListener)
        ContextUtil.getActivity(context).lifecycle.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        // While maximized, playback is left running for the full-screen player. Resetting the flag
        // lets the next visible draw resume.
        if (!isMaximized()) {
            playerPresenter?.pause()
            lastVisibilityToggled = false
        }
        playerPresenter?.detachView(this)
        prefetchSubscription.dispose()
        exoPlayerWrapperSubscription.dispose()
        attachedToWindow = false
        binding.adContainer.removeAllViews()
        viewTreeObserver.removeOnDrawListener(onDrawListener)
        ContextUtil.getActivity(context).lifecycle.removeObserver(this)
        super.onDetachedFromWindow()
    }

    override fun isAttachedToWindowCompat(): Boolean {
        return attachedToWindow
    }

    fun loadImage(imageVO: ImageVO) {
        binding.articleImageView.setAspectRatio(imageVO.aspectRatio)
        binding.articleImageView.loadImage(imageVO.url)
    }

    /**
     * Must be called before playback. The maximize action unmutes and opens the video provider
     * with the current video data and the session key, but the media control receives it only
     * through renderControlEvent when no external ad is playing.
     */
    fun setVideoData(channelCode: String?, data: VideoChannelData, videoSource: String?, videoPlayerType: String?) {
        initPresenter(data.itemId)
        playerPresenter?.setVideoData(channelCode, data, videoSource, videoPlayerType, false)

        maximizeAction = Action {
            playerPresenter?.setMuted(false)
            DependencyResolverImpl.getInstance().videoProvider.playVideo(
                ContextUtil.getActivity(this@ExoPlayerArticleView.context),
                channelCode,
                playerPresenter?.videoData,
                videoSource,
                videoPlayerType,
                null,
                session.toString())
        }
    }

    /**
     * The image view alone decides the size. The texture view, the controls and the ad container
     * are measured to exactly its width and height, and this view's height comes from the media
     * control.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        binding.articleImageView.measure(widthMeasureSpec, heightMeasureSpec)
        val newWidthMeasureSpec = makeMeasureSpec(binding.articleImageView.measuredWidth, EXACTLY)
        val newHeightMeasureSpec = makeMeasureSpec(binding.articleImageView.measuredHeight, EXACTLY)
        binding.textureView.measure(newWidthMeasureSpec, newHeightMeasureSpec)
        binding.mediaControl.measureWithVideoSize(newWidthMeasureSpec, newHeightMeasureSpec)
        binding.adContainer.measure(newWidthMeasureSpec, newHeightMeasureSpec)
        setMeasuredDimension(binding.articleImageView.measuredWidth, binding.mediaControl.measuredHeight)
    }

    override fun initMediaControl(title: String) {
        binding.mediaControl.setVideoHandler(playerPresenter?.videoHandler)
    }

    override fun setShareable(shareable: Shareable) {
        binding.mediaControl.setShareable(shareable)
    }

    override fun getAdContainer(): FrameLayout {
        return binding.adContainer
    }

    /**
     * No ad overlay views are reported.
     */
    override fun getAdOverlayCallback(): Func0<List<AdOverlayInfo>> {
        return Func0 { emptyList() }
    }

    override fun getSurfaceView(): View {
        return binding.textureView
    }

    /**
     * Because this does nothing, a TOGGLE_CONTROLS event can show the controls but never hide
     * them.
     */
    override fun hideControls() {
        /* no-op */
    }

    /**
     * An error message ends handling early. The state is a bit mask, and each flag is tested on
     * its own. For example, a state holding both VIDEO_CONTROLS and EXTERNAL_AD refreshes the
     * controls, removes the maximize button and shows the advert label. shutterVisibility shows or
     * hides the article image over the video.
     */
    override fun renderControlEvent(state: ControlEventState) {
        if (state.errorMessage != null) {
            showError(state.errorMessage)
            return
        }
        Timber.d("%s renderControlEvent %s", this, state)
        val action: Int = state.state
        binding.articleImageView.setVisibility(if (state.shutterVisibility) View.VISIBLE else View.GONE)
        val mediaControl = binding.mediaControl
        // Toggle controls flag
        if (action and ControlEventState.TOGGLE_CONTROLS == ControlEventState.TOGGLE_CONTROLS) {
            if (mediaControl.isShowing()) {
                hideControls()
            } else {
                mediaControl.show(0L, MolMediaControl.InteractionType.TOUCH)
            }
        }
        // Sync/update flag
        if (action and ControlEventState.VIDEO_CONTROLS == ControlEventState.VIDEO_CONTROLS) {
            mediaControl.show(0L, MolMediaControl.InteractionType.UPDATE)
        }
        // Advert playing flag
        if (action and ControlEventState.EXTERNAL_AD == ControlEventState.EXTERNAL_AD) {
            // Passing null removes the maximize button for the whole advert, and the else branch
            // restores the stored action when the advert ends.
            mediaControl.setMaximizeButtonAvailable(null)
            setAdvertLabelOverlayVisible(true)
        } else {
            mediaControl.setMaximizeButtonAvailable(maximizeAction)
            setAdvertLabelOverlayVisible(false)
        }
        mediaControl.render(state)
    }

    /**
     * Does nothing until bindViews has found the overlay.
     */
    private fun setAdvertLabelOverlayVisible(visible: Boolean) {
        if (externalAdvertOverlay != null) {
            externalAdvertOverlay!!.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun getMediaControlIntent(): Observable<MediaControl> {
        // Runs as a side effect on each emission, for every subscriber, before the presenter
        // receives the intent.
        return binding.mediaControl.mediaControlIntent.doOnNext(Consumer { action: MediaControl ->
            // Maximize action
            if (action.action == 2) {
                playerPresenter?.setMuted(false)
                if (sharedViewModel.isDragPlayerActive()) {
                    sharedViewModel.dismissDragPlayer()
                }
            }
        })
    }

    override fun showError(message: String) {
        Timber.d(message)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        checkVisible()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Pauses on every activity pause, even while maximized, and clears the flag so the next
        // visible check can resume.
        playerPresenter?.pause()
        lastVisibilityToggled = false
    }

    override fun isInlineView(): Boolean {
        return true
    }

    companion object {
        /**
         * Fraction of the view height that must be on screen before playback starts.
         */
        private const val AUTOPLAY_VISIBILITY_RATIO = 0.6f
    }
}
