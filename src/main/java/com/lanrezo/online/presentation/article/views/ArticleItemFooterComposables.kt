/*
 * Builds the footer sections of an article screen in Jetpack Compose: a topics list, a share bar
 * and a comments entry. Each public section puts a shared bold title and its content in a padded
 * Column, and private helpers draw the individual buttons and the share counter. Topic taps are
 * handled here: they first set an override source on ChannelTracker and then open the topic
 * through ScreenRouterImpl. Share and comment taps are passed to callbacks supplied by the caller,
 * and each share button sends its own fixed integer code.
 */
package com.lanrezo.online.presentation.article.views

import android.app.Activity
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.home.views.article.ArticleCommentsButton
import com.lanrezo.online.presentation.utils.ArticleUtility
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * Shows a titled block of topic chips; an empty list still shows the title with no chips under it.
 */
@Composable
fun ArticleItemTopics(topics: List<String>) {
    Column(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SectionTitle(text = stringResource(id = R.string.article_view_footer_topics))
        // Read once during composition so the click lambdas below can capture it for the tracker
        // and router calls.
        val context = LocalContext.current
        // FlowRow wraps chips onto new lines when they overflow the width, keeping 6dp between
        // chips on both axes.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Setting the override source before showTopic lets the tracker record "article" as
            // the source for the navigation that follows. The route is built as "/topic/" plus the
            // raw topic text, so a topic "news" opens "/topic/news".
            topics.forEach { topic ->
                TopicButton(
                    text = topic,
                    onClick = {
                        ChannelTracker.getInstance(context).setOverrideSource("article")
                        ScreenRouterImpl.newInstance(context.activity as Activity)
                            .showTopic("/topic/$topic", topic)
                    }
                )
            }
        }
    }
}

/**
 * Draws a rounded, outlined text chip whose height is capped at 40dp. On tap it passes its own
 * text to onClick, which for each chip is the same topic the caller captured.
 */
@Composable
private fun TopicButton(
    text: String,
    onClick: (String) -> Unit,
) {
    TextButton(
        onClick = { onClick(text) },
        modifier = Modifier
            .border(
                1.dp,
                LocalFigmaColors.current.backgroundNeutralGreyLight,
                shape = RoundedCornerShape(20.dp)
            )
            .heightIn(max = 40.dp)
    ) {
        Text(
            text = text,
            color = LocalFigmaColors.current.textHomeBlueBase,
            fontSize = 13.sp,
            fontWeight = FontWeight.W600,
            fontFamily = interFontFamily,
            lineHeight = 18.sp
        )
    }
}

/**
 * Puts the share bar under a section title; onShareClick defaults to a no-op.
 */
@Composable
fun ArticleItemBottomShare(
    shareCount: Int,
    onShareClick: (Int) -> Unit = {}
) {
    Column(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SectionTitle(text = stringResource(id = R.string.article_view_footer_share))
        FooterShareBar(shareCount, onShareClick)
    }
}

@Composable
private fun FooterShareBar(
    shareCount: Int,
    onShareClick: (Int) -> Unit = {}
) {
    // AppTheme wraps only the row, so its theme values apply to the share buttons and counter.
    AppTheme {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            MolShareButton(
                icon = painterResource(id = R.drawable.article_share_facebook),
                onClick = { onShareClick(3) })
            // The WhatsApp button appears only when that package is installed. Its leading spacer
            // sits inside the same condition, so the gap between visible buttons stays 8dp.
            if (DependencyResolverImpl.getInstance().isPackageInstalled("com.whatsapp")) {
                Spacer(modifier = Modifier.width(8.dp))
                MolShareButton(
                    icon = painterResource(id = R.drawable.article_share_whatsapp),
                    onClick = { onShareClick(6) })
            }
            Spacer(modifier = Modifier.width(8.dp))
            // Buttons send fixed codes 3, 6 and 2 in the order they are drawn.
            ArticleShareButton(onClick = { onShareClick(2) })
            // The weighted spacer takes the leftover width and pushes the counter to the right end
            // of the row.
            Spacer(modifier = Modifier.weight(1f))
            // The counter is shown only when the count is above 10, so 10 shares hides it and 11
            // shows it.
            if (shareCount > 10) {
                Shares(shareCount = shareCount)
            }
        }
    }
}

/**
 * With showComments false the padded Column stays empty, so nothing visible is drawn. showComments
 * defaults to false, so callers must pass true to show the section.
 */
@Composable
fun ArticleItemAddCommentComposable(count: Int, showComments: Boolean = false, onCommentClick: () -> Unit = {}) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (showComments) {
            SectionTitle(text = stringResource(id = R.string.article_view_footer_comments))
            CommentsButton(count, onCommentClick)
            Spacer(modifier = Modifier.height(height = 16.dp))
        }
    }
}

/**
 * The shared heading for every footer section, followed by 16dp of space before its content.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .padding(bottom = 16.dp),
        color = LocalFigmaColors.current.textNeutralDarker,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = interFontFamily
    )
}

/**
 * A full-width button that shows a comment icon next to the count text.
 */
@Composable
private fun CommentsButton(count: Int, onClick: () -> Unit = {}) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp),
        colors = ButtonColors(
            LocalFigmaColors.current.backgroundHomeBlueBase,
            LocalFigmaColors.current.backgroundNeutralWhite,
            Color.Transparent,
            Color.Transparent
        ),
        contentPadding = PaddingValues(0.dp, 0.dp)
    ) {
        val icon = painterResource(id = R.drawable.comment_count_empty)
        Icon(
            painter = icon,
            contentDescription = "",
            tint = LocalFigmaColors.current.iconNeutralWhite
        )
        Spacer(modifier = Modifier.width(6.dp))
        // Only the Resources are needed here, so formatText gets the count and the flag false
        // along with them.
        val context = LocalContext.current.resources
        Text(
            text = ArticleCommentsButton.formatText(context, count, false),
            color = LocalFigmaColors.current.textNeutralWhite,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = interFontFamily,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Both lines are aligned to the end so the counter sits flush right in the share row.
 */
@Composable
private fun Shares(modifier: Modifier = Modifier, shareCount: Int = 0) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The large number comes from ArticleUtility.formatSharebarCount, while the caption below
        // gets the raw count as its format argument.
        Text(
            text = ArticleUtility.formatSharebarCount(shareCount),
            modifier = Modifier.align(Alignment.End),
            color = LocalFigmaColors.current.textNeutralDarker, fontSize = 20.sp, fontWeight = FontWeight.Bold, lineHeight = 20.sp
        )
        Text(
            text = stringResource(id = R.string.article_view_footer_shared, shareCount),
            modifier = Modifier.align(Alignment.End),
            color = LocalFigmaColors.current.textNeutralDarker, fontSize = 12.sp, fontWeight = FontWeight.Medium, lineHeight = 12.sp
        )
    }
}
