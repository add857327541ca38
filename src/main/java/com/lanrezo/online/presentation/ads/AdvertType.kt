/*
 * Defines two ad formats, each with a starting height in dp and top and bottom padding given as
 * dimen resource ids rather than pixel values.
 */
package com.lanrezo.online.presentation.ads

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lanrezo.online.R

sealed class AdvertType(
    val initialHeight: Dp,
    val paddingTop: Int,
    val paddingBottom: Int
) {
    data object BannerAd : AdvertType(0.dp, R.dimen.banner_padding_top, R.dimen.banner_padding_bottom)
    data object MpuAd : AdvertType(250.dp, R.dimen.mpu_padding_top, R.dimen.mpu_padding_bottom)
}
