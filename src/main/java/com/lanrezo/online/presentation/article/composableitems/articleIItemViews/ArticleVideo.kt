/*
 * Renders an article's embedded video block as one clickable column: a media area on top and a
 * dark caption bar with a share icon below. The media area shows either an animated preview
 * through VideoItemView, when the preview data is enabled, or a static image loaded by Coil from
 * the ImageVO url, with a spinner while loading and a grey logo on error. When the animated
 * preview is enabled, a badge tinted with the channel colour sits over the top-end corner of the
 * media. User actions leave the composable only as ArticleIntent values passed to handleIntent.
 * Three previews cover the light, dark and preview-enabled states.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.lanrezo.online.R
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.article.composableitems.dataObjects.ArticleVideoAnimatedPreviewData
import com.lanrezo.online.presentation.article.composableitems.dataObjects.ArticleVideoData
import com.lanrezo.online.presentation.channel.composableitems.articlecards.video.VideoItemView
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.ui.theme.FigmaColorsDark
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * videoChannelData is only forwarded inside the intents, so when it is null the PlayVideo and
 * ShareVideo intents still fire, carrying null.
 */
@Composable
fun ArticleVideo(
    modifier: Modifier = Modifier,
    articleVideoData: ArticleVideoData,
    videoChannelData: VideoChannelData? = null,
    handleIntent: (ArticleIntent) -> Unit,
    tag: String? = null
) {
    // Read once from the composition local and used only for the image placeholder background; the
    // caption bar below takes FigmaColorsLight directly and so looks the same under either
    // palette.
    val figmaColors = LocalFigmaColors.current
    Box(
        modifier = modifier
    ) {
        // The clickable covers both the media area and the caption bar; a tap on the share icon is
        // handled by that icon's own clickable instead.
        Column(
            modifier = Modifier
                .clickable {
                    // Sends the videoChannelData parameter, not the one inside
                    // animatedPreviewData, so the two can differ.
                    handleIntent(ArticleIntent.PlayVideo(videoChannelData, "article", "article"))
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This Box lets the badge Row below use align(TopEnd) and be drawn over the media.
            Box(
                modifier = Modifier,

                ){
                // A null animatedPreviewData and one with enabled false both fall through to the
                // static image branch.
                if (articleVideoData.animatedPreviewData?.enabled == true) {
                    // In an IDE preview, VideoItemView is replaced by an empty box sized from the
                    // image's aspect ratio, so the layout keeps its shape.
                    if (LocalInspectionMode.current) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(
                                    articleVideoData.imageVO?.let { it.composeAspectRatio } ?: 0.01f,
                                )
                        )
                    } else {
                        // The smart cast is valid here because the enabled check above has already
                        // proved animatedPreviewData non-null.
                        VideoItemView(
                            articleVideoData.animatedPreviewData.enabled,
                            articleVideoData.animatedPreviewData.videoChannelData,
                            true,
                        )
                    }
                } else {
                    // If imageVO is null, this branch draws nothing, so the media area is empty
                    // and only the caption bar shows.
                    articleVideoData.imageVO?.let {
                        // The grey rounded background shows behind the image until it loads, and
                        // crossfade fades the image in on success. The loading and error slots
                        // replace the image content while it is pending or has failed.
                        SubcomposeAsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(it.url)
                                .crossfade(true)
                                .build(),
                            modifier = Modifier
                                .background(
                                    figmaColors.backgroundNeutralGreyLight,
                                    RoundedCornerShape(4.dp)
                                )
                                .fillMaxWidth()
                                .aspectRatio(
                                    it.composeAspectRatio
                                ),
                            loading = {
                                CircularProgressIndicator(
                                    modifier = Modifier
                                        .size(24.dp)
                                        .wrapContentSize()
                                        .background(
                                            Color.Transparent,
                                            RoundedCornerShape(4.dp)
                                        ),
                                    strokeWidth = 3.dp
                                )
                            },
                            contentDescription = null,
                            error = {
                                Image(painter = painterResource(id = R.drawable.ic_grey_channel_logo), contentDescription = null, modifier = Modifier.wrapContentSize())
                            },
                        )
                    }
                }
                // Drawn after the media so it stacks on top. It uses the same enabled condition as
                // the video branch, so the badge appears only together with the animated preview.
                articleVideoData.animatedPreviewData?.let {
                    if (it.enabled) {
                        // The 0.5 alpha applies only to the background colour, so the icon and
                        // text stay opaque. alpha(1f) leaves the row unchanged.
                        Row(
                            modifier = Modifier
                                .background(
                                    articleVideoData.channelColor.copy(alpha = 0.5f),
                                )
                                .wrapContentWidth()
                                .wrapContentHeight()
                                .align(Alignment.TopEnd)
                                .alpha(1f),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically

                        ) {
                            Image(
                                painterResource(R.drawable.ic_play_white_triangle),
                                contentDescription = null
                            )
                            // Only end padding is set, so the text sits directly against the play
                            // icon but keeps a gap from the badge's right edge.
                            Text(
                                text = stringResource(R.string.watch_full_video),
                                modifier = Modifier
                                    .padding(end = 8.dp),
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W600,
                                fontFamily = interFontFamily
                            )
                        }
                    }
                }
            }
            // Fixed light-palette colours keep this bar black with white text regardless of the
            // active LocalFigmaColors.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(FigmaColorsLight.backgroundNeutralBlack)
                    .padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically

            ) {
                // It is the only weighted child, so it takes all the width left after the share
                // icon whatever the weight value; long captions wrap instead of pushing the icon
                // off the row.
                Text(
                    text= articleVideoData.captionText,
                    modifier = Modifier.weight(0.1f),
                    color = FigmaColorsLight.textNeutralWhite,
                    fontFamily = interFontFamily,
                    fontWeight = FontWeight.W400,
                )
                Image(
                    painterResource(id = R.drawable.ic_gallery_share_generic),
                    contentDescription = "share",
                    modifier = Modifier.clickable {
                        // Shares with the same videoChannelData that the play intent uses, so null
                        // is passed through here as well.
                        handleIntent(ArticleIntent.ShareVideo(videoChannelData))
                    }
                )
            }
        }
    }

}

/**
 * No animated preview data is given, so this preview exercises the static image branch under the
 * light palette.
 */
@Preview(
    showBackground = false,
)
@Composable
private fun ArticleVideoPreviewLight() {
    val imageVO = ImageVO().apply {
        width = 636
        height = 358
        url = "url"
    }
    val articleVideoData = ArticleVideoData(
        imageVO = imageVO,
        channelColor = Color.Red,
        captionText = "Moment Air Canada plane hits fire truck at LaGuardia Airport",
        animatedPreviewData = null
    )
    AppTheme {
        CompositionLocalProvider(LocalFigmaColors provides FigmaColorsLight) {
            ArticleVideo(
                articleVideoData = articleVideoData,
                videoChannelData = null,
                handleIntent = {}
            )
        }
    }
}

/**
 * Same data as the light preview. Only the image placeholder background follows the dark palette,
 * since the caption bar uses fixed colours.
 */
@Preview(
    showBackground = false,
)
@Composable
private fun ArticleVideoPreviewDark() {
    val imageVO = ImageVO().apply {
        width = 636
        height = 358
        url = "url"
    }
    val articleVideoData = ArticleVideoData(
        imageVO = imageVO,
        channelColor = Color.Red,
        captionText = "Moment Air Canada plane hits fire truck at LaGuardia Airport",
        animatedPreviewData = null
    )
    AppTheme {
        CompositionLocalProvider(LocalFigmaColors provides FigmaColorsDark) {
            ArticleVideo(
                articleVideoData = articleVideoData,
                videoChannelData = null,
                handleIntent = {}
            )
        }
    }
}

/**
 * Enabled preview data sends rendering through the inspection-mode placeholder box plus the red
 * badge. The VideoChannelData given here never reaches VideoItemView in a preview.
 */
@Preview(
    showBackground = false,
)
@Composable
private fun ArticleVideoPreviewVideoEnabled() {
    val imageVO = ImageVO().apply {
        width = 636
        height = 358
        url = "url"
    }
    val articleVideoData = ArticleVideoData(
        imageVO = imageVO,
        channelColor = Color.Red,
        captionText = "Moment Air Canada plane hits fire truck at LaGuardia Airport",
        animatedPreviewData = ArticleVideoAnimatedPreviewData(
            enabled = true,
            videoChannelData = VideoChannelData()
        )
    )
    AppTheme {
        CompositionLocalProvider(LocalFigmaColors provides FigmaColorsDark) {
            // Passing null here means any intents built in this preview carry no channel data.
            ArticleVideo(
                articleVideoData = articleVideoData,
                videoChannelData = null,
                handleIntent = {}
            )
        }
    }
}
