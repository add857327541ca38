package com.lanrezo.online.presentation.base.activity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.home.composables.bottomFloatingBtnMargin
import com.lanrezo.online.presentation.mediahub.player.MediaFloatingButton

/**
 * The podcast floating button at the bottom end of an activity's window. It is lifted above the
 * banner ad when the screen has an ad container, and above the bottom bar of a single article.
 */
@Composable
fun FloatingButtonContent(hasAdContainer: Boolean, isSingleArticleMode: Boolean) {
    val adHeight = if (hasAdContainer) dimensionResource(R.dimen.banner_height) else 0.dp
    val barHeight = if (isSingleArticleMode) dimensionResource(R.dimen.channel_bottom_nav_height) else 0.dp
    Box(
        modifier = Modifier.padding(
            end = dimensionResource(R.dimen.grid_4),
            bottom = bottomFloatingBtnMargin() + adHeight + barHeight
        )
    ) {
        MediaFloatingButton()
    }
}
