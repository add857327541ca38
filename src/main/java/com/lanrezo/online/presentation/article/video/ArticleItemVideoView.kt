/*
 * Shows an inline article video as an image with a caption and share button, and paints a play
 * overlay on top of the children in onDrawForeground. The adapter-facing bind() picks the autoplay
 * flag from the callbacks, or else from the settings store, then hands off to the public bind(),
 * which sets the image, caption and overlay colour and stores mVideoData last. Taps on the share
 * button open a share through ShareInteractor, and taps on any other wired child launch playback
 * through the video provider. Child views are looked up in bindViews after inflation and are used
 * null-safely throughout.
 */
package com.lanrezo.online.presentation.article.video

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.presentation.home.views.ExoPlayerSimpleView
import com.lanrezo.online.presentation.share.Shareable
import com.lanrezo.online.presentation.share.delegate.ShareInteractor
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.presentation.utils.ContextUtil
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.presentation.widget.MolImageView
import com.lanrezo.online.presentation.widget.PlayCanvasOverlay
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.VideoComponent
import kotlin.math.max

class ArticleItemVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ArticleDetailAdapter.ArticleViewContract, View.OnClickListener,
    InsetPadding {

    //region Fields

    private var mVideoPreview: ExoPlayerSimpleView? = null
    /**
     * Found by id in bindViews; each stays null if the layout has no view with that id.
     */
    private var mImageView: MolImageView? = null
    private var mCaptionTv: TextView? = null
    private var mShareButton: ImageButton? = null

    private var channelSettings: ChannelSettings? = null
    /**
     * Set only at the end of the public bind; onClick and onAttachedToWindow depend on it, and
     * taps are ignored while it is null.
     */
    private var mVideoData: VideoChannelData? = null

    private var settingStore: SettingsStore? = DependencyResolverImpl.getInstance().settingStore

    /**
     * Labels passed to playVideo and ShareInteractor; they are public so hosts can replace the
     * defaults.
     */
    var videoSource: String = "article"
    var shareSource: String = "inline_video_caption"

    /**
     * Built once at construction, sized from article_detail_play_button_size; that size is given
     * both to the constructor and to setPlayButtonSize.
     */
    private var mPlayCanvasOverlay: PlayCanvasOverlay = run {
        val playButtonSize = context.resources.getDimensionPixelSize(R.dimen.article_detail_play_button_size)
        PlayCanvasOverlay(playButtonSize).apply {
            setPlayButtonSize(playButtonSize)
        }
    }

    //endregion

    init {
        // Keeps draw passes enabled so onDrawForeground runs and the play overlay is painted.
        setWillNotDraw(false)
        inflate(context, R.layout.view_article_item_video, this)
        // Called by hand so bindViews fills the child fields before anything uses them.
        onFinishInflate()
    }

    private fun setButtonActions() {
        // All four children share onClick, which tells the share button apart by its id.
        mCaptionTv?.setOnClickListener(this)
        mImageView?.setOnClickListener(this)
        mVideoPreview?.setOnClickListener(this)
        mShareButton?.setOnClickListener(this)
    }

    fun setAspectRatio(aspectRatio: Float) {
        mImageView?.setAspectRatio(aspectRatio)
    }

    /**
     * Takes a raw url and, unlike the private ImageVO overload, leaves the scale type unchanged.
     */
    fun loadImage(url: String?) {
        mImageView?.loadImage(url)
    }

    fun setCaption(caption: String?) {
        mCaptionTv?.text = caption
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
        setButtonActions()
    }

    private fun bindViews() {
        mVideoPreview = findViewById(R.id.video_preview)
        mImageView = findViewById(R.id.article_image_view)
        mCaptionTv = findViewById(android.R.id.text1)
        mShareButton = findViewById(R.id.btn_share)
    }

    public override fun onDrawForeground(canvas: Canvas) {
        // The overlay is drawn after super, so it sits above the children.
        super.onDrawForeground(canvas)
        drawOverlay(canvas)
    }

    private fun drawOverlay(canvas: Canvas) {
        mPlayCanvasOverlay?.draw(canvas)
    }

    /**
     * Only the left inset is used, floored at grid_2, and right padding is forced to 0; e.g.
     * left=0 with grid_2 of 16px gives 16px on the left and 0 on the right.
     */
    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
        mCaptionTv?.setPadding(
            max(left, resources.getDimensionPixelSize(R.dimen.grid_2)), mCaptionTv?.paddingTop ?: 0, 0, mCaptionTv?.paddingBottom ?: 0
        )
    }

    override fun onClick(v: View) {
        val videoData = mVideoData
        if (videoData != null) {
            if (v.id == R.id.btn_share) {
                // The share button shares the article id and the video's shareable data instead of
                // starting playback.
                ShareInteractor.create(ContextProviderImpl.newInstance(context), "video_share", shareSource)
                    .shareSelected(videoData.articleId, videoData.createShareableData(), 2)
            } else {
                // Any other wired child starts full playback, and the inline preview player is
                // then released.
                DependencyResolverImpl.getInstance().videoProvider.playVideo(
                    ContextUtil.getActivity(context), channelSettings?.channelCode, videoData, videoSource, "article",
                    videoData as Shareable
                )
                mVideoPreview?.release()
            }
        }
    }

    override fun bind(channelSettings: ChannelSettings, component: BaseComponent?, callbacks: ArticleContentCallbacks?) {
        if (component != null) {
            // Callbacks asking for autoplay win; otherwise the settings store decides, and a null
            // store means no autoplay.
            var shouldAutoplayVideo = false
            if (callbacks?.isAutoPlayEnabled == true) {
                shouldAutoplayVideo = true
            } else{
                val settingsStore = settingStore
                if (settingsStore?.isAutoPlayVideosEnabled ?: false) {
                    shouldAutoplayVideo = true
                }
            }
            // Other component types only store the settings and leave the views as they were.
            if (component is VideoComponent) {
                val videoContent = component.content

                // Paywall flags are copied from the article data onto the video's article before
                // it is bound.
                videoContent.article?.isPaywalled = callbacks?.articleData?.isPaywall
                videoContent.article?.wasPaywalled = callbacks?.articleData?.wasPaywalled
                bind(channelSettings, videoContent, shouldAutoplayVideo)
                invalidate()
            }
        }
        this.channelSettings = channelSettings
    }

    /**
     * The animated preview image is used only when autoplay is on, and it switches the overlay to
     * "watch full video"; otherwise a non-empty still is shown. If neither branch applies, no
     * image is loaded and the overlay mode is left unchanged. The aspect ratio always comes from
     * the still image, even when the animated image is shown.
     */
    fun bind(channelSettings: ChannelSettings, videoData: VideoChannelData, autoPlayEnabled: Boolean) {
        this.channelSettings = channelSettings
        val image = videoData.image
        if (videoData.animatedPreview != null && autoPlayEnabled) {
            loadImage(videoData.animatedPreview.image)
            mPlayCanvasOverlay?.showWatchFullVideo(true)
        } else if (image.url.isNotEmpty()) {
            loadImage(image)
            mPlayCanvasOverlay?.showWatchFullVideo(false)
        }
        if (image.url.isNotEmpty()) {
            mImageView?.setAspectRatio(image.aspectRatio)
        }
        mCaptionTv?.text = videoData.headline
        mPlayCanvasOverlay?.setPlayColor(channelSettings.channelColour)
        mVideoData = videoData
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val videoData = mVideoData
        // Only the settings store is checked here, so autoplay requested through the callbacks
        // shows the animated image but starts the video only when the setting is also on.
        if (videoData?.animatedPreview != null && settingStore?.isAutoPlayVideosEnabled == true) {
            mVideoPreview?.loadVideo(mVideoData?.animatedPreview?.url)
        }
    }

    private fun loadImage(imageVO: ImageVO?) {
        if (imageVO == null) return
        // FIT_XY stretches the image to the view's bounds, so its proportions rely on the aspect
        // ratio set in bind.
        mImageView?.scaleType = ImageView.ScaleType.FIT_XY
        mImageView?.loadImage(imageVO.url)
    }
}
