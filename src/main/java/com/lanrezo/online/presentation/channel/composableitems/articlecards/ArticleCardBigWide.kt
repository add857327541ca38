/*
 * Draws a wide article card for a channel list, with a text column on the left and a fixed-size
 * rounded image on the right. The text column holds a headline with inline tag labels, a preview
 * text and a footer. ChannelListViewHelper supplies the tag labels and the image URL, and
 * LocalFigmaColors supplies the colours. The whole row is clickable and passes the article id, as
 * a string, to the caller. The preview composable builds sample data with ChannelItemData.Builder
 * and wraps the card in AppTheme.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.rememberAsyncImagePainter

import com.lanrezo.online.R
import com.lanrezo.online.presentation.channel.composableitems.ChannelListViewHelper
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ArticleCardFooter
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListLabel
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.TagTextProperties
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.TextWithInlineTagIcon
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.description
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * onClick defaults to a no-op, so callers that don't handle taps can leave it out.
 */
@Composable
fun ArticleCardBigWide(
    article: ChannelItemData,
    onClick: (String) -> Unit = {}
) {

    // An empty tag list means no label is drawn, and it also means the headline gets no leading
    // space below.
    val tags = ChannelListViewHelper.buildArticleCardLabel(article)
    // A null headline becomes an empty string, so with tags present "Title" becomes " Title",
    // while an empty headline stays "" with no space.
    val headline = article.channelHeadline ?: ""
    // A leading space separates the headline from the inline tag label
    val headlineText = if (tags.isNotEmpty() && headline.isNotEmpty()) " $headline" else headline

    // Read once per composition, and used for the row background and both text colours.
    val figmaColors = LocalFigmaColors.current

    // Padding comes before background and clickable, so the outer 16dp margin is neither coloured
    // nor part of the tap area.
    Row(
        Modifier
            .padding(16.dp)
            .wrapContentHeight()
            .fillMaxWidth()
            .background(figmaColors.backgroundNeutralLightest)
            .clickable { onClick(article.articleId.toString()) },
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // With weight 1f the text column takes all the width left after the image's fixed width
        // and the 16dp gap.
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {

            // The tags lambda is drawn inline with the headline text, and tagDescription supplies
            // a text form of those labels; the headline stops at 4 lines of 28sp and ends with an
            // ellipsis.
            TextWithInlineTagIcon(
                text = headlineText,
                tags = { ChannelListLabel(tags) },
                modifier = Modifier.wrapContentHeight(),

                properties = TagTextProperties(
                    fontFamily = loraFontFamily,
                    fontSize = 22.sp,
                    maxLines = 4,
                    color = figmaColors.textNeutralDark,
                    textAlign = TextAlign.Start,
                    fontWeight = FontWeight.W600,
                    overflow = TextOverflow.Ellipsis,
                    lineHeight = 28.sp,
                ),

                tagDescription = tags.description()
            )

            // A null preview text still adds an empty Text, which keeps its 8dp spacing slot in
            // the column.
            Text(
                text = article.previewText ?: "",
                color = figmaColors.textNeutralGreyDark,
                fontSize = 13.sp,
                fontFamily = interFontFamily,
                fontWeight = FontWeight.W400,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
            )

            // The footer is built from the whole article, below the preview text.
            ArticleCardFooter(article)
        }

        // The URL is resolved before the inspection-mode check, so it is computed even when the
        // placeholder is shown.
        val imageUrl = ChannelListViewHelper.getImageUrl(article)
        // Width and height come from dimension resources; with ContentScale.FillBounds the image
        // is stretched to exactly this box, and its aspect ratio is not kept.
        Column(
            Modifier
                .width(dimensionResource(id = R.dimen.item_channel_medium_wide_pic_width))
                .height(dimensionResource(id = R.dimen.item_channel_medium_wide_pic_height))
        ) {
            Card(shape = RoundedCornerShape(4.dp)) {
                // Inspection mode is true in tooling previews, where a grey box of the same size
                // stands in for the network image.
                if (LocalInspectionMode.current) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Gray)
                    )
                } else {
                    // A null contentDescription makes accessibility services skip the image, and
                    // the test tag lets UI tests find it.
                    Image(
                        rememberAsyncImagePainter(imageUrl),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .testTag("article_image"),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }
        }
    }
}


@Preview
@Composable
private fun ArticleCardBigWidePreview() {
    // Only the headline, preview text and one tag are set, and every other field keeps the
    // builder's default.
    val articleContent = ChannelItemData(
        ChannelItemData.Builder().apply {
            // The headline and preview strings are long enough to show the 4-line and 3-line
            // ellipsis cut-offs.
            setChannelHeadline("Donald Trump has claimed Sir Keir Starmer 'didn't do anything' to end the Ukraine war - just days before he is due to welcome the Prime Min")
            setPreviewText("Trump lashes out at Starmer and Macron because they 'didn't do anything' to end the Ukraine war amid transatlantic spat over Zelensky 'dictator' ran")
            // Tag colours are given as six-digit hex strings without a leading '#'.
            setTags(arrayListOf(
                TagContent(
                    dot = false,
                    tag = "BREAKING",
                    fgColor = "FFFFFF",
                    bgColor = "FF2300"
                )
            ))
        }
    )

    AppTheme {
        // The inner TopStart box with wrapContentWidth sits centred inside the outer box.
        Box(contentAlignment = Alignment.Center) {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.wrapContentWidth(),
            ) {
                ArticleCardBigWide(articleContent)
            }
        }
    }
}
