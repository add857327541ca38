/*
 * Renders a full-width, clickable banner card for one channel item on a black background, with an
 * image on top and a centred headline below. Labels are built from the item first. They are then
 * drawn inline with the headline and also feed that text's tag description. The image starts at a
 * fixed aspect ratio and takes the loaded picture's own ratio once it arrives. A tap passes the
 * article id, as a string, to the caller's navigate callback. Two previews build sample items
 * through the data class's builder.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.lanrezo.online.presentation.channel.composableitems.ChannelListViewHelper
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListLabel
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.LabelComposable
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.TagTextProperties
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.TextWithInlineTagIcon
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.description
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.ui.theme.FigmaColorsLight

@Composable
fun BannerArticleCard(
    article: ChannelItemData,
    navigate: (String) -> Unit = {},
) {
    // Recomputed on every recomposition, since it is not wrapped in remember. An empty list
    // changes how the headline text is built further down.
    val labelList: List<LabelComposable> =
        ChannelListViewHelper.buildArticleCardLabel(article)
    Column(modifier = Modifier
        .background(FigmaColorsLight.backgroundNeutralBlack)
        .wrapContentHeight()
        .fillMaxWidth()
        .clickable {
            // The navigate default is a no-op, so a card built without a callback still accepts
            // clicks but does nothing.
            navigate(article.articleId.toString())
        },
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The ratio is kept in remembered state so that the value written by onSuccess triggers
        // recomposition and survives later recompositions. 1.67f is only the placeholder shape
        // used until the image loads.
        val imageRatio = remember {
            mutableFloatStateOf(1.67f)
        }

        // When the load succeeds, the ratio becomes the painter's intrinsic width divided by its
        // height. A 1200×600 image gives 2.0, so the box is half as tall as it is wide. Because
        // ContentScale.Fit is used inside that box, the picture shows uncropped.
        AsyncImage(
            model = ChannelListViewHelper.getImageUrl(article),
            contentDescription = null,
            modifier = Modifier
                .aspectRatio(imageRatio.floatValue)
                .fillMaxWidth()
                .testTag("article_image"),
            contentScale = ContentScale.Fit,
            onSuccess = {
                imageRatio.floatValue = it.painter.intrinsicSize.width / it.painter.intrinsicSize.height
            }
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // A space is prepended only when there are labels and the headline has text. This
                // keeps the inline labels from touching the first word. With no labels, or with a
                // null or empty headline, no space is added.
                val headlineText = if (labelList.isNotEmpty() && !article.channelHeadline.isNullOrEmpty()) {
                    " ${article.channelHeadline}"
                } else {
                    // A null headline becomes an empty string, so the text composable always
                    // receives a non-null value.
                    article.channelHeadline ?: ""
                }
                // The text is capped at four lines and ends in an ellipsis when cut. The label
                // list supplies both the inline content and the tag description.
                TextWithInlineTagIcon(
                    text = headlineText,
                    tags = { ChannelListLabel(labelList) },
                    properties = TagTextProperties(
                        fontFamily = loraFontFamily,
                        fontSize = 22.sp,
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.W600,
                        lineHeight = 28.sp,
                        maxLines = 4,
                        overflow = TextOverflow.Ellipsis,
                        color = FigmaColorsLight.textNeutralWhite
                    ),
                    tagDescription = labelList.description()
                )
            }
        }
    }
}

/**
 * This preview sets only a headline, so the card's image and labels come from whatever the
 * builder's defaults produce.
 */
@Preview
@Composable
private fun PrimaryArticleCardPreview() {
    val article = ChannelItemData(
        ChannelItemData.Builder().apply {
            setChannelHeadline("Kate Middleton admitted to hospital for 'planned abdominal surgery'")
        }
    )
    BannerArticleCard(
        article = article
    )
}

/**
 * This preview builds exactly the same item as the first one, so both render identically.
 */
@Preview
@Composable
private fun PrimaryArticleCardBreakingPreview() {
    val article = ChannelItemData(
        ChannelItemData.Builder().apply {
            setChannelHeadline("Kate Middleton admitted to hospital for 'planned abdominal surgery'")
        }
    )
    BannerArticleCard(
        article = article
    )
}
