/*
 * Shows an advert slot inside a channel pager and reports its measured height in dp through
 * onHeightChanged. AdvertItemComposable draws a padded background box, with a label for MPU ads.
 * ChannelAdView gets an ad view from the AdvertLoader and asks the loader to load it only after
 * the pager's current page equals pageIndex, then embeds the view with AndroidView. Its listener
 * stores the loaded height in the loader and in local state, sets opacity, and reports the result
 * to the callback. It also reports back to the parent, which then changes padding and collapses
 * its placeholder spacer.
 */
package com.lanrezo.online.presentation.channel.composableitems.ads

import android.view.ViewGroup
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanrezo.online.R
import com.lanrezo.online.presentation.ads.AdvertLoader
import com.lanrezo.online.presentation.ads.AdvertType
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
fun AdvertItemComposable(
    adId: String,
    advertPos: String,
    channelCode: String,
    modifier: Modifier = Modifier,
    advertType: AdvertType,
    loader: AdvertLoader = viewModel(),
    onHeightChanged: (Dp) -> Unit = { _ -> },
    callback: AdvertCallback?,
    pagerState: PagerState?,
    pageIndex: Int
) {
    val density = LocalDensity.current
    val isTablet = LocalResources.current.getBoolean(R.bool.isTablet)
    // Each pair is top then bottom padding in dp. MpuAd always uses 20/32. Other types start at
    // 0/0 and switch to 12/12 once the ad loads.
    val smallPadding = 20 to 32
    val largePadding = 0 to 0
    val pad = remember { mutableStateOf(largePadding) }
    val padding = if (advertType is AdvertType.MpuAd) smallPadding else pad.value
    // A 1dp placeholder is shown until ChannelAdView reports either a load or a failure; after
    // that it is set to 0dp.
    val heightBeforeLoad = remember { mutableStateOf(1.dp) }

    Spacer(modifier = Modifier.height(heightBeforeLoad.value).fillMaxWidth())
    val boxModifier = modifier
        .background(LocalFigmaColors.current.backgroundNeutralLighter)
        .onGloballyPositioned {
            // Layout size arrives in pixels, so it is converted with the current density; for
            // example, 300 px at density 2.0 gives 150 dp. This runs on every positioning pass,
            // not only when the height changes.
            val dp = with(density) { it.size.height.toDp() }
            onHeightChanged(dp)
        }
        .padding(top = padding.first.dp, bottom = padding.second.dp)
        .fillMaxWidth()
    Box(
        modifier = boxModifier,
        contentAlignment = Alignment.Center

    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The "advert" label is drawn only for MpuAd, above the ad view.
            if (advertType == AdvertType.MpuAd) {
                Text(
                    text = stringResource(R.string.advert),
                    modifier = Modifier.fillMaxWidth(),
                    color = LocalFigmaColors.current.textNeutralGreyDark,
                    fontSize = 11.sp,
                    fontFamily = interFontFamily,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
            ChannelAdView(
                isTablet,
                pagerState,
                pageIndex,
                loader,
                advertType,
                adId,
                advertPos,
                channelCode,
                callback,
            ) { isBannerAd ->
                pad.value = if (isBannerAd) 12 to 12 else largePadding
                // The flag is true from onAdLoaded or an already-loaded view, and false from
                // onAdFailedToLoad. On false the padding returns to 0/0, but the spacer collapses
                // in both cases.
                heightBeforeLoad.value = 0.dp
            }
        }
    }
}

@Composable
private fun ChannelAdView(
    isTablet: Boolean,
    pagerState: PagerState?,
    pageIndex: Int,
    loader: AdvertLoader,
    advertType: AdvertType,
    adId: String,
    advertPos: String,
    channelCode: String,
    callback: AdvertCallback?,
    onBannerAdLoaded: (Boolean) -> Unit,
) {
    val isVisibleAd = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val density = LocalDensity.current
    // The starting height comes from the loader, so an ad whose height was stored earlier through
    // setAdHeight reserves that space before it loads again.
    val adHeight = remember { mutableStateOf(loader.getAdHeight(adId, advertType)) }
    val adUnit = loader.dfpAdUnit(advertPos, isTablet, channelCode)
    // Survives configuration changes. It stays 0 until onAdLoaded sets it to 1, and a failure sets
    // it back to 0.
    val alpha = rememberSaveable { mutableFloatStateOf(0f) }

    // Start loading once the pager reaches this ad's page
    LaunchedEffect(pagerState) {
        // While pagerState is null, page is always null, so isVisibleAd stays false and no load
        // starts. Once set to true, the flag is never cleared.
        snapshotFlow { pagerState?.currentPage }.collect { page ->
            val adIndex = pageIndex
            if (page != null && page == adIndex && !isVisibleAd.value) {
                isVisibleAd.value = true
            }
        }
    }
    // Called on every recomposition with the same arguments; the returned view's adLoaded flag
    // decides whether a load is still needed.
    val adView = loader.getAdView(context, adId, adUnit, advertPos, channelCode, false)
    LaunchedEffect(isVisibleAd.value) {
        if (isVisibleAd.value && !adView.adLoaded) {
            // Only the exact channel code "home" gives the "home" page type; every other code is
            // sent as "section".
            val pageType = if (channelCode == "home") "home" else "section"
            loader.loadAd(adView, channelCode, pageType, advertPos)
        }
    }

    // If the view is already loaded when composed, for example one the loader kept from before,
    // the parent is told at once and full opacity is set. Otherwise the saved alpha is applied.
    LaunchedEffect(adView.adLoaded) {
        if (adView.adLoaded) {
            onBannerAdLoaded(true)
            adView.alpha = 1.0f
        } else {
            adView.alpha = alpha.floatValue
        }
    }
    // The same view object can outlive a composition, so it is detached from any previous parent
    // first. Adding a view that already has a parent throws IllegalStateException.
    AndroidView(
        factory = { _ ->
            if (adView.parent != null) {
                (adView.parent as? ViewGroup)?.removeView(adView)
            }
            adView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            adView
        },
        modifier = Modifier
            .animateContentSize()
            .fillMaxWidth()
            .height(adHeight.value),
        update = { parentView ->
            parentView.requestLayout()
            if (parentView.layoutParams == null) {
                // The update block runs on every recomposition, so layout params are restored if
                // they are missing, and the listener is replaced each time.
                parentView.layoutParams =
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            parentView.requestLayout()
            parentView.setListener(
                object :
                    MolAdView.Listener() {
                    override fun onAdLoaded(height: Int) {
                        super.onAdLoaded(height)
                        parentView.adLoaded = true
                        alpha.floatValue = 1.0f
                        // The listener reports height in pixels. It is converted to dp, saved in
                        // the loader under adId, and applied to this slot's height modifier.
                        val dpHeight = with(density) { height.toDp() }
                        loader.setAdHeight(adId, dpHeight)
                        adHeight.value = dpHeight
                        onBannerAdLoaded(true)
                        callback?.onAdResult(Result.success(Unit))
                    }

                    // On failure the view is made transparent, and adHeight keeps its previous
                    // value.
                    override fun onAdFailedToLoad(errorCode: Int) {
                        super.onAdFailedToLoad(errorCode)
                        alpha.floatValue = 0.0f
                        onBannerAdLoaded(false)
                        callback?.onAdResult(Result.failure(Error("Failed to load Ad: $errorCode")))
                    }
                },
            )
        },
    )
}
