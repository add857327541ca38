/*
 * Renders an inline advert as an article list item. Present works out a numbered slot position and
 * asks the AdvertLoader view model for an ad view that does not load yet. It then fetches the
 * slot's ad configuration, measures the available width and passes everything to ArticleAdvert.
 * ArticleAdvert chooses the ad sizes and hosts the platform view in an AndroidView. It requests
 * the ad from the update block only while the view has no loaded ad, and a failed load sets
 * remembered state that drops the whole labelled block.
 */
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
import com.lanrezo.online.repository.api.pojo.article.AdvertComponent
import kotlin.math.roundToInt
import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.lanrezo.online.domain.ads.gdpr.MolAdRequest
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.LocalFigmaColors
import com.google.android.gms.ads.AdSize

/**
 * One advert slot: adCount numbers the slot position, and isTablet is used only for the ad unit
 * lookup.
 */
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
        val pos = formatPos(adCount)
        val unit = loader.dfpAdUnit(pos, isTablet, channel, false)
        // loadAd is false, so no request is made here; ArticleAdvert's update block sends it once
        // the view is hosted.
        val adView =
            loader.getAdView(
                context = activity,
                adId = id,
                adUnitId = unit,
                pos = pos,
                channelCode = channel,
                loadAd = false
            )

        val dpm = DependencyResolverImpl.getInstance().adsSettings
        // The config is keyed by the article's own channel, or an empty channel when articleData
        // is null, not by the channel field used for the ad unit.
        val adsConfig = dpm.getAdsConfig(
            articleData?.channel ?: "",
            Placement.Article,
            formatPos(adCount)
        )

        BoxWithConstraints(modifier = Modifier.padding(bottom = 16.dp)) {
            adsConfig.let {
                // The constraint width in dp, rounded to an integer, lets the config compute an
                // adaptive inline size for the space this item actually gets.
                val adSizes = it.getAdSizesWithAdaptiveInline(
                    activity, width = this@BoxWithConstraints
                        .maxWidth.value.roundToInt()
                )

                ArticleAdvert(
                    data = articleData,
                    adPosition = pos,
                    adView = adView,
                    adConfig = it,
                    isLeaderboard = useLeaderboard(activity, it),
                    adSizes = adSizes
                )
            }
        }
    }

    /**
     * True only when the isTablet resource flag is set, the config is enabled and its sizes
     * include Leaderboard; the isTablet field plays no part here.
     */
    private fun useLeaderboard(
        context: Context,
        adConfig: AdConfig
    ): Boolean {
        return context.resources.getBoolean(R.bool.isTablet) && adConfig.enabled && adConfig.sizes.contains(MolAdSize.Leaderboard)
    }


    /**
     * Turns the slot counter into the numbered inline-article position, which is used for the ad
     * unit, the view and the request pos.
     */
    private fun formatPos(mId: Int): String {
        return Pos.InlineArticleAd.numbered(mId)
    }
}


/**
 * Draws the advert label above the hosted view and owns the load request; adSizes matters only
 * when the slot is neither leaderboard nor expandable and the config lists its own sizes.
 */
@SuppressLint("MutableCollectionMutableState")
@Composable
fun ArticleAdvert(
    data:ArticleData? = null,
    adPosition: String,
    adView: MolAdView,
    adConfig: AdConfig,
    isLeaderboard: Boolean,
    adSizes :  Array<AdSize> = emptyArray()
) {
    // Kept across recompositions, so once a load fails the block stays hidden while this
    // composable remains in composition.
    val adFailedToLoad = remember { mutableStateOf(false) }
    if (!adFailedToLoad.value) {
        Column(
            Modifier
                .background(LocalFigmaColors.current.backgroundNeutralLighter)
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.advert),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                color = LocalFigmaColors.current.textNeutralGreyDark,
                fontSize = 11.sp,
                fontFamily = interFontFamily,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
            // Leaderboard slots use only the leaderboard size; other slots never request it
            val sizes: Array<AdSize> = if (isLeaderboard) {
                arrayOf(AdSize.LEADERBOARD)
            } else {
                // Example: with a non-leaderboard slot, a non-expandable config, non-empty config
                // sizes and adSizes [MEDIUM_RECTANGLE, LEADERBOARD], the result is
                // [MEDIUM_RECTANGLE].
                if (adConfig.expandable){
                    arrayOf(AdSize.MEDIUM_RECTANGLE)
                }else if(adConfig.adSizes.isNotEmpty()){
                    adSizes.filter { it != AdSize.LEADERBOARD }.toTypedArray()
                } else {
                    arrayOf(
                        AdSize.MEDIUM_RECTANGLE,
                    )
                }
            }

            // Sizes are set during each composition of this column, before the load call in
            // update.
            adView.setAdSizes(*sizes)

            // factory first detaches the loader-supplied view from any previous parent, because an
            // Android view that still has a parent cannot be added to another.
            AndroidView(
                modifier = Modifier.fillMaxWidth(),
                factory = {
                    if (adView.parent != null) {
                        (adView.parent as? ViewGroup)?.removeView(adView)
                    }
                    adView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    adView
                },
                update = {

                    it.requestLayout()
                    if (it.layoutParams == null) {
                        // If no layout params are set, the same full-width, wrap-content params
                        // are restored so the view measures consistently.
                        it.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                    if (!(it.adLoaded)) {
                        // This runs only until onAdLoaded sets adLoaded, so later updates do not
                        // request again. Sponsored articles disable direct ads, a null article
                        // counts as not sponsored, and each request carries a new correlator.
                        it.loadAd(
                            MolAdRequest.Builder()
                                .setPos(adPosition)
                                .setArticleTags(data)
                                .setDisableDirectAds(
                                    data?.sponsored?:false
                                )
                                .setAdConfig(
                                    DependencyResolverImpl.instance.adsSettings.getAdsConfig(
                                        data?.channel ?: "",
                                        Placement.Article,
                                        adPosition
                                    )
                                )
                                .setTag("correlator", MolAdView.createCorrelator())
                                .build()
                        )
                    }
                    it.requestLayout()
                    it.setListener(object : MolAdView.Listener() {
                        override fun onAdLoaded(adHeight: Int) {
                            // Marks the view so that the guard in update skips further loads.
                            it.adLoaded = true
                            super.onAdLoaded(adHeight)

                        }

                        override fun onAdFailedToLoad(errorCode: Int) {
                            // Setting this state removes the label and the ad view on the next
                            // recomposition.
                            adFailedToLoad.value = true
                            super.onAdFailedToLoad(errorCode)
                        }
                    })
                }
            )
        }
    }
}
