/*
 * Draws a clickable game tile: a fixed 184 by 145 dp thumbnail area, a title and a play button,
 * stacked 16 dp apart. The thumbnail shows the loaded painter, or a shimmer placeholder while
 * loading or when there is no painter. The title is measured at the width it is given, and the
 * caller's MutableIntState is raised to the largest line count seen. Every card holding that same
 * state then pads or cuts its title to that count. The state only ever increases in this code.
 */
package com.lanrezo.online.presentation.games.gamesui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.mediahub.video.videohub.VideoImageLoadingState
import com.lanrezo.online.presentation.views.ShimmerEffect
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * minMaxLineCount has to be the same object for all cards meant to line up; a separate instance
 * per card gives each card its own line count.
 */
@Composable
fun GamesArkadiumCard(
    title: String,
    buttonText: String,
    thumbnailImage: VideoImageLoadingState,
    minMaxLineCount: MutableIntState,
    onClick: () -> Unit,
) {
    // The whole column, including the thumbnail and the button, is the click target for onClick.
    Column(
        modifier = Modifier
            .clickable(enabled = true, onClick = onClick)
            .background(
                color = Color.Unspecified,
                shape = RoundedCornerShape(8.dp)
            ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .background(
                    color = Color.Unspecified,
                    shape = RoundedCornerShape(8.dp)
                )
                .width(184.dp)
                .height(145.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Only Success with a painter shows an image; every other state fills the box with a
            // shimmer.
            when (thumbnailImage) {
                is VideoImageLoadingState.Success -> {
                    // LocalInspectionMode is true in Compose previews, so a plain blue box is
                    // drawn there and no painter is needed, which lets the preview pass
                    // Success(null).
                    if (LocalInspectionMode.current) {
                        Box(
                            modifier = Modifier
                                .wrapContentSize()
                                .background(
                                    Color.Blue,
                                    RoundedCornerShape(8.dp)
                                )
                        )
                    } else {
                        // Clipped to the same 8 dp corners as its container and cropped to fill.
                        thumbnailImage.painter?.let {
                            Image(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .wrapContentSize(),
                                painter = it,
                                contentDescription = null,
                                contentScale = ContentScale.Crop
                            )
                        } ?: run {
                            // Success with a null painter falls back to a shimmer sized to its
                            // content.
                            ShimmerEffect(
                                modifier = Modifier
                                    .wrapContentSize()
                            )
                        }
                    }
                }

                else -> {
                    // Not yet loaded or failed: the shimmer fills the whole 184 by 145 dp box.
                    ShimmerEffect(
                        modifier = Modifier
                            .fillMaxSize()
                    )
                }
            }
        }

        // BoxWithConstraints exposes the incoming constraints, so the measurement wraps the title
        // at the same width the Text below receives.
        BoxWithConstraints {
            // Measure the title so that all cards sharing this state reserve the same number of lines
            val textMeasurer = rememberTextMeasurer()
            // This style must match the Text's color, size, weight and font exactly, or the
            // counted lines would differ from the drawn ones.
            val textLayoutResult = textMeasurer.measure(
                text = title,
                style = androidx.compose.ui.text.TextStyle(
                    color = LocalFigmaColors.current.textNeutralDarker,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W800,
                    fontFamily = interFontFamily
                ),
                constraints = constraints
            )

            // Example: three cards share a state starting at 1, with titles of 1, 3 and 2 lines;
            // the value climbs to 3, and because the state is read below, cards composed earlier
            // recompose and all show three lines.
            if (textLayoutResult.lineCount > minMaxLineCount.intValue) {
                minMaxLineCount.intValue = textLayoutResult.lineCount
            }
            // Equal minLines and maxLines fix the title height, so shorter titles get blank lines;
            // the step above keeps the count at least this card's own, so its title fits.
            Text(
                text = title,
                color = LocalFigmaColors.current.textNeutralDarker,
                fontSize = 16.sp,
                fontWeight = FontWeight.W800,
                fontFamily = interFontFamily,
                maxLines = minMaxLineCount.intValue,
                minLines = minMaxLineCount.intValue
            )
        }

        // Only the label goes to PlayButton; onClick is attached to the surrounding column.
        PlayButton(buttonText = buttonText)

    }
}

@Preview
@Composable
private fun GamesArkadiumCardPreview() {
    // A fresh line-count state and Success(null) make the preview draw the blue box branch.
    GamesArkadiumCard(
        title = "Mahjonng Soltaire",
        buttonText = "Play Free",
        thumbnailImage = VideoImageLoadingState.Success(null),
        minMaxLineCount = mutableIntStateOf(1),
        onClick = {}
    )
}
