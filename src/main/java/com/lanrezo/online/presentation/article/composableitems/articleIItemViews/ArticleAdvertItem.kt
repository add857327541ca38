package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.ads.AdConfig
import com.lanrezo.online.domain.ads.MolAdSize
import com.lanrezo.online.domain.ads.Placement
import com.lanrezo.online.domain.ads.Pos
import com.lanrezo.online.presentation.ads.AdvertLoader
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.utils.ViewUtils
import com.lanrezo.online.repository.api.pojo.article.AdvertComponent
import kotlin.math.roundToInt

data class ArticleAdvertItem(
    val advertComponent: AdvertComponent,
    val articleData: ArticleData?,
    val id: String,
    val channel: String,
    val adCount: Int,
    val isTablet: Boolean,
) : ArticleItem {


    @Composable
    override fun Present() {
        val loader = viewModel<AdvertLoader>()
        val activity = LocalContext.current.getActivity()
        // The ad unit, the view and the config lookup all use this position, so each must get the
        // same number.
        val pos = formatPos(adCount)
        val unit = loader.dfpAdUnit(pos, isTablet, channel, false)
        val adView =
            loader.getAdView(
                activity = activity,
                id = id,
                dfpAdUnit = unit,
                pos = pos,
                channel = channel,
                headerBidding = false
            )

        val dpm = DependencyResolverImpl.getInstance().adsSettings
        val adsConfig = dpm.getAdsConfig(
            articleData?.channel ?: "",
            Placement.Article,
            formatPos(adCount)
        )

        BoxWithConstraints(modifier = Modifier.padding(bottom = 16.dp)) {
            adsConfig.let {
                // Sizes are picked for the box's maximum width, rounded to a whole number.
                val adSizes = it.getAdSizesWithAdaptiveInline(
                    activity, convertedDp = ViewUtils.getDpFromPx(
                        activity, this@BoxWithConstraints
                            .maxWidth.value.toInt(),
                    ).roundToInt()
                )

                ArticleAdvert(
                    articleData = articleData,
                    id = pos,
                    adView = adView,
                    adsConfig = it,
                    useLeaderboard = useLeaderboard(activity, it),
                    adSizes = adSizes
                )
            }
        }
    }

    private fun useLeaderboard(
        context: Context,
        adConfig: AdConfig
    ): Boolean {
        // The leaderboard is used only when all three hold: the tablet resource flag, an enabled
        // config, and Leaderboard listed in its sizes.
        return context.resources.getBoolean(R.bool.isTablet) && adConfig.enabled && adConfig.sizes.contains(MolAdSize.Leaderboard)
    }


    /**
     * Numbering the position by the ad count keeps each inline slot in one article distinct.
     */
    private fun formatPos(mId: Int): String {
        return Pos.InlineArticleAd.numbered(mId)
    }
}
