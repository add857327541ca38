/*
 * Renders a spotlight article card in Compose. The card shows an image that takes on its loaded
 * aspect ratio, a headline drawn over BlurBox, and a row of actions. The `compact` flag chooses
 * between two layouts: a short one with a plain comment counter, and a full one that adds preview
 * text, a paywall badge, and share, read-later and comments buttons. The full action row gets a
 * ViewModel keyed by article id from the hosting activity, initialises it in a LaunchedEffect and
 * reads its uiState. Both action rows build the channel title and an optional elapsed-time suffix
 * from formatTimeAgo in the same way.
 */
package com.lanrezo.online.presentation.home.composables

import android.app.Activity
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import coil.compose.AsyncImage
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.presentation.application.tracking.CommentClickSource
import com.lanrezo.online.presentation.article.views.MolShareButton
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.viewmodels.ArticleActionsViewModel
import com.lanrezo.online.presentation.profile.getCommentCountFormatted
import com.lanrezo.online.presentation.share.delegate.ShareInteractor
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.getTdp
import java.util.concurrent.TimeUnit

/**
 * The whole card is clickable through the Surface's onClick. Buttons inside the full action row
 * handle their own clicks.
 */
@Composable
fun SpotlightArticle(
    article: ChannelItemData,
    compact: Boolean = true,
    action: () -> Unit
) {
    // A missing "channelImage" entry yields null and the image loads with no model.
    val image = article.images["channelImage"]
    // When the image entry is missing, url is null.
    val url = image?.url
    Surface (
        onClick = action,
        shape = RoundedCornerShape(8.dp),
        color = colorResource(id = R.color.BackgroundShadeDeep_dark)
    ) {
        Column(
            modifier = Modifier
                .heightIn(min = featuredModuleArticleHeight),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The ratio starts at 1.67 so the image slot has a height before loading finishes.
            // onSuccess then replaces it with the painter's intrinsic width divided by its height,
            // so a 1200 by 600 image gives 2.0. The value is remembered, so it survives
            // recomposition.
            var aspectRatio by remember { mutableFloatStateOf(1.67f) }
            AsyncImage(
                model = url,
                contentDescription = "",
                modifier = Modifier
                    .aspectRatio(aspectRatio)
                    .fillMaxWidth(),
                contentScale = ContentScale.Fit,
                onSuccess = {
                    aspectRatio =
                        it.painter.intrinsicSize.width / it.painter.intrinsicSize.height
                },
            )
            // In compact mode the Box takes weight(1f), filling the column height left over above
            // the min height. Otherwise it wraps its content.
            Box (
                modifier = if (compact) Modifier.weight(1f) else Modifier,
                contentAlignment = Alignment.TopStart
                ) {
                // BlurBox comes first in the Box, so the text column is drawn on top of it.
                BlurBox(url)

                Column(
                    modifier = Modifier
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The paywall badge appears only in the full layout, even when a compact
                    // article is paywalled.
                    if (article.isPaywall && !compact) {
                        Image(painterResource(R.drawable.article_headline_lanrezo_plus), contentDescription = "")
                    }
                    // A null headline shows as an empty string. minLines 3 keeps cards of equal
                    // height even for short headlines.
                    Text(
                        text = article.channelHeadline ?: "",
                        color = colorResource(R.color.TextNeutralWhite_light),
                        fontSize = if (compact) 16.sp else 20.sp,
                        fontWeight = FontWeight.W600,
                        fontFamily = loraFontFamily,
                        lineHeight = if (compact) 21.sp else 25.sp,
                        maxLines = 5,
                        minLines = 3
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Preview text appears only in the full layout and is ellipsised after five
                    // lines.
                    if (!compact) {
                        Text(
                            text = article.previewText ?: "",
                            color = colorResource(R.color.TextNeutralGreyLight_light),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = interFontFamily,
                            lineHeight = 18.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 5,
                            minLines = 3
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // The compact row needs no ViewModel. The full row creates one per article.
                    if (compact) {
                        ArticleCompactActions(
                            article
                        )
                    } else {
                        ArticleActions(
                            article
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows the channel title, the time since publication, and share, read-later and comments buttons
 * for one article.
 */
@Composable
fun ArticleActions(article: ChannelItemData) {
    val context = LocalContext.current
    // Using the article id string as the key gives each article its own instance in the activity's
    // ViewModelStore, reused across recompositions. The context's activity must be a
    // ViewModelStoreOwner, or the cast throws.
    val viewModel = ViewModelProvider(
        context.activity as ViewModelStoreOwner
    )[
            article.articleId.toString(),
            ArticleActionsViewModel::class.java
    ]
    // Runs once for each articleId value, and again only if the composable is reused for a
    // different article.
    LaunchedEffect(article.articleId) {
        viewModel.initialise(article.articleId)
    }
    // Keyed by channelCode, so the settings are looked up again only when the channel changes.
    val channelSettings = remember(article.channelCode) {
        DependencyResolverImpl.getInstance().globalSettings.getChannelSettings(article.channelCode)
    }
    val elapsedTimeText = formatTimeAgo(article)
    // Collected state drives the bookmark icon below. A toggle updates the icon once uiState
    // emits.
    val state by viewModel.uiState.collectAsState()

    Row(
        modifier = Modifier
            .heightIn(min = 34.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The text is the title, then a space, dot_text, a space and the elapsed time. When
        // formatTimeAgo returns null, orEmpty drops the whole suffix and only the title shows.
        Text(
            text = channelSettings.title + elapsedTimeText?.let { " " + stringResource(R.string.dot_text) + " " + it }.orEmpty(),
            color = colorResource(R.color.TextNeutralWhite_light),
            fontSize = 11.sp,
            fontWeight = FontWeight.W600,
            fontFamily = interFontFamily
        )

        // The weighted spacer pushes the buttons to the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        // The lambda is remembered on context and article, so MolShareButton receives the same
        // instance until either one changes. A new ShareInteractor is created on each click.
        val shareClick = remember(context, article) { {
            ShareInteractor.create(
                ContextProviderImpl.newInstance(context),
                "article_share",
                "spotlight"
            ).shareSelected(article.articleId, article.createShareableData(), 2)
        } }
        MolShareButton(
            icon = painterResource(R.drawable.share_vector),
            tint = colorResource(R.color.IconNeutralWhite_light),
            contentDescription = stringResource(R.string.share),
            color = colorResource(R.color.BorderNeutralGreyDark_light),
            onClick = shareClick
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Keyed only on viewModel, which stays the same for a given article id, so the lambda is
        // rarely rebuilt.
        val toggleClick = remember(viewModel) { {
            viewModel.toggleReadLater()
        }}
        // The active bookmark drawable is shown while the article is in the read-later list.
        MolShareButton(
            icon = painterResource(if (state.isInReadLater) R.drawable.baseline_bookmark_active else R.drawable.baseline_bookmark),
            tint = colorResource(R.color.IconNeutralWhite_light),
            contentDescription = stringResource(R.string.save_article),
            color = colorResource(R.color.BorderNeutralGreyDark_light),
            onClick = toggleClick
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Opens comments through a router built from the current activity. The channel code is
        // passed for both of the first two arguments, with the article id, the article url and the
        // Spotlight source.
        val onCommentsClick = remember(context, article) { {
            ScreenRouterImpl
                .newInstance(context.activity as Activity)
                .showCommentsWithArticle(
                    article.channelCode,
                    article.channelCode,
                    article.articleId,
                    article.articleUrl,
                    CommentClickSource.Spotlight
                )
        }}
        // The count comes from the article data, not from the ViewModel state.
        SpotlightCommentButton(
            commentCount = article.commentStatus.count,
            onClick = onCommentsClick
        )

    }
}

/**
 * A transparent button with a 1dp rounded border, capped at 34dp high to match the action row's
 * minimum height. Color.Unspecified is set as content colour because CommentCount sets its own
 * tint and text colour.
 */
@Composable
fun SpotlightCommentButton(
    modifier: Modifier = Modifier,
    commentCount: Int,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier
            .border(
                width = 1.dp,
                color = colorResource(id = R.color.BorderNeutralGreyDark_light),
                shape = RoundedCornerShape(17.dp)
            )
            .heightIn(max = 34.dp),
        colors = ButtonColors(
            contentColor = Color.Unspecified,
            disabledContentColor = Color.Unspecified,
            containerColor = Color.Transparent,
            disabledContainerColor = Color.Transparent
        ),
        contentPadding = PaddingValues(horizontal = 10.dp)
    ) {
        CommentCount(commentCount)
    }
}

/**
 * Emits an icon, a spacer and a text with no container of its own. They are laid out by the
 * caller's scope: the Button's row content or the Row in ArticleCompactActions.
 */
@Composable
fun CommentCount(
    commentCount: Int
) {
    Icon(
        painter = painterResource(id = R.drawable.comment_count_empty_dark),
        contentDescription = stringResource(R.string.comments_button),
        modifier = Modifier
            .size(19.dp),
        tint = colorResource(id = R.color.IconNeutralWhite_light)
    )
    Spacer(modifier = Modifier.width(4.dp))

    // The raw count goes through getCommentCountFormatted before display. The font size comes from
    // getTdp rather than sp.
    Text(
        text = getCommentCountFormatted(commentCount),
        color = colorResource(id = R.color.IconNeutralWhite_light),
        fontSize = 13.getTdp(),
        fontWeight = FontWeight.W600
    )
}

/**
 * Compact version of the action row. It shows the channel title, the elapsed time and a comment
 * count that is not clickable, with no share or bookmark buttons.
 */
@Composable
fun ArticleCompactActions(
    article: ChannelItemData
) {
    // Same lookup as in ArticleActions, repeated only when channelCode changes.
    val channelSettings = remember(article.channelCode) {
        DependencyResolverImpl.getInstance().globalSettings.getChannelSettings(article.channelCode)
    }
    val timeAgoText = formatTimeAgo(article)
    Row(
        modifier = Modifier
            .heightIn(min = 34.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = channelSettings.title + timeAgoText?.let { " " + stringResource(R.string.dot_text) + " " + it }.orEmpty(),
            color = colorResource(R.color.TextNeutralWhite_light),
            fontSize = 11.sp,
            fontWeight = FontWeight.W600,
            fontFamily = interFontFamily
        )

        Spacer(modifier = Modifier.weight(1f))
        CommentCount(article.commentStatus.count)
    }
}


/**
 * Picks a mipmap from two choices: the active theme (dark or not) and whether a tag is present,
 * which selects the rectangle or round variant.
 */
@DrawableRes
private fun resolveLosenge(hasTag: Boolean): Int =
    if (MOLThemeUtils.getActiveTheme() == MOLThemeUtils.MolTheme.DARK) {
        if (hasTag) R.mipmap.m_plus_rectangle_dark else R.mipmap.m_plus_round_dark
    } else {
        if (hasTag) R.mipmap.m_plus_rectangle else R.mipmap.m_plus_round
    }

// Elapsed-time label for articles published within the last 90 days, otherwise null.
private fun formatTimeAgo(article: ChannelItemData): String? {
    // With no published date, the time falls back to 0L. The elapsed value then equals the current
    // epoch millis, far beyond 90 days, so the result is null and no suffix shows.
    val articleTime = (article.createdContent?.published?.time ?: 0L)
    val currentTime = System.currentTimeMillis()
    val elapsedTimeMillis: Long = currentTime - articleTime
    // The threshold is 90 days, which is 7,776,000,000 ms. An article published 10 days ago is
    // 864,000,000 ms old, stays under it and gets a formatted label. One published 90 days ago or
    // earlier returns null.
    val elapsedMoreThanThreeMonths = elapsedTimeMillis >= TimeUnit.DAYS.toMillis(3 * 30)
    return if (!elapsedMoreThanThreeMonths) {
        // The formatter receives the elapsed duration, not the publish timestamp.
        DateManager.formatElapsedTimeSingleLine(elapsedTimeMillis)
    } else {
        null
    }
}
