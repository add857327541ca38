/*
 * Holds six Compose colors; being a data class, it gains value equality and copy for making
 * variants.
 */
package com.lanrezo.online.presentation.article.views

import androidx.compose.ui.graphics.Color

data class ArticleCardColors(
    val articleTitleColor: Color,
    val articleTextColor: Color,
    val articleCardBackgroundColor: Color,
    val articleBulletPointColor: Color,
    val timeStampIconColor: Color,
    val timeStampTextColor: Color,
)
