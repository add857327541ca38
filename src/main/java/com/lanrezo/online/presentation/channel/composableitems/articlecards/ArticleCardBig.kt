/*
 * Renders a large article card for a channel list: a column holding the picture card, a headline
 * with inline labels, an optional preview text, a footer and optional key updates. ArticleCardBig
 * reads the image URL, labels and layout from the article and passes the picture work to
 * ArticleCardBigCardContent. The two functions share a remembered aspect-ratio state, which the
 * image load updates. The ARTICLE_BIG_COMPACT layout drops the preview text and key updates, and
 * the video-preview layout replaces the image with an animated preview when the article has one.
 * Three previews render the standard, compact and video-preview layouts with sample data.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.lanrezo.online.presentation.channel.composableitems.ChannelListViewHelper
import com.lanrezo.online.presentation.channel.composableitems.articlecards.video.VideoItemView
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ArticleCardFooter
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListLabel
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.LabelComposable
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.TagTextProperties
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.TextWithInlineTagIcon
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.description
import com.lanrezo.online.presentation.channel.composableitems.keyupdate.KeyUpdates
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.repository.api.dto.LiveKeyUpdate
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * A tap reports the article id, converted to a string, through onArticleClick. liveIndicatorText
 * is passed down as the playing id, which the card content compares against this article's id.
 */
@Composable
fun ArticleCardBig(highlighted: Boolean = false, liveIndicatorText: String?, article: ChannelItemData, onArticleClick: (String) -> Unit = {}) {
    // Only the image stored under the "channelImage" key is used; when that entry is missing the
    // URL is null.
    val imageUrl = article.images["channelImage"]?.url
    // Remembered so that the ratio learned from a loaded image survives recomposition. It starts
    // at 1.67 and is replaced once the image reports a usable size.
    val imageAspectRatios = remember { mutableFloatStateOf(1.67f) }
    val labels: List<LabelComposable> = ChannelListViewHelper.buildArticleCardLabel(article)
    val cardLayoutType = article.layout

    // Order matters: the background is applied before the padding, so it spans the full width.
    // clickable comes after the padding, so the 16dp side margins do not react to taps.
    val modifier = Modifier
        .fillMaxWidth()
        .background(color = LocalFigmaColors.current.backgroundNeutralLightest)
        .padding(start = 16.dp, end = 16.dp)
        .clickable { onArticleClick(article.articleId.toString()) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Zero elevation keeps the card flat, so only the 4dp rounded corners clip the picture.
        Card(
            shape = RoundedCornerShape(4.dp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp,
            )
        ) {
            ArticleCardBigCardContent(cardLayoutType, article, highlighted, liveIndicatorText, imageUrl, imageAspectRatios)
        }
        // A leading space is added only when there are labels and a non-empty headline, which
        // separates the text from the inline tags. With no labels the headline is used unchanged,
        // and a null headline becomes an empty string.
        val fullHeadline = if (labels.isNotEmpty() && !article.channelHeadline.isNullOrEmpty())
            " ${article.channelHeadline}"
        else article.channelHeadline ?: ""

        // The headline is capped at four lines with an ellipsis. The labels' combined description
        // is passed along with the inline tags.
        TextWithInlineTagIcon(
            text = fullHeadline,
            tags = { ChannelListLabel(labels) },
            properties = TagTextProperties(
                fontFamily = loraFontFamily,
                fontSize = 22.sp,
                maxLines = 4,
                color = LocalFigmaColors.current.textNeutralDarker,
                textAlign = TextAlign.Start,
                fontWeight = FontWeight.W600,
                overflow = TextOverflow.Ellipsis,
                lineHeight = 28.sp,
            ),
            tagDescription = labels.description()
        )
        // The compact layout omits the preview text; every other layout shows up to three lines of
        // it, and a null preview shows as empty text.
        if (cardLayoutType != ChannelItemData.ChannelItemLayout.ARTICLE_BIG_COMPACT) {
            Text(
                text = article.previewText ?: "",
                color = LocalFigmaColors.current.textNeutralDarker,
                fontSize = 13.sp,
                fontWeight = FontWeight.W400,
                fontFamily = interFontFamily,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
        ArticleCardFooter(article)

        // Key updates need both a non-empty list and a non-compact layout, so compact cards never
        // show them even when updates exist.
        if (article.keyUpdates.isNotEmpty() && cardLayoutType != ChannelItemData.ChannelItemLayout.ARTICLE_BIG_COMPACT) {
            KeyUpdates(itemList = article.keyUpdates)
        }
    }
}

/**
 * The card's picture. The video-preview layout shows the article's animated preview, which plays
 * when autoplay is on (highlighted) and this article is the one playing; every other layout shows
 * the image at its own aspect ratio, 1.67 until the image has loaded.
 */
@Composable
private fun ArticleCardBigCardContent(
    cardLayoutType: ChannelItemData.ChannelItemLayout,
    article: ChannelItemData,
    highlighted: Boolean,
    playingId: String?,
    imageUrl: String?,
    imageAspectRatios: MutableFloatState,
) {
    val animatedPreview = article.animatedPreview
    // Both conditions are required: a video-preview layout whose article has no animated preview
    // falls back to the plain image branch below.
    if (cardLayoutType.hasVideoPreview() && animatedPreview != null) {
        // Playback is allowed only when the card is highlighted, and isPlaying is true only when
        // the passed-in id equals this article's id as a string.
        VideoItemView(
            playbackEnabled = highlighted,
            animatedPreview = animatedPreview,
            isPlaying = playingId == article.articleId.toString(),
        )
    } else {
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(imageAspectRatios.floatValue),
            contentScale = ContentScale.Crop,
            onSuccess = { state ->
                val size = state.painter.intrinsicSize
                if (size.width > 0f && size.height > 0f) {
                    // Worked example: a 1200×675 image gives 1200 / 675 ≈ 1.78, and the full-width
                    // image is laid out again at that ratio. A zero or non-positive dimension is
                    // skipped, which avoids dividing by zero or setting an invalid ratio.
                    imageAspectRatios.floatValue = size.width / size.height
                }
            }
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun BigArticleCardPreview() {
    // A single long key-update entry, so the preview shows the key-updates section below the
    // footer.
    val keyUpdates = listOf(
        LiveKeyUpdate(
            title = ParagraphContentImpl("Live Update here, Live Update here, Live Update here,Live Update here ,Live Update here")
        )
    )
    // A long headline exercises the four-line limit and ellipsis in the standard layout.
    val dummyItem = ChannelItemData.Builder()
        .setChannelHeadline("This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,is a test,This is a test,is a test,This is a test,is a test,This is a test,is a test,This is a test")
        .setKeyUpdates(keyUpdates)
        .setLayout(ChannelItemData.ChannelItemLayout.ARTICLE_BIG)
        .build()

    // The fixed 550dp box gives the preview a bounded height to lay the card out in.
    Box(modifier = Modifier.height(550.dp), contentAlignment = Alignment.TopStart) {
        ArticleCardBig(liveIndicatorText = null, article = dummyItem)
    }
}

@Preview(showBackground = true)
@Composable
private fun BigArticleCardCompactPreview() {
    // The compact layout, which should show neither preview text nor key updates.
    val dummyItem = ChannelItemData.Builder()
        .setChannelHeadline("This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,is a test,This is a test,is a test,This is a test,is a test,This is a test,is a test,This is a test")
        .setLayout(ChannelItemData.ChannelItemLayout.ARTICLE_BIG_COMPACT)
        .build()
    ArticleCardBig(liveIndicatorText = null, article = dummyItem)
}

@Preview(showBackground = true)
@Composable
private fun BigArticleCardVideoPreview() {
    // The video-preview layout built without setting an animated preview.
    val dummyItem = ChannelItemData.Builder()
        .setChannelHeadline("This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,This is a test,is a test,This is a test,is a test,This is a test,is a test,This is a test,is a test,This is a test")
        .setLayout(ChannelItemData.ChannelItemLayout.ARTICLE_BIG_VIDEO_PREVIEW)
        .build()
    ArticleCardBig(liveIndicatorText = null, article = dummyItem)
}
