/*
 * Renders the footer strip under an article card. ArticleCardFooter picks one of three forms from
 * the item's data: a sponsored item with no link gets an ad feature label led by a drawn triangle,
 * a sponsored item with a link gets a tappable affiliate label followed by an icon that opens the
 * link in a custom tab, and every other item gets a one-line channel label and publish time plus
 * an optional comment count. The channel code read from LocalChannelContext decides whether the
 * original channel label appears. The previews at the end render each form with fixed sample
 * values.
 */
package com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R
import com.lanrezo.online.presentation.channel.composableitems.ChannelListViewHelper
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.profile.getCommentCountFormatted
import com.lanrezo.online.presentation.utils.LocalChannelContext
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Entry point for the footer; only the sponsored check and the presence of a sponsored link choose
 * the branch, and all styling lives in the private composables below.
 */
@Composable
fun ArticleCardFooter(article: ChannelItemData) {
    if (article.hasSponsoredText()){
        // A null label becomes an empty string so both sponsored composables get a non-null
        // String; the footer may then show only the triangle or the affiliate icon.
        val sponsoredText = article.sponsoredChannelLabel ?: ""
        val sponsoredLink = article.sponsoredChannelLink

        // The choice rests only on null, so an empty link string still takes the affiliate branch
        // and is passed to the custom tab as it is.
        if (sponsoredLink == null){
            AdFeatureComposable(sponsoredText)
        } else {
            AffiliatedComposable(sponsoredText, sponsoredLink)
        }
    } else {
        // Passed through unchanged; ArticleFooter leaves the time out when this string is empty.
        val lastPublished = ChannelListViewHelper.getLastPublished(article)
        // Channels on which the article's original channel label is shown
        val channelsWithLabelForOriginChannel = listOf("home", "ushome", "auhome", "latest", "uslatest", "aulatest")
        // For the six codes in the list and "mailplus", the original channel label is passed; any
        // other channel code gives null, so the footer shows only the time, e.g. channel "news"
        // with "1h" renders just "1h".
        ArticleFooter(
            when (LocalChannelContext.current.channelCode){
                in channelsWithLabelForOriginChannel -> { article.originalChannelLabel }
                "mailplus" -> { article.originalChannelLabel }
                else -> null
            },
            lastPublished,
            article.commentStatus.count,
            article.layout
        )
    }
}
/**
 * The left column is weighted so it takes the width the comment count does not need; the count
 * keeps its natural size and the label text is cut with an ellipsis on one line.
 */
@Composable
private fun ArticleFooter(
    originalChannelLabel: String?,
    lastPublished: String,
    commentCount: Int?,
    layout: ChannelItemData.ChannelItemLayout,
) {
    Row (
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ){
        Column (
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ){
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val boldStyle = SpanStyle(
                    color = LocalFigmaColors.current.textNeutralGreyDark,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = interFontFamily,
                )
                val regularStyle = SpanStyle(
                    color = LocalFigmaColors.current.textNeutralGreyDark,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = interFontFamily
                )
                val separatorStyle = SpanStyle(
                    color = LocalFigmaColors.current.iconNeutralGreyLight
                )
                // Builds label, separator and time in one string. Label "lifestyle" and time "1h"
                // give bold "lifestyle", the separator, then "1h"; a null or empty label gives
                // "1h" alone; an empty time gives the label with no separator; both empty give
                // empty text.
                val concatenatedText = buildAnnotatedString {
                    if (!originalChannelLabel.isNullOrEmpty()){
                        withStyle(boldStyle){
                            append(originalChannelLabel)
                        }
                    }
                    if (lastPublished.isNotEmpty()){
                        // The separator is added only when a label precedes the time, so the text
                        // never begins with a separator.
                        if (!originalChannelLabel.isNullOrEmpty()){
                            withStyle(separatorStyle){
                                append(" ${stringResource(R.string.dot_text)} ")
                            }
                        }
                        withStyle(regularStyle){
                            append(lastPublished)
                        }
                    }
                }
                // The 11.sp size here applies only to spans that set no size of their own, which
                // is the separator; the label and time spans keep 12.sp and 11.sp.
                Text(
                    text = concatenatedText,
                    modifier = Modifier.testTag("article_channel"),
                    fontSize = 11.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            // The count is hidden for the compact layout and for a null or zero count; the column
            // itself still stays in the row, empty.
            if (layout != ChannelItemData.ChannelItemLayout.ARTICLE_COMPACT && commentCount != null && commentCount > 0){
                Row (
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ){
                    // The icon box is 19 by 21 dp with 2 dp of bottom padding, which raises the
                    // drawn icon within the row's vertical centring.
                    Icon(
                        painter = painterResource(R.drawable.comment_count_empty_dark),
                        contentDescription = stringResource(R.string.comments_button),
                        modifier = Modifier
                            .size(19.dp, 21.dp)
                            .padding(bottom = 2.dp),
                        tint = LocalFigmaColors.current.iconNeutralDark
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = getCommentCountFormatted(commentCount),
                        modifier = Modifier.testTag("comments_count"),
                        color = LocalFigmaColors.current.textNeutralDark,
                        fontSize = 12.sp,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
/**
 * The whole label, icon included, is one clickable Text that opens the given URL.
 */
@Composable
private fun AffiliatedComposable(
    affiliateText: String,
    url: String
) {
    val activity = LocalActivity.current
    // The id "inlineContent" must match the key of the map below or the icon is not drawn;
    // "[affiliate]" is only the alternate text. The two spaces set the gap before the icon.
    val textWithAffiliateLabel = buildAnnotatedString {
        append(affiliateText)
        append("  ")
        appendInlineContent("inlineContent", "[affiliate]")
    }
    // The placeholder is sized in sp, so it scales with font size, while the icon inside stays a
    // fixed 12 dp.
    val inlineContent: Map<String, InlineTextContent> = mapOf(
        "inlineContent" to InlineTextContent(
            Placeholder(
                width = 12.sp,
                height = 12.sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            )
        ) {
            AffiliateIcon(
                modifier = Modifier
                    .size(12.dp)
            )
        }
    )
    Text(
        text = textWithAffiliateLabel,
        modifier = Modifier.clickable {
            // LocalActivity may give null and getActivity's result is also null-checked; if either
            // is null the tap does nothing.
            activity?.let {
                val act = it.getActivity()
                act?.let {
                    // A new ScreenRouterImpl is built for each tap from the resolved activity.
                    ScreenRouterImpl(it).showInCustomTab(url)
                }
            }
        },
        color = LocalFigmaColors.current.textLinkDefault,
        fontStyle = FontStyle.Italic,
        fontSize = 12.sp,
        lineHeight = 16.sp,
        fontWeight = FontWeight.W600,
        fontFamily = interFontFamily,
        inlineContent = inlineContent
    )
}
/**
 * Not clickable; the triangle comes before the label, unlike the affiliate icon, which follows it.
 */
@Composable
private fun AdFeatureComposable(
    adFeatureText: String,
) {
    val text = buildAnnotatedString {
        appendInlineContent("inlineContent", "[adFeature]")
        append(adFeatureText)
    }

    // The placeholder is 8 sp wide and 12 sp tall, and the 8 dp triangle is centred vertically
    // within it.
    val inlineContent: Map<String, InlineTextContent> = mapOf(
        "inlineContent" to InlineTextContent(
            Placeholder(
                width = 8.sp,
                height = 12.sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            )
        ) {
            AdItemTriangle(modifier = Modifier.size(8.dp))
        }
    )
    Text(
        text = text,
        color = LocalFigmaColors.current.textNeutralGreyDark,
        fontSize = 12.sp,
        lineHeight = 16.sp,
        fontStyle = FontStyle.Italic,
        fontWeight = FontWeight.W600,
        fontFamily = interFontFamily,
        inlineContent = inlineContent
    )
}

/**
 * The icon after an affiliate label, in the link colour of the label.
 */
@Composable
private fun AffiliateIcon(modifier: Modifier) {
    Icon(
        painter = painterResource(R.drawable.icon_affiliate),
        contentDescription = null,
        modifier = modifier,
        tint = LocalFigmaColors.current.textLinkDefault
    )
}

/**
 * The solid triangle before an ad feature label, in the label's colour.
 */
@Composable
private fun AdItemTriangle(modifier: Modifier) {
    // The colour is read here because the Canvas draw lambda is not composable and cannot read
    // CompositionLocal values.
    val color = LocalFigmaColors.current.textNeutralGreyDark
    Canvas(modifier = modifier) {
        // Draws a triangle pointing right: top-left, middle of the right edge, bottom-left. At 16
        // px square the points are (0,0), (16,8) and (0,16).
        val path = Path().apply {
            moveTo(0f, 0f)
            lineTo(size.width, size.height / 2)
            lineTo(0f, size.height)
            close()
        }
        drawPath(path, color)
    }
}

/**
 * With a count of 3 and a medium layout, this shows the label, time and comment count together.
 */
@Preview
@Composable
private fun ArticleFooterMultipleAuthorsPreview() {
    ArticleFooter(
        originalChannelLabel = "lifestyle",
        lastPublished = "1h",
        commentCount = 3,
        layout = ChannelItemData.ChannelItemLayout.ARTICLE_MEDIUM,
    )
}
@Preview
@Composable
private fun ArticleCardFooterPreview() {
    // With a count of 0, this preview shows the label and time with no comment count.
    ArticleFooter(
        originalChannelLabel = "lifestyle",
        lastPublished = "1h",
        commentCount = 0,
        layout = ChannelItemData.ChannelItemLayout.ARTICLE_MEDIUM,
    )
}
@Preview
@Composable
private fun AffiliatePreview() {
    // The click handler only runs on a tap, so this preview only renders the label and icon.
    AffiliatedComposable(
        "Sponsored",
        "https://"
    )
}
@Preview
@Composable
private fun AdFeaturePreview() {
    AdFeatureComposable(
        "Ad Feature"
    )
}
