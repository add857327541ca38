package com.lanrezo.online.presentation.comment.ads

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.AdsSettingsStore
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.domain.comments.constants.CommentConstants
import com.lanrezo.online.domain.iap.SubscriptionState
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.repository.api.dto.pojo.CommentConfig
import com.google.android.gms.ads.AdSize
import timber.log.Timber
import java.util.HashMap

class CommentsAdLoader(
    private val context: Context,
    private val commentConfig: CommentConfig,
) {

    private val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance()
    private val adsSettings: AdsSettingsStore = dependencyResolver.adsSettings
    private val adViews: MutableMap<String, MolAdView> = HashMap()
    private val inlineAds: MutableMap<String, CommentInlineAd> = HashMap()
    private var commentSection: String? = null

    fun setCommentPageType(commentPageType: Int) {
        commentSection = mapToDfpSection(commentPageType)
    }

    // Maps the comment page type id to its DFP section name
    private fun mapToDfpSection(
        commentPageType: Int,
    ): String? {
        // Only these page type ids have a section name; any other id yields null, which is then
        // sent as the "section" tag.
        val commentSection: String? = when (commentPageType) {
            CommentConstants.SORT_MY_COMMENTS -> "mycomment"
            CommentConstants.SORT_NEWEST -> "newest"
            CommentConstants.SORT_OLDEST -> "oldest"
            CommentConstants.SORT_BEST_RATED -> "best"
            CommentConstants.SORT_WORST_RATED -> "worst"
            CommentConstants.SORT_AUTHORS_COMMENTS -> "authors"
            else -> null
        }
        return commentSection
    }

    private fun prepareAds(commentConfig: CommentConfig) {
        // Runs once: after views are prepared, later calls keep them rather than rebuilding.
        if (!adViews.isEmpty()) return
        // Subscribers get no ads; both maps stay empty, so the next checkAndLoadAds call checks
        // again.
        if (dependencyResolver.iapStore.subscriptionState == SubscriptionState.Subscribed) return

        val channelCode = commentConfig.channelCode
        val positions =
            adsSettings.getAdsPositions(channelCode, Placement.Comments, "mpu_comments_")

        for ((index, itemPosition) in positions.withIndex()) {
            // Index 0 gives "mpu_comments_1", index 2 gives "mpu_comments_3".
            val adPosition = "mpu_comments_" + (index + 1) // 1 - indexed

            val adConfig = adsSettings.getAdsConfig(
                commentConfig.channelCode,
                Placement.Comments,
                adPosition
            )
            // Positions whose config is not enabled are skipped, so there may be
            // fewer views than positions.
            if (!adConfig.enabled) continue

            val inlineAd = createInlineChannelAdPosition(
                commentConfig.channelCode,
                adPosition
            )
            val adView = prepareAdView(inlineAd, itemPosition)
            // Both maps share the same adPosition key.
            adViews[adPosition] = adView
            inlineAds[adPosition] = inlineAd
        }
    }

    private fun prepareAdView(
        commentInlineAd: CommentInlineAd,
        position: Int,
    ): MolAdView {
        val isTablet = context.resources.getBoolean(R.bool.isTablet)
        val adUnitId: String = dependencyResolver.getDFPAdUnitId(
            commentConfig.channelCode, false,
            commentInlineAd.adPosition, isTablet
        )

        val adSizes: Array<AdSize> =
            dependencyResolver.adsSettings
                .getAdsConfig(commentConfig.channelCode, Placement.Comments, commentInlineAd.adPosition)
                .adSizes

        val adView = MolAdView.createAdView(context)
            .setAdUnitId(adUnitId)
            .setAdSizes(*adSizes)

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        adView.layoutParams = layoutParams
        // The params object is already attached to the view, so setting gravity here still
        // applies.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        // checkAndLoadAds reads both tags back: the inline ad for its position key, R.id.position
        // for the item position.
        adView.tag = commentInlineAd
        adView.setTag(R.id.position, position)
        return adView
    }

    private fun createInlineChannelAdPosition(
        channelCode: String,
        position: String,
    ): CommentInlineAd {
        return CommentInlineAd(channelCode, position)
    }

    fun checkAndLoadAds(onAdLoadCallback: (position: Int, adView: MolAdView) -> Unit) {
        // An empty map means no views have been prepared yet; otherwise the existing views are
        // reused without a new request.
        if (inlineAds.isEmpty()) {
            prepareAds(commentConfig) // populates 'inlineAds' and 'adViews'
            // and load ads
            for (adView in adViews.values) {
                val inlineAd = adView.tag as CommentInlineAd
                // onAdLoadCallback fires only on success; a failure or no connection never calls
                // it.
                loadAdView(adView, inlineAd, commentConfig) { success ->
                    if (success) {
                        val adPosition = inlineAd.adPosition
                        val molAdView = adViews[adPosition]
                        if (molAdView != null) {
                            // A view can have only one parent, so it is detached before being
                            // handed on. removeAllViews also clears any other children of that
                            // parent.
                            if (molAdView.parent is ViewGroup) {
                                (molAdView.parent as ViewGroup).removeAllViews()
                            }

                            val position = adView.getTag(R.id.position) as Int
                            onAdLoadCallback(position, molAdView)
                        }
                    }
                }
            }
        } else {
            // just attach preloaded ones
            for (adView in adViews.values) {
                val inlineAd = adView.tag as CommentInlineAd
                val adPosition = inlineAd.adPosition

                val molAdView = adViews[adPosition]
                if (molAdView != null) {

                    if (molAdView.parent is ViewGroup) {
                        (molAdView.parent as ViewGroup).removeAllViews()
                    }

                    val position = adView.getTag(R.id.position) as Int
                    onAdLoadCallback(position, molAdView)
                }
            }
        }
    }

    private fun loadAdView(
        adView: MolAdView,
        inlineAd: CommentInlineAd,
        commentConfig: CommentConfig,
        onAdLoadedCallback: (success: Boolean) -> Unit,
    ) {
        val code = inlineAd.channelCode
        // When offline, no listener is set and no request is made.
        if (dependencyResolver.connectivity.isConnected()) {
            adView.setListener(object : MolAdView.Listener() {
                override fun onAdLoaded(adHeight: Int) {
                    Timber.d("%s\t%s\tInline comment Ad Loaded", code, inlineAd.adPosition)
                    // The view becomes visible only once an ad has loaded.
                    adView.visibility = View.VISIBLE
                    onAdLoadedCallback(true)
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    Timber.e(
                        "%s - Inline comment Ad Loaded - %s - error: %d",
                        code,
                        inlineAd.adPosition,
                        errorCode,
                    )
                    onAdLoadedCallback(false)
                }
            })

            val adRequest = MolAdRequest.Builder()
                .setAdConfig(
                    dependencyResolver.adsSettings.getAdsConfig(
                        code,
                        Placement.Comments,
                        inlineAd.adPosition,
                    )
                )
                .setTags(this.commentConfig.dfp)
                .setPos(inlineAd.adPosition)
                .setContentUrl(commentConfig.articleUrl)
                .setTag("article", commentConfig.articleId.toString())
                .setTag("channelCode", code)
                .setTag("section", commentSection)
                .setIsPaywalled(commentConfig.isPaywalled)
                .setWasPaywalled(commentConfig.wasPaywalled)
                .build()

            adView.loadAd(adRequest)
        }
    }
}
