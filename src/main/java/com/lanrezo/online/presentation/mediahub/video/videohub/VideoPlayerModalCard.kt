/*
 * Draws a 168dp-wide tappable card for a show: a 94dp thumbnail area, then the title, then an
 * episode count line. The thumbnail shows the loaded painter or a shimmer placeholder, depending
 * on the show's image loading state. A tap anywhere on the card passes the show's ShowData to the
 * caller's callback. Three previews render the card while loading, once loaded, and with a long
 * title.
 */
package com.lanrezo.online.presentation.mediahub.video.videohub

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.mediahub.models.ShowData
import com.lanrezo.online.presentation.mediahub.models.ShowModelData
import com.lanrezo.online.presentation.podcast.podcasthub.PodcastDropShadow
import com.lanrezo.online.presentation.views.ShimmerEffect
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * When hideShadow is false, PodcastDropShadow is laid out in the same inner Column, ahead of the
 * thumbnail.
 */
@Composable
fun VideoPlayerModalCard(
    showModelData: ShowModelData,
    hideShadow: Boolean,
    navigateToPodcastDetails: (ShowData) -> Unit
) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .width(168.dp)
            .clickable {
                // Only showData goes to the callback, not the loading state, so the receiver gets
                // the model data without the painter.
                navigateToPodcastDetails(showModelData.showData)
            }
    ) {
        Row {
            Column {
                if (!hideShadow) {
                    PodcastDropShadow()
                }
                // Only Success shows a real image; every other state falls through to the shimmer.
                when (showModelData.videoImageLoadingState) {
                    is VideoImageLoadingState.Success -> {
                        // A Success whose painter is null draws neither an image nor the shimmer,
                        // so the 94dp area collapses and the title moves up.
                        showModelData.videoImageLoadingState.painter?.run {
                            Image(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(4.dp))
                                    .fillMaxWidth()
                                    .height(94.dp),
                                painter = this,
                                contentDescription = null
                            )
                        }
                    }

                    else -> {
                        // The shimmer uses the same full width and 94dp height as the image, so
                        // the text below does not shift when the image arrives.
                        ShimmerEffect(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(94.dp)
                                .background(
                                    LocalFigmaColors.current.borderNeutralLight,
                                    RoundedCornerShape(4.dp)
                                )
                        )
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        Row {
            // A null title becomes an empty string, and text longer than three lines ends with an
            // ellipsis.
            Text(
                text = showModelData.showData.title.orEmpty(),
                color = LocalFigmaColors.current.textNeutralDarker,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                fontFamily = loraFontFamily,
                lineHeight = 21.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Row {
            // The count is built from two spans: the number in weight 600 followed by a space,
            // then the plural word in weight 400. For example, episodesCount = 2 gives a bold "2 "
            // plus the plural form for two, and a null count gives "0 " plus the form for zero.
            val string = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.W600
                    )
                ) {
                    append("${showModelData.showData.episodesCount ?: 0} ")
                }
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.W400
                    )
                ) {
                    // getQuantityString picks the plural form by the locale's rules for this
                    // quantity. No format arguments are passed, so the number shows only through
                    // the bold span.
                    append(
                        LocalResources.current.getQuantityString(
                            R.plurals.video_count,
                            showModelData.showData.episodesCount ?: 0
                        )
                    )
                }
            }
            Text(
                text = string,
                fontSize = 12.sp,
                lineHeight = 16.sp,
                color = LocalFigmaColors.current.textNeutralGreyDark,
                fontFamily = interFontFamily,
                maxLines = 1
            )
        }
    }
}

@Composable
@Preview("Video Podcast Details Loading Card", widthDp = 168, backgroundColor = 0xFFF9F9F9)
fun VideoPlayerModalCardLoadingPreview() {
    VideoPlayerModelData(
        VideoImageLoadingState.Loading,
        "Reading The Royals",
        2
    )

    // The loading preview passes hideShadow = false, so both the drop shadow and the shimmer
    // appear.
    VideoPlayerModalCard(
        ShowModelData(
            ShowData(
                title = "Reading The Royals",
                episodesCount = 2
            ), VideoImageLoadingState.Loading
        ), false
    ) { }
}

@Composable
@Preview("Video Podcast Details With Data", widthDp = 168, backgroundColor = 0xFFF9F9F9)
fun VideoPlayerModalCardSuccessPreview() {
    // A drawable painter wrapped in Success exercises the image branch.
    VideoPlayerModalCard(
        ShowModelData(
            ShowData(
                title = "Reading The Royals",
                episodesCount = 2
            ), VideoImageLoadingState.Success(painterResource(R.drawable.ic_link_sub))
        ), false
    ) { }
}

@Composable
@Preview("Video Podcast Details Long Title", widthDp = 168, backgroundColor = 0xFFF9F9F9)
fun VideoPlayerModalCardLongTextPreview() {
    // The long title is there to check the three-line ellipsis inside the 168dp width.
    VideoPlayerModalCard(
        ShowModelData(
            ShowData(
                title = "Reading The Royals,Reading The Royals,Reading The Royals,Reading The Royals, Reading The Royals",
                episodesCount = 2
            ), VideoImageLoadingState.Success(painterResource(R.drawable.ic_link_sub))
        ), false
    ) { }
}
