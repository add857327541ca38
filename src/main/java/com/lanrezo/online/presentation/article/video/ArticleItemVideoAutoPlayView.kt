/*
 * Shows an inline autoplay video item inside an article: a preview image at a set aspect ratio, a
 * caption, and an ExoPlayer view fed with the video data. The adapter calls bind with a
 * VideoComponent, which loads the image, sets the headline as the caption and hands the content to
 * the player. Child views are looked up once after inflation, and every use of them is null-safe.
 */
package com.lanrezo.online.presentation.article.video

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanrezo.online.R
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.presentation.widget.MolImageView
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.VideoComponent

import kotlin.math.max

class ArticleItemVideoAutoPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ArticleDetailAdapter.ArticleViewContract, InsetPadding {
    private var mVideoPlayer: ExoPlayerArticleView? = null
    private var mImageView: MolImageView? = null
    private var mCaptionTv: TextView? = null

    init {
        inflate(context, R.layout.view_article_item_video_autoplay, this)
        // A view built in code is not notified when it inflates its own layout, so this call is
        // needed to bind the child views. When the view comes from XML, this runs again and simply
        // binds the same views twice.
        onFinishInflate()
    }

    fun setAspectRatio(aspectRatio: Float) {
        mImageView?.setAspectRatio(aspectRatio)
    }

    fun loadImage(url: String?) {
        mImageView?.loadImage(url)
    }

    fun setCaption(caption: String?) {
        mCaptionTv?.text = caption
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    private fun bindViews() {
        mVideoPlayer = findViewById(R.id.video_preview) //ExoPlayer holder
        mImageView = findViewById(R.id.article_image_view)
        mCaptionTv = findViewById(android.R.id.text1)
    }

    /**
     * Only the left inset is used, and the caption never gets less than grid_2 left padding. The
     * right padding is forced to 0, and top and bottom are kept.
     */
    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
        mCaptionTv?.apply {
            setPadding(
                    max(left, resources.getDimensionPixelSize(R.dimen.grid_2)),
                    paddingTop,
                    0,
                    paddingBottom
            )
        }
    }

    /**
     * The component must be a VideoComponent or null; a null component leaves the view unchanged,
     * and any other type throws ClassCastException at the cast.
     */
    override fun bind(
        channelSettings: ChannelSettings,
        component: BaseComponent?,
        callbacks: ArticleContentCallbacks?
    ) {
        (component as VideoComponent?)?.apply {
            // Paywall flags are copied from the callbacks' article data onto the video's article
            // before it reaches the player; null callbacks set both flags to null.
            content.article?.isPaywalled = callbacks?.articleData?.isPaywall
            content.article?.wasPaywalled = callbacks?.articleData?.wasPaywalled
            content.image.apply {
                loadImage(this)
                mImageView?.setAspectRatio(this.aspectRatio)
            }
            mCaptionTv?.text = content.headline
            invalidate()
            // Labels this playback as inline within an article for the player.
            mVideoPlayer?.setVideoData(
                    channelSettings.channelCode,
                    content,
                    "inline",
                    "article"
            )
        }
    }

    private fun loadImage(imageVO: ImageVO?) {
        // FIT_XY stretches the image to the view bounds, so the aspect ratio set on the view
        // controls its shape.
        mImageView?.scaleType = ImageView.ScaleType.FIT_XY
        mImageView?.loadImage(imageVO?.url)
    }
}
