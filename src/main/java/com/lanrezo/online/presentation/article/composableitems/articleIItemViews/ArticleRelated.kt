/*
 * Draws a related-articles panel for an article screen, with one tappable card per related item.
 * ArticleRelated draws the rounded, bordered container and heading, then hands each item to
 * RelatedCard. RelatedCard builds the thumbnail, the headline, and a meta line with the channel,
 * the elapsed time and the comment count. Headlines that carry a tag go through
 * RelatedCardHeadline, which chooses the inline tag list. No state is kept: every tap is passed
 * upward as an ArticleIntent through the handleIntent callback, and colours are read from
 * localFigmaColors on each composition.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest

import com.lanrezo.online.R
import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.article.composableitems.dataObjects.RelatedArticle
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListLabel
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListMailPlusTag
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListTag
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.TagTextProperties
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.TextWithInlineTagIcon
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.description
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.profile.getCommentCountFormatted
import com.lanrezo.online.repository.api.pojo.article.TagContent
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.FigmaColorsDark
import com.lanrezo.online.ui.theme.localFigmaColors

/**
 * Lays out the heading followed by the cards in a plain Column, so every card is composed at once
 * rather than lazily. An empty list still shows the panel and its heading, with no cards under it.
 * The default handleIntent ignores taps.
 */
@Composable
fun ArticleRelated(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    isDark: Boolean,
    handleIntent: (ArticleIntent) -> Unit = {},
    relatedArticles: List<RelatedArticle>
) {
    Box(
        modifier = modifier
    ) {

        // One shape is shared by the background and the border so that their rounded corners line
        // up exactly.
        val cornerRadius = RoundedCornerShape(16.dp)

        // In dark mode the backgroundColor argument is ignored and a fixed dark palette colour is
        // used instead. The dark preview passes a colour that never shows for this reason.
        val backColor = if (isDark) {
            FigmaColorsDark.borderNeutralLighter
        } else {
            backgroundColor
        }
        // The background and border come before the padding in the chain, so they cover the full
        // width. The 16dp padding only insets the heading and the cards.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backColor, cornerRadius)
                .border(
                    width = 1.dp,
                    color = localFigmaColors.current.effectTranslucentDarkPale,
                    shape = cornerRadius
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(id = R.string.related_article_label),
                color = localFigmaColors.current.textNeutralDarker,
                fontSize = 20.sp,
                fontWeight = FontWeight.W700,
                fontFamily = interFontFamily,
                lineHeight = 25.sp,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Only the last card has no divider under it. With three items, indices 0 and 1 get
            // showDivider true and index 2 gets false, because lastIndex is 2.
            relatedArticles.forEachIndexed { index, relatedArticle ->
                RelatedCard(
                    article = relatedArticle,
                    handleIntent = handleIntent,
                    showDivider = index != relatedArticles.lastIndex
                )
            }
        }

    }

}


/**
 * Builds one related item: a fixed-size thumbnail beside a column with the headline and meta line,
 * then a bottom gap and an optional divider. Tapping anywhere in the card, including the image and
 * the gap, sends one RelatedItemClicked intent.
 */
@Composable
fun RelatedCard(
    modifier: Modifier = Modifier,
    article: RelatedArticle,
    handleIntent: (ArticleIntent) -> Unit,
    showDivider: Boolean = true
) {
    // article.channel serves both as the visible channel label and as the channelCode in the click
    // intent, so both always use the same string.
    val channelName = article.channel
    // Captured once and used for the comment icon and count. Elsewhere in this function
    // localFigmaColors.current is read directly, which gives the same value within one
    // composition.
    val rdbColor = localFigmaColors.current

    // The clickable comes before fillMaxWidth, so the tap target covers the full width of the
    // card.
    Column(
        modifier = modifier
            .clickable {
                // Sends only the id and channel. The receiver has to resolve everything else about
                // the target article from those two values.
                handleIntent.invoke(
                    ArticleIntent.RelatedItemClicked(
                        articleId = article.id,
                        channelCode = article.channel
                    )
                )

            }
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The top padding sits on each row, so the 8dp gap under the heading adds to this 16dp
        // before the first card.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // Coil shows a 24dp spinner while the image loads and the missing_image drawable if
            // the request fails. The grey rounded background is drawn first, so it fills the 87 by
            // 84dp slot behind the spinner, behind the error image, and behind any transparent
            // parts. Crop scaling fills the slot and trims the overflow.
            SubcomposeAsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(article.imageUrl)
                    .crossfade(true)
                    .build(),
                loading = {
                    CircularProgressIndicator(
                        Modifier
                            .width(24.dp)
                            .height(24.dp)
                    )
                },
                error = {
                    Image(
                        modifier = Modifier
                            .wrapContentSize()
                            .align(Alignment.Center),
                        painter = painterResource(
                            id = R.drawable.missing_image,
                        ),
                        contentDescription = null
                    )
                },

                contentDescription = null,
                modifier = Modifier
                    .background(
                        color = localFigmaColors.current.backgroundNeutralGreyLight,
                        shape = RoundedCornerShape(4.dp)
                    )
                    .clip(RoundedCornerShape(4.dp))
                    .width(87.dp)
                    .height(84.dp),

                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column {
                // A tag decides which branch renders the headline. A paywalled article with a null
                // tag takes the plain Text branch, so RelatedCardHeadline and its paywall tag are
                // only used when a tag is present.
                if (article.tag != null) {
                    RelatedCardHeadline(
                        article.headline,
                        article.tag, article.isPaywalled
                    )
                } else {
                    // Uses the same font, size, weight and line height as RelatedCardHeadline, so
                    // tagged and untagged headlines look alike.
                    Text(
                        text = article.headline,
                        color = localFigmaColors.current.textNeutralDarker,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W600,
                        fontFamily = loraFontFamily,
                        lineHeight = 21.sp,
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Three span styles give one Text mixed styling. Channel is 12sp semibold,
                    // time is 11sp regular, and the dot sets only a colour, so the dot inherits
                    // 12sp W600 from the Text parameters below.
                    val channelSpan = SpanStyle(
                        color = localFigmaColors.current.textNeutralGreyDark,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W600,
                        fontFamily = interFontFamily
                    )
                    val timeSpan = SpanStyle(
                        color = localFigmaColors.current.textNeutralGreyDark,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = interFontFamily
                    )
                    val dotSpan = SpanStyle(
                        color = localFigmaColors.current.iconNeutralGreyLight
                    )

                    // The weight makes this text take all the width left over by the comment
                    // block, which pushes the icon and count to the row's end.
                    Text(
                        buildAnnotatedString {
                            withStyle(
                                channelSpan
                            ) { append(channelName) }
                            // The dot and elapsed time appear only when lastPublished is set.
                            // Otherwise the line shows the channel name alone, with no trailing
                            // separator.
                            if (article.lastPublished != null) {
                                // The spaces on both sides of the dot string keep it apart from
                                // the channel name and the time.
                                withStyle(dotSpan) { append(" ${stringResource(R.string.dot_text)} ") }
                                withStyle(style = timeSpan) {
                                    // lastPublished is passed as the format argument of the
                                    // elapsed-time string resource, so its text is decided by that
                                    // resource's placeholder.
                                    append(
                                        stringResource(
                                            R.string.live_related_article_elapsed_time,
                                            article.lastPublished
                                        )
                                    )
                                }
                            }
                        }, modifier = Modifier.weight(1f),
                        color = localFigmaColors.current.textNeutralGreyDark,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W600,
                        fontFamily = interFontFamily,
                        lineHeight = 16.sp,
                    )


                    // A count of zero or below hides both the icon and the number, so the meta
                    // line ends with the channel and time.
                    if (article.commentCount > 0) {
                        Icon(
                            painter = painterResource(id = R.drawable.comment_count_empty_dark),
                            contentDescription = stringResource(R.string.comments_button),
                            modifier = Modifier
                                .size(width = 19.dp, height = 21.dp)
                                .padding(bottom = 2.dp),
                            tint = rdbColor.iconNeutralDark
                        )

                        Spacer(modifier = Modifier.width(4.dp))

                        // The test tag lets UI tests find the count. maxLines 1 stops a long
                        // formatted value from wrapping under the icon.
                        Text(
                            text = getCommentCountFormatted(article.commentCount),
                            modifier = Modifier.testTag("comments_count"),
                            color = rdbColor.textNeutralDark,
                            fontSize = 12.sp,
                            maxLines = 1
                        )
                    }
                }
            }
        }
        // This spacing is part of the clickable column, so the gap above the divider also responds
        // to taps.
        Spacer(modifier = Modifier.height(16.dp))
        // The divider is a 1dp Box filled with colour rather than a divider component. Its colour
        // comes from the theme's translucent border token.
        if (showDivider) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(localFigmaColors.current.borderTranslucentDarkPale)
            )
        }
    }


}

/**
 * Builds the inline tag list and renders the headline with it through TextWithInlineTagIcon. The
 * same list also supplies the accessibility description, so what is read aloud matches what is
 * drawn.
 */
@Composable
fun RelatedCardHeadline(
    headline: String, tag: TagContent?, isPaywalled: Boolean
) {

    // Paywall beats tag: a paywalled article with a tag gets only ChannelListMailPlusTag, and its
    // own tag is dropped. A call with neither a paywall nor a tag gets an empty list.
    val listOfTags = when {
        isPaywalled -> {
            listOf(ChannelListMailPlusTag())
        }

        tag != null -> {
            listOf(ChannelListTag(tag))

        }

        else -> listOf()
    }

    // The headline is set in the same Lora 16sp semibold style as the untagged branch in
    // RelatedCard. Overflow ends in an ellipsis.
    TextWithInlineTagIcon(
        text = " $headline",
        tags = { ChannelListLabel(listOfTags) },
        properties = TagTextProperties(
            fontFamily = loraFontFamily,
            fontSize = (16).sp,
            color = localFigmaColors.current.textNeutralDarker,
            textAlign = TextAlign.Start,
            fontWeight = FontWeight.W600,
            overflow = TextOverflow.Ellipsis,
            lineHeight = 21.sp,

            ),
        tagDescription = listOfTags.description()
    )
}


/**
 * Three sample related articles for the previews.
 */
private fun generateRelatedArticles() = listOf(
    RelatedArticle(123L, "News", 0, "I lived with the pain of estrangement from my dad for 25 years.", ""),
    RelatedArticle(124L, "Sport", 12, "The match that changed the season.", ""),
    RelatedArticle(125L, "Travel", 3, "Five quiet beaches for the summer.", ""),
)

/**
 * Light preview: isDark is false, so the white backgroundColor passed in is the one actually
 * drawn.
 */
@Preview(
    showBackground = true
)
@Composable
private fun ArticleRelatedPreview() {
    AppTheme {
        ArticleRelated(
            backgroundColor = localFigmaColors.current.backgroundNeutralWhite,
            modifier = Modifier.padding(16.dp),
            isDark = false,
            relatedArticles = generateRelatedArticles()
        )
    }
}

/**
 * Dark preview: isDark is true, so ArticleRelated draws FigmaColorsDark.borderNeutralLighter and
 * the backgroundColor argument here has no effect.
 */
@Preview(
    showBackground = true
)
@Composable
private fun ArticleRelatedPreviewDark() {
    AppTheme {
        ArticleRelated(
            backgroundColor = localFigmaColors.current.backgroundNeutralLighter,
            modifier = Modifier.padding(16.dp),
            isDark = true,
            relatedArticles = generateRelatedArticles()
        )
    }
}
