/*
 * Draws a text-only article card: a headline with labels shown inline, and a footer under it,
 * inside one clickable column. The labels from ChannelListViewHelper go both into the inline tag
 * slot and, through description(), into the tag description passed to TextWithInlineTagIcon. The
 * preview builds a sample ChannelItemData with one tag and draws the card with the default no-op
 * click handler.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.presentation.channel.composableitems.ChannelListViewHelper
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ArticleCardFooter
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListLabel
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.TagTextProperties
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.TextWithInlineTagIcon
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.description
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
fun ArticleCardTextOnly(
    article: ChannelItemData,
    onArticleClick: (articleId: String) -> Unit = {}
) {
    // The labels are rebuilt on every recomposition because they are not remembered.
    val tagComposables = ChannelListViewHelper.buildArticleCardLabel(article)
    // A leading space is added only when there is at least one label and the headline is not
    // empty, to keep the inline labels apart from the text. For example, a paywalled article with
    // headline "X" shows " X". A null headline becomes "".
    val articleHeadline =
        if (tagComposables.isNotEmpty() && article.channelHeadline.isNullOrEmpty().not()) " ${article.channelHeadline}"
        else article.channelHeadline ?: ""
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .clickable { onArticleClick(article.articleId.toString()) }
    ) {
        // The headline is cut to four lines with an ellipsis. Its colour comes from
        // LocalFigmaColors, read during composition, so it follows whatever value is provided
        // above this card.
        TextWithInlineTagIcon(
            text = articleHeadline,
            tags = { ChannelListLabel(listOfLabelComposables = tagComposables) },
            properties = TagTextProperties(
                color = LocalFigmaColors.current.textNeutralDark,
                fontFamily = loraFontFamily,
                fontWeight = FontWeight.W600,
                fontSize = 17.sp,
                maxLines = 4,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis
            ),
            tagDescription = tagComposables.description()
        )

        // The footer sits 8.dp under the headline because of spacedBy, and it receives the same
        // whole article.
        ArticleCardFooter(article)
    }
}

@Preview
@Composable
private fun ArticleCardTextOnlyPreview() {
    // The Builder is set up in place and then wrapped by the ChannelItemData constructor when the
    // card is drawn.
    val mockData = ChannelItemData.Builder().apply {
        setChannelHeadline("Donald Trump has claimed Sir Keir Starmer 'didn't do anything' to end the Ukraine war - just days before he is due to welcome the Prime Min")
        setPreviewText("Trump lashes out at Starmer and Macron because they 'didn't do anything' to end the Ukraine war amid transatlantic spat over Zelensky 'dictator' ran")
        // buildArticleCardLabel adds every tag without checking dot, so this tag is passed
        // to the card.
        setTags(arrayListOf<TagContent>(
            TagContent(
                dot = false,
                tag = "BREAKING",
                bgColor = "FF2300",
                fgColor = "FFFFFF"
            )
        ))
    }
    // No click handler is given, so tapping the preview card does nothing.
    ArticleCardTextOnly(
        article = ChannelItemData(mockData)
    )
}
