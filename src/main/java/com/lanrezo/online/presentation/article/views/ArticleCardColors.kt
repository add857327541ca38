package com.lanrezo.online.presentation.article.views

import androidx.compose.ui.graphics.Color

/**
 * The constructor is private, so instances cannot be created directly from outside.
 */
data class ArticleCardColors private constructor(
    val articleTitleColor: Color,
    val articleTextColor: Color,
    val articleCardBackgroundColor: Color,
    val articleBulletPointColor: Color,
    val timeStampIconColor: Color,
    val timeStampTextColor: Color,
)
