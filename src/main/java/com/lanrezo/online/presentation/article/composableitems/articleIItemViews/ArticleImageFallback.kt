/*
 * Draws a box that fills whatever space its parent allows, painted in the theme's light neutral
 * grey. It holds no content and ignores input.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanrezo.online.ui.theme.localFigmaColors

@Composable
fun ArticleImageFallback() {
    Box(
        Modifier
            .background(localFigmaColors.current.backgroundNeutralGreyLight)
            .fillMaxSize()
    )
}
