/*
 * Builds a single banner ad view at construction and configures it from the ads settings for the
 * article's channel, the Gallery placement and the given position. It then appends the view to the
 * given container. loadAd sets a listener and requests an ad with that config plus position and
 * article tags. The delegate observes the activity lifecycle, and on destroy it empties the
 * container and drops the ad view. After that, both calls in loadAd are skipped because the holder
 * is null.
 */
package com.lanrezo.online.presentation.galleryconstraint

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.presentation.article.pojo.BaseArticleData
import com.lanrezo.online.presentation.utils.DisplayUtils

class BannerDelegate(
    val activity: AppCompatActivity,
    val pos: String,
    val article: BaseArticleData,
    val view: ViewGroup
) : DefaultLifecycleObserver {

    private var adViewHolder: MolAdView? = null

    init {
        adViewHolder = MolAdView.createAdView(view.context)
        // Registering here ties cleanup to the activity, so onDestroy runs when the activity is
        // destroyed.
        activity.lifecycle.addObserver(this)

        val adsConfig =
            DependencyResolverImpl.getInstance().adsSettings.getAdsConfig(
                article.channel,
                Placement.Gallery,
                pos
            )
        adViewHolder?.apply {
            // The unit id varies with channel, position and the tablet resource flag.
            setAdUnitId(DependencyResolverImpl.getInstance().getDFPAdUnitId(
                article.channel,
                false,
                pos,
                activity.resources.getBoolean(R.bool.isTablet)
            ))
            // The sizes depend on the current display width in dp, and the returned array is
            // spread into the vararg.
            setAdSizes(
                *adsConfig.getAdSizesWithAdaptive(
                    context,
                    DisplayUtils.getDisplayWidthDp(activity)
                )
            )
            setMaxHeightDp(100)
            setFadeEnabled(false)
        }

        view.addView(adViewHolder)
    }

    fun loadAd(listener: MolAdView.Listener) {
        adViewHolder?.setListener(listener)
        // The config is fetched again for each load rather than reused from init.
        adViewHolder?.loadAd(
            MolAdRequest.Builder()
                .setAdConfig(
                    DependencyResolverImpl.getInstance().adsSettings.getAdsConfig(
                        article.channel,
                        Placement.Gallery,
                        pos
                    )
                )
                .setPos(pos)
                .setArticleTags(article)
                .setTag("pos", pos)
                .setTag("channelCode", article.channel)
                .build()
        )
    }

    override fun onDestroy(owner: LifecycleOwner) {
        destroy()
    }

    fun destroy() {
        // This removes every child of the container, not only the ad view added in init.
        view.removeAllViews()
        adViewHolder = null
    }
}
