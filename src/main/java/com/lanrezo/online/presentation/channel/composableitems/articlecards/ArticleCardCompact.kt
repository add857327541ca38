/*
 * Draws one compact channel-list row for an article: a fixed-size cropped thumbnail on the left
 * and, on the right, a headline with inline labels above a footer. The labels are computed once
 * from ChannelListViewHelper and used for the headline spacing, the inline tag content and its
 * accessibility description. A play badge is overlaid on the thumbnail only when the article leads
 * with video. Tapping the row passes the article id, as a string, to the caller's callback, which
 * does nothing by default.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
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
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.utils.LocalChannelContext
import com.lanrezo.online.presentation.utils.badgeTint
import com.lanrezo.online.repository.api.pojo.article.content.AuthorInfo
import com.lanrezo.online.ui.theme.LocalFigmaColors
import kotlin.collections.listOf

@Composable
fun ArticleCardCompact(article: ChannelItemData, onArticleClick: (String) -> Unit = { }) {
    // Computed once and reused three times below: to decide the headline's leading space, as the
    // inline label content, and for the label description.
    val tags = ChannelListViewHelper.buildArticleCardLabel(article)
    val figmaColors = LocalFigmaColors.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(figmaColors.backgroundNeutralLightest)
            .padding(start = 16.dp, end = 16.dp)
            .wrapContentHeight()
            .clickable {
                // The clickable modifier comes after padding, so the 16dp side padding is painted
                // by the background but does not react to taps.
                onArticleClick(article.articleId.toString())
            },
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The thumbnail is always 118x88dp whatever the image's own size; ContentScale.Crop below
        // fills that box and trims the overflow.
        Card(
            modifier = Modifier
                .width(118.dp)
                .height(88.dp),
            shape = RoundedCornerShape(4.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        ) {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // Loaded asynchronously by Coil from the helper's URL; a null contentDescription
                // makes the image decorative for accessibility.
                Image(
                    painter = rememberAsyncImagePainter(
                        ChannelListViewHelper.getImageUrl(
                            article
                        )
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color = Color.Unspecified,
                            shape = RoundedCornerShape(4.dp)
                        )
                        .testTag("article_image"),
                    contentScale = ContentScale.Crop
                )
                // Play badge over the thumbnail for articles that lead with video
                if (article.hasLeadingVideoContent) {
                    // matchParentSize makes this overlay cover exactly the thumbnail without
                    // changing the parent's measured size, and BottomStart pins the badge to the
                    // lower-left corner.
                    Box(
                        modifier = Modifier.matchParentSize(),
                        contentAlignment = Alignment.BottomStart
                    ) {
                        // The badge colour comes from the current channel context, so the same
                        // card can tint differently per channel.
                        val tint = LocalChannelContext.current.badgeTint()
                        // The tinted icon is drawn first; the white triangle in the next Box is
                        // drawn after it and so appears on top.
                        Image(
                            painter = painterResource(R.drawable.ic_play),
                            contentDescription = null,
                            modifier = Modifier
                                .size(32.dp)
                                .padding(5.dp),
                            colorFilter = ColorFilter.tint(tint)
                        )
                        // Uses the same 32dp size and 5dp padding as the tinted icon, so both
                        // layers overlap exactly; the extra 4dp padding on the triangle shrinks it
                        // inside that area.
                        Box(modifier = Modifier
                            .size(32.dp)
                            .padding(5.dp), contentAlignment = Alignment.Center) {
                            Image(
                                painter = painterResource(R.drawable.ic_play_white_triangle),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(4.dp),
                            )
                        }
                    }
                }
            }
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Adds a leading space only when there are labels to sit before the text and the text
            // is non-empty. For example, with labels present "Hello" becomes " Hello", while with
            // no labels it stays "Hello". A null headline stays null and becomes "" below.
            val headlineText = article.channelHeadline
                ?.let { text ->
                    if (tags.isNotEmpty() && text.isNotEmpty()) " $text" else text
                }

            // Long headlines are cut at four lines with an ellipsis. The 21sp line height keeps
            // the inline label aligned with the 16sp text.
            TextWithInlineTagIcon(
                text = headlineText ?: "",
                tags = {
                    ChannelListLabel(tags)
                },
                properties = TagTextProperties(
                    fontFamily = loraFontFamily,
                    fontSize = 16.sp,
                    maxLines = 4,
                    color = figmaColors.textNeutralDarker,
                    fontWeight = FontWeight.W600,
                    overflow = TextOverflow.Ellipsis,
                    lineHeight = 21.sp
                ),
                tagDescription = tags.description(),
            )
            // Sits 4dp under the headline because of the column's spacedBy arrangement.
            ArticleCardFooter(article)
        }
    }
}

@Preview(name = "ArticleCardCompact", showBackground = true)
@Composable
private fun ArticleCardCompactPreview() {
    val authorInfo = AuthorInfo(1,"Peter Pan",null)

    // The builder is filled in with apply and then wrapped by the ChannelItemData constructor.
    // Leading video is set to true so the preview shows the play badge, and the long headline
    // exercises the four-line ellipsis.
    val article = ChannelItemData.Builder().apply {
        setHasLeadingVideoContent(true)
        setAuthors(listOf(authorInfo))
        setChannelHeadline("Trump lashes out at Starmer and Macron because they 'didn't do anything' to end the Ukraine war amid transatlantic spat over Zelensky 'dictator' ran")
    }

    ArticleCardCompact(article = ChannelItemData(article))
}
