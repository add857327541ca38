/*
 * Draws a medium article card as a full-width, clickable row, with one column that stacks an
 * image, a headline, a preview paragraph and a footer. The image sits in a rounded, flat card.
 * When the article has leading video content, a play badge is laid over its bottom-left corner.
 * The headline string is built from the channel headline and the label from ChannelListViewHelper,
 * and both are passed to TextWithInlineTagIcon. A click anywhere on the row passes the article id,
 * turned into a string, to onClick, whose default does nothing.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.utils.LocalChannelContext
import com.lanrezo.online.presentation.utils.badgeTint
import com.lanrezo.online.repository.api.pojo.article.content.AuthorInfo
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * medium card ui
 */
@Composable
fun ArticleCardMedium(
    article: ChannelItemData,
    onClick: (String) -> Unit = {}
) {
        // The clickable modifier comes after padding, so the 16dp side margins are inside the
        // touch area too.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .clickable {
                    onClick(article.articleId.toString())
                },
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Spacing of 12dp is placed between every child, so the image card, headline, preview
            // and footer are evenly separated without their own margins.
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The ratio is width over height, so 1.6 gives an image 200dp tall when the column
                // is 320dp wide; remember keeps the value across recompositions.
                var aspectValue by remember { mutableFloatStateOf(1.6f) }

                // Zero elevation keeps the card flat, and its 4dp rounded shape clips the image
                // corners.
                Card(
                    shape = RoundedCornerShape(4.dp),
                    elevation = CardDefaults.cardElevation(
                        defaultElevation = 0.dp
                    )
                ) {
                    Box(Modifier, contentAlignment = Alignment.TopStart) {
                        // The painter loads the URL from ChannelListViewHelper asynchronously, and
                        // Crop fills the aspect-ratio box, trimming whichever side overflows.
                        Image(
                            painter = rememberAsyncImagePainter(
                                model = ChannelListViewHelper.getImageUrl(
                                    article
                                )
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .wrapContentWidth()
                                .aspectRatio(aspectValue)
                                .testTag("article_image"),
                            contentScale = ContentScale.Crop
                        )

                        // The badge is only composed for articles with leading video; other cards
                        // show the bare image.
                        if (article.hasLeadingVideoContent) {

                            // matchParentSize makes the overlay exactly cover the image without
                            // changing the Box size, and BottomStart puts the badge in the
                            // lower-left corner.
                            Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.BottomStart) {
                                // Background icon
                                Image(
                                    painter = painterResource(id = R.drawable.ic_play),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(60.dp)
                                        .padding(10.dp),
                                    colorFilter = ColorFilter.tint(LocalChannelContext.current.badgeTint())
                                )

                                // This box has the same 60dp size and 10dp padding as the tinted
                                // icon above, so both land on the same 40dp square and the
                                // triangle stays centred over the badge.
                                Box(
                                    modifier = Modifier
                                        .size(60.dp)
                                        .padding(10.dp),
                                    contentAlignment = Alignment.Center // Centering

                                ) {
                                    // Inner icon (small white triangle)
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_play_white_triangle),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .padding(4.dp)
                                    )
                                }
                            }

                        }

                    }
                }

                // Headline with inline tag labels
                val labelText = ChannelListViewHelper.buildArticleCardLabel(article)
                // A null or empty headline yields an empty string, since both branches of that
                // case append nothing. Otherwise a single leading space is added only when a label
                // exists, for example label present and headline "Storm" give " Storm", while no
                // label gives "Storm".
                val description = buildString {
                    if (article.channelHeadline.isNullOrEmpty()) {
                        append(article.channelHeadline ?: "")
                    } else {
                        if (labelText.isNotEmpty()) {
                            append(" ")
                            append(article.channelHeadline)
                        } else {
                            append(article.channelHeadline)
                        }
                    }
                }

                // The label is passed twice: drawn as the tag composable and, through
                // description(), as tagDescription. The headline uses Lora at 20sp with 26sp line
                // height and is cut with an ellipsis after 4 lines.
                TextWithInlineTagIcon(
                    text = description,
                    tags = {
                        ChannelListLabel(labelText)
                    },
                    properties = TagTextProperties(loraFontFamily, 20.sp, maxLines = 4, color = LocalFigmaColors.current.textNeutralDarker, fontWeight = FontWeight.W600,
                        overflow = TextOverflow.Ellipsis, lineHeight = 26.sp), tagDescription = labelText.description()
                )
                // A null preview text shows as an empty Text, which still occupies a slot in the
                // 12dp spacing; longer text is ellipsized after 3 lines.
                Text(
                    text = article.previewText ?: "",
                    modifier = Modifier.testTag("article_description"),
                    color = LocalFigmaColors.current.textNeutralDarker,
                    fontSize = 13.sp,
                    fontFamily = interFontFamily,
                    lineHeight = 18.sp,
                    fontWeight = FontWeight.W400,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )

                // The footer receives the whole article and is always the last item in the column.
                ArticleCardFooter(article)
            }
        }
}

/**
 * Renders the card in the IDE preview only, with a white background behind it.
 */
@Preview(showBackground = true)
@Composable
private fun ArticleCardMediumPreview() {
    val a1 = AuthorInfo(1, "Peter Pan", null)
    // Only the authors list is set on the builder; every other field keeps whatever default the
    // builder gives, so the preview shows how the card handles mostly empty data.
    ArticleCardMedium(ChannelItemData(ChannelItemData.Builder().apply { setAuthors(listOf(a1)) }))
}
