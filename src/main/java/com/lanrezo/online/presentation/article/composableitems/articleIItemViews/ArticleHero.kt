/*
 * Renders an article's hero block as a vertical stack: a full-width image sized to the image's
 * aspect ratio, then a headline band on black, then optional bullet paragraphs. The image area
 * layers an asynchronously loaded picture, an optional play badge and a bottom gradient, in that
 * drawing order. The hero type decides two things: whether the badge appears, and whether a tap
 * anywhere on the column sends a play-video intent through handleIntent. Three private previews
 * render the video, tagged standard and video-with-bullets variants.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest

import com.lanrezo.online.R
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListLabel
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListTag
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.TagTextProperties
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.TextWithInlineTagIcon
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.description
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.repository.api.pojo.article.content.Formatting
import com.lanrezo.online.repository.api.pojo.article.content.Hyperlink
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl
import com.lanrezo.online.ui.theme.FigmaColorsDark

/**
 * Holds no state of its own, and handleIntent is its only callback. Null or empty tags and an
 * empty paragraph list each drop their section instead of drawing an empty one.
 */
@Composable
fun ArticleHero(
    articleHeroType: ArticleHeroType,
    image: ImageVO,
    accentColor: Color,
    headline: String,
    tags: List<TagContent>?= null,
    paragraphs: List<ParagraphContentImpl> = emptyList(),
    videoData: VideoChannelData? = null,
    handleIntent: (intent: ArticleIntent) -> Unit
) {
    // Darkens the lower half of the hero image
    val brush : Brush = Brush.verticalGradient(
        colors = listOf(
            Color.Transparent,
            Color.Black
        )
    )
    // The click handler sits on the whole column, so taps on the headline and bullets count as
    // well as taps on the image.
    Column(
        Modifier.clickable{
            // Only the VIDEO type reacts. For any other type the column is still clickable but the
            // tap does nothing. videoData is passed as given, so it is null when the caller omits
            // it.
            if (articleHeroType == ArticleHeroType.VIDEO) {
                handleIntent(
                    ArticleIntent.PlayVideo(

                        videoData,
                        videoPlayType = "hero",
                        videoSource = "article_hero"
                    )
                )
            }
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {


        // Width fills the parent and height follows from the aspect ratio. For example, a ratio of
        // 16/9 on a 360dp width gives a height of 202.5dp, so the box reserves its space before
        // the image arrives.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(image.composeAspectRatio)

            ) {
                // Loading and error both show the same black fill, so a failed load looks like one
                // still in progress and the layout size does not change either way.
                SubcomposeAsyncImage(

                    model = ImageRequest.Builder(LocalContext.current)
                        .data(image.url)
                        .crossfade(true)
                        .build(),

                    contentDescription = null,

                    modifier = Modifier
                        .fillMaxSize(),

                    loading = {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Black)
                        )
                    },

                    error = {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Black)
                        )
                    },

                    alignment = Alignment.Center,
                )
                // A Box stacks its children in declaration order, so this badge draws on top of
                // the image.
                if (articleHeroType == ArticleHeroType.VIDEO) {
                    // The circle uses the accent colour at 60% alpha, and the 4dp padding makes
                    // the circle slightly larger than the 70dp icon.
                    Box(
                        modifier = Modifier
                            .background(
                                accentColor.copy(alpha = .6f),
                                CircleShape
                            )
                            .align(alignment = Alignment.Center)
                            .padding(4.dp)
                            ,


                        ) {
                        Image(
                            painter = painterResource(R.drawable.ic_play_white_triangle),
                            contentDescription = "play",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(70.dp)

                        )
                    }
                }
                // Declared last, so it draws over both the image and the play badge. The gradient
                // spans only this box, which covers the lower half of the image, so it runs from
                // transparent at the midpoint to black at the bottom edge.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .background(brush)
                        .fillMaxHeight(0.5F)
                        .fillMaxWidth()

                )

        }

        // Null and empty lists both fail this check and fall through to the plain headline.
        if (tags?.isNotEmpty() == true ) {
            // Shadows the parameter with the converted ChannelListTag list, so both the label and
            // tagDescription below use the converted form.
            val tags = tags.map {
                ChannelListTag(it)
            }
            TextWithInlineTagIcon(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Black)

                    .padding(16.dp),
                text = headline,
                tags ={ ChannelListLabel(tags)},
                properties = TagTextProperties(
                    fontFamily = loraFontFamily,
                    fontSize = 22.sp,
                    color = FigmaColorsDark.textNeutralDarker,
                    fontWeight = FontWeight.W700,
                    lineHeight = 28.sp,
                ),
                tagDescription = tags.description()
            )
        } else {
            // Styled identically to the tagged branch in font, size, weight, line height, colour
            // and padding, so the headline looks the same with or without tags.
            Text(
                text = headline,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Black)

                    .padding(16.dp),
                color = FigmaColorsDark.textNeutralDarker,
                fontSize = 22.sp,
                fontWeight = FontWeight.W700,
                fontFamily = loraFontFamily,
                lineHeight = 28.sp
            )
        }
        if (paragraphs.isNotEmpty()) {
            // The accent colour is passed to channelId in its packed ARGB integer form.
            ArticleBullets(
                modifier = Modifier
                    .background(Color.Black),
                bulletComponent = paragraphs,
                channelId = accentColor.toArgb(),
                color = FigmaColorsDark.textNeutralDarker
            )
        }

    }
}

/**
 * Video variant without tags or bullets, showing the play badge over the image.
 */
@Preview()
@Composable
 private fun VideoPreviewPre() {

    val mockImage = ImageVO().apply {
        width = 636
        height = 358
        url =""
    }


    ArticleHero(
        articleHeroType = ArticleHeroType.VIDEO,
        image = mockImage,
        accentColor = Color.Blue,
        headline = "Secret Service 'BANNED Tiger Woods from driving Trump's grandkids,' it emerges after DUI arrest",
        handleIntent = {}
    )
}

@Preview
@Composable
private fun StandardHeroPreview() {
    val mockImage = ImageVO().apply {
        width = 636
        height = 358
        url =""
    }
    // One tag is enough to route the headline through the inline-tag branch.
    val tags = listOf(TagContent(dot = true, tag = "LIVE", fontSize = 22, fgColor = "FFFFFF", bgColor = "FF0000"))
    // STANDARD type, so there is no play badge and taps produce no intent.
    ArticleHero(
        articleHeroType = ArticleHeroType.STANDARD,
        image = mockImage,
        accentColor = Color.Blue,
        headline = "Secret Service 'BANNED Tiger Woods from driving Trump's grandkids,' it emerges after DUI arrest",
        tags = tags,
        handleIntent = {}
    )
}

/**
 * Video variant with paragraphs, so ArticleBullets appears below the headline.
 */
@Preview
@Composable
private fun VideoPreviewPreWithBullets() {

    val mockImage = ImageVO().apply {
        width = 636
        height = 358
        url =""
    }


    val formatting = Formatting(55, 63, "bold")
    val hyperlink = Hyperlink(55, 63, "https://news.example/tv/tv-guide/index.html")
    val testLine = ParagraphContentImpl(
        "Not sure what to watch tonight? Discover our brand new TV GUIDE now!",
        listOf(formatting), listOf(hyperlink)
    )



    // The same paragraph repeated three times, giving three bullets.
    val bullets = listOf(testLine, testLine, testLine)

    ArticleHero(
        articleHeroType = ArticleHeroType.VIDEO,
        image = mockImage,
        accentColor = Color.Blue,
        headline = "Secret Service 'BANNED Tiger Woods from driving Trump's grandkids,' it emerges after DUI arrest",
        paragraphs = bullets,
        handleIntent = {}
    )
}
