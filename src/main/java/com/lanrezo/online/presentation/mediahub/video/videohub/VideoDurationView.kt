/*
 * Draws an already formatted duration string as a rounded, translucent dark badge. A flag picks
 * one of two text styles. A preview renders the small style.
 */
package com.lanrezo.online.presentation.mediahub.video.videohub

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.FigmaColorsLight

@Composable
fun VideoDuration(
    modifier: Modifier = Modifier,
    duration: String,
    isLarge: Boolean
) {
    // Clipping comes before the background so the dark fill follows the 9dp corners.
    // wrapContentSize lets the badge take its text's size.
    Box(
        modifier = modifier
            .wrapContentSize()
            .clip(RoundedCornerShape(9.dp))
            .background(FigmaColorsLight.effectTranslucentDarkThick),
        contentAlignment = Alignment.TopStart
    ) {
        // isLarge gives 12sp regular text on 16sp lines. Otherwise the text is 11sp semibold on
        // 13sp lines.
        Text(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 2.dp),
            text = duration,
            color = FigmaColorsLight.textNeutralLightest,
            fontSize = if (isLarge) 12.sp else 11.sp,
            fontWeight = if (isLarge) FontWeight.W400 else FontWeight.W600,
            fontFamily = interFontFamily,
            lineHeight = if (isLarge) 16.sp else 13.sp
        )
    }
}

@Preview
@Composable
private fun VideoDurationPreview() {
    VideoDuration(duration = "12.59", isLarge = false)
}
