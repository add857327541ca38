/*
 * Draws one compact article row for a channel feed. On the left is a fixed-size cropped thumbnail,
 * and on the right is a four-line headline with a footer underneath. The whole row is clickable
 * and reports the article id. Labels are built once from the article by ChannelListViewHelper.
 * They supply both the inline tag drawn before the headline and that tag's text description. When
 * the article has leading video, a tinted play badge with a white triangle sits over the
 * thumbnail's bottom-left corner. Two previews build sample data through ChannelItemData.Builder,
 * one without video and one with it.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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

/**
 * A standard article card that can be used in a channel feed.
 *
 * @param article The article to display.
 * @param onClick Callback when the card is clicked, with the article ID.
 */
@Composable
fun ArticleCardSmall(
    modifier: Modifier = Modifier,
    article: ChannelItemData,
    onClick: (String) -> Unit = {},
) {
    // These labels are built once per composition and reused twice below: to decide whether the
    // headline gets a leading space, and to draw the inline tag.
    val tags = ChannelListViewHelper.buildArticleCardLabel(article)

    // The id is turned into a String through a template, because the callback takes a String.
    Row(
        modifier = modifier.clickable(onClick = { onClick("${article.articleId}") }),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The card adds no shadow; it is used here to round the thumbnail's corners to 6dp.
        Card(
            shape = RoundedCornerShape(6.dp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp
            )
        ) {
            // The Box stacks later children over the image, so the video badge paints on top of
            // the thumbnail.
            Box(contentAlignment = Alignment.TopStart) {
                // The size is fixed at 144 by 107dp and Crop fills it whatever the source aspect
                // ratio, so every row lines up. The test tag lets UI tests find the image.
                Image(
                    modifier = Modifier
                        .size(width = 144.dp, height = 107.dp)
                        .testTag("article_image"),
                    painter = rememberAsyncImagePainter(model = ChannelListViewHelper.getImageUrl(article)),
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
                if (article.hasLeadingVideoContent) {
                    // matchParentSize takes the image's bounds without changing how the Box is
                    // measured, and BottomStart pins the badge to the lower-left corner.
                    Box(
                        modifier = Modifier.matchParentSize(),
                        contentAlignment = Alignment.BottomStart
                    ) {
                        // The badge colour comes from the current channel context, so the badge
                        // can vary by channel.
                        val context = LocalChannelContext.current
                        val tintColor = context.badgeTint()
                        // At 52dp with 10dp padding on each side, the tinted play drawable is
                        // painted into a 32dp square (52 − 2×10).
                        Image(
                            painter = painterResource(id = R.drawable.ic_play),
                            contentDescription = null,
                            modifier = Modifier
                                .size(52.dp)
                                .padding(10.dp),
                            colorFilter = ColorFilter.tint(color = tintColor),
                        )
                        // This Box repeats the same 52dp size and 10dp padding so the triangle
                        // centres on the same 32dp area. It is drawn after the tinted image, so it
                        // appears on top.
                        Box(
                            modifier = Modifier
                                .size(52.dp)
                                .padding(10.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The extra 4dp padding shrinks the triangle to at most 24dp inside
                            // that 32dp area.
                            Image(
                                modifier = Modifier.padding(4.dp),
                                painter = painterResource(id = R.drawable.ic_play_white_triangle),
                                contentDescription = null,
                            )
                        }
                    }
                }
            }
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The space keeps the headline apart from the inline tag when both exist. With tags
            // and headline "Title" the text is " Title"; with no tags it is "Title". A null
            // headline becomes "".
            val text =
                if (tags.isNotEmpty() && !article.channelHeadline.isNullOrEmpty()) " ${article.channelHeadline}"
                else article.channelHeadline ?: ""
            // Setting minLines and maxLines both to 4 gives every card the same headline height,
            // and longer text ends with an ellipsis.
            TextWithInlineTagIcon(
                text = text,
                tagDescription = tags.description(),
                tags = { ChannelListLabel(tags) },
                properties = TagTextProperties(
                    fontFamily = loraFontFamily,
                    fontSize = 16.sp,
                    minLines = 4,
                    maxLines = 4,
                    color = LocalFigmaColors.current.textNeutralDarker,
                    fontWeight = FontWeight.W600,
                    overflow = TextOverflow.Ellipsis,
                    lineHeight = 21.sp,
                )
            )
            // The footer sits 8dp below the headline, per the column's spacing.
            ArticleCardFooter(article)
        }
    }
}

/**
 * This preview shows the card without the video overlay, because hasLeadingVideoContent is not
 * set.
 */
@Preview
@Composable
private fun ArticleCardSmallPreview() {
    ArticleCardSmall(
        article = ChannelItemData(
            ChannelItemData.Builder()
                .apply {
                    setAuthors(listOf(
                        AuthorInfo(
                            1,
                            "Peter Pan",
                            null
                        )
                    ))

                    // The sample headline already starts with a space, so the preview shows
                    // whatever gap that adds next to the label.
                    setChannelHeadline(" Jurgen Klopp shocks football by revealing he is QUITING Liverpool at the end of the season")
                }
        )
    )
}

/**
 * This preview shows the video variant with 16dp of outer padding.
 */
@Preview
@Composable
private fun ArticleCardSmallVideoPreview() {
    ArticleCardSmall(
        modifier = Modifier.padding(16.dp),
        article = ChannelItemData(
            ChannelItemData.Builder()
                .apply {
                    setAuthors(listOf(
                        AuthorInfo(
                            1,
                            "Peter Pan",
                            null
                        )
                    ))

                    setChannelHeadline(" Jurgen Klopp shocks football by revealing he is QUITING Liverpool at the end of the season")
                    // This flag makes the overlay branch render the play badge.
                    setHasLeadingVideoContent(true)
                }
        )
    )
}
