/*
 * Shows an article's "UPDATED:" timestamp line in small themed text, with a preview that uses a
 * sample string.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * The caller supplies the final text, which is shown after the prefix with no parsing or
 * formatting. Padding is set on start, top and end only, so there is none below the text.
 */
@Composable
fun CreatedAt(createdAt: String) {
    Text(
        text = "UPDATED: $createdAt",
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
        color = LocalFigmaColors.current.textNeutralDark,
        fontSize = 11.sp,
        fontWeight = FontWeight.W400,
        fontFamily = interFontFamily,
        lineHeight = 13.sp,
    )
}

@Composable
@Preview
private fun CreatedAtPreview() {
    CreatedAt(createdAt = "10:29 on 18 March 2026")
}
