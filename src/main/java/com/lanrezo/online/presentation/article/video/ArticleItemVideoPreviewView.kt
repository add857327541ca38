/*
 * Renders an article's hero or video-preview component as a preview image or animated preview,
 * with a play button, bullets and a title, all inflated through a view binding. The adapter's
 * bind() takes the HeroContent out of a HeroComponent or VideoPreviewComponent and stores it in
 * content, and it keeps channelSettings as well. onClick and onAttachedToWindow read only that
 * stored state, so they do nothing until a supported component has been bound. A tap anywhere on
 * the root hands the hero video to the video provider, but only if the geoblock filter allows it
 * at that moment.
 */
package com.lanrezo.online.presentation.article.video

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewArticleItemVideoPreviewBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.presentation.share.Shareable
import com.lanrezo.online.presentation.utils.ContextUtil
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.BulletComponent
import com.lanrezo.online.repository.api.pojo.article.HeroComponent
import com.lanrezo.online.repository.api.pojo.article.HeroContent
import com.lanrezo.online.repository.api.pojo.article.VideoPreviewComponent
import com.lanrezo.online.repository.toEntity
import kotlin.math.max

class ArticleItemVideoPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ArticleDetailAdapter.ArticleViewContract, View.OnClickListener,
    InsetPadding {

    /**
     * Kept from the latest bind; its channelCode is passed to playVideo on click and is null
     * before the first bind.
     */
    private var channelSettings: ChannelSettings? = null
    private lateinit var binding: ViewArticleItemVideoPreviewBinding
    /**
     * HeroContent from the last supported bind; it stays null after an unsupported component,
     * which makes taps and window attachment no-ops.
     */
    private var content: HeroContent? = null

    /**
     * Passed to playVideo as the source label; it is public so the host can override the default.
     */
    var videoSource: String = "article_hero"
    private var settingStore: SettingsStore = DependencyResolverImpl.getInstance().settingStore

    init {
        // ViewGroups skip their own drawing by default; this turns drawing back on so the
        // invalidate() calls in bind take effect.
        setWillNotDraw(false)
        binding = ViewArticleItemVideoPreviewBinding.inflate(LayoutInflater.from(context), this)
        // Called by hand so the click listener is registered when the view is built in code rather
        // than inflated from XML.
        onFinishInflate()
    }

    private fun setButtonActions() {
        // The whole root is one tap target, so every tap reaches onClick regardless of which child
        // was touched.
        binding.root.setOnClickListener(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setButtonActions()
    }

    /**
     * Only the horizontal insets reach the title, and each is floored at grid_4; e.g. left=0 gives
     * grid_4, while a left inset larger than grid_4 is used as is.
     */
    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
        binding.articleTitle.setPadding(
            max(left, resources.getDimensionPixelSize(R.dimen.grid_4)),
            binding.articleTitle.paddingTop,
            max(right, resources.getDimensionPixelSize(R.dimen.grid_4)),
            binding.articleTitle.paddingBottom
        )
    }

    override fun onClick(v: View) {

        // Nothing happens when no content is bound or the hero has no video.
        content?.video?.let { videoChannelData ->
            if (DependencyResolverImpl.getInstance().geoblockFilter.isResourceAvailable(videoChannelData.geoblock.toEntity())) {
                DependencyResolverImpl.getInstance().videoProvider.playVideo(
                    ContextUtil.getActivity(context), channelSettings?.channelCode, videoChannelData, videoSource, "hero", videoChannelData as Shareable
                )
                // The inline preview player is released once playback has been handed to the full
                // player.
                binding.videoPreview.release()
            }
        }
    }

    override fun bind(channelSettings: ChannelSettings, component: BaseComponent?, callbacks: ArticleContentCallbacks?) {
        // Cleared first so a bind with an unsupported component can't leave a stale video to be
        // played on tap.
        content = null
        if (component != null) {
            val heroContent = when (component) {
                is HeroComponent -> component.content
                is VideoPreviewComponent -> component.content
                else -> {
                    // Other component types only update the settings and return, so the views keep
                    // whatever was bound before.
                    this.channelSettings = channelSettings
                    return
                }
            }
            val geoBlocked = !DependencyResolverImpl.getInstance().geoblockFilter.isResourceAvailable(heroContent.video?.geoblock.toEntity())
            if (heroContent.video != null) {
                // The article's paywall flags are copied onto the video's article so playback sees
                // the current paywall state.
                heroContent.video.article?.isPaywalled = callbacks?.articleData?.isPaywall
                heroContent.video.article?.wasPaywalled = callbacks?.articleData?.wasPaywalled
                bind(channelSettings, heroContent.video, geoBlocked)
            } else {
                // Hero without video: the animated preview image is loaded with autoplay, then any
                // still image is loaded after it, and the play button is hidden because there is
                // nothing to play.
                if (heroContent.animatedPreview != null) {
                    binding.videoPreview.loadImage(heroContent.animatedPreview.image, geoBlocked)
                    binding.videoPreview.setAutoPlay(true)
                }
                if (heroContent.image != null) {
                    binding.videoPreview.loadImage(heroContent.image, geoBlocked)
                }
                binding.imPlay.visibility = View.GONE
            }

            binding.bullets.textColor = resources.getColor(R.color.w100_light)
            binding.bullets.bind(channelSettings, BulletComponent(heroContent.bullets), callbacks)

            val experiment = DependencyResolverImpl.getInstance().mvtManager
            // The M+ badge needs both a paywalled article and the premium experiment; null
            // callbacks count as not paywalled.
            val isMPlusArticle = (callbacks?.articleData?.isPaywall ?: false) && experiment.isPremiumEnabled
            binding.articleTitle.isMPlusArticle = isMPlusArticle
            binding.articleTitle.setTags(callbacks?.articleData?.tags ?: emptyList())
            binding.articleTitle.title = heroContent.headline
            invalidate()

            content = heroContent
        }
        // Reached for a null component too, so settings are always updated except on the early
        // return above.
        this.channelSettings = channelSettings
    }

    /**
     * Prefers the animated preview's image over the still image and skips a still whose url is
     * empty; geoblocked videos hide the play button and gradient, and otherwise the button is
     * tinted with the channel's badge colour.
     */
    private fun bind(channelSettings: ChannelSettings, videoData: VideoChannelData, geoBlocked: Boolean) {
        val image = videoData.image
        if (videoData.animatedPreview != null) {
            loadImage(videoData.animatedPreview.image, geoBlocked)
        } else if (image.url.isNotEmpty()) {
            loadImage(image, geoBlocked)
        }
        if (geoBlocked) {
            binding.imPlay.visibility = View.GONE
            binding.videoPreviewGradient.visibility = View.GONE
        } else {
            binding.imPlay.visibility = View.VISIBLE
            binding.videoPreviewGradient.visibility = View.VISIBLE
            val playButtonColor = channelSettings.imageBadgeColor
            binding.imPlay.backgroundTintList = ColorStateList.valueOf(playButtonColor)
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach and reads the hero's own animatedPreview, not the video's, so for a
        // video hero this loads only when the hero itself carries one.
        if (content?.animatedPreview != null) {
            binding.videoPreview.loadVideo(content?.animatedPreview?.url)
        }
    }

    private fun loadImage(imageVO: ImageVO?, geoBlocked: Boolean) {
        // A null image is ignored, leaving the preview unchanged.
        if (imageVO == null) return
        binding.videoPreview.loadImage(imageVO, geoBlocked)
    }
}
