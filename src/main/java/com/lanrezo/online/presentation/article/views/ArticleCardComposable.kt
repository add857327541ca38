/*
 * Renders a card for a related article inside a live post: a thumbnail, headline, preview text and
 * a byline with channel label, a bullet dot and elapsed time since publishing. Taps on the image,
 * headline and preview all go through handleArticleClick, which turns the ArticleItemDto into a
 * RelatedItem and passes it to the related-article listener when one is present. Colours come from
 * LocalFigmaColors through getArticleCardColors unless the caller supplies an ArticleCardColors.
 * The byline measures elapsed time from the published date against a Clock and formats it with
 * DateManager and a string resource.
 */
package com.lanrezo.online.presentation.article.views

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanrezo.online.R
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.repository.api.dto.ArticleItemDto
import com.lanrezo.online.repository.api.dto.CreatedDto
import com.lanrezo.online.repository.api.dto.toPageItemImages
import com.lanrezo.online.repository.api.pojo.article.LivePostRelatedComponent
import com.lanrezo.online.repository.api.pojo.article.content.RelatedItem
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.util.Date

/**
 * The default colors argument reads composition locals, so the card must be composed inside a
 * theme that provides LocalFigmaColors, as the preview does with AppTheme. The trailing 16dp
 * Spacer is emitted after the Column, into the caller's layout, so it only acts as a gap below the
 * card when the parent stacks children vertically.
 */
@Composable
fun ArticleCardComposable(
    modifier: Modifier = Modifier,
    callbacks: ArticleContentCallbacks?,
    relatedComponent: LivePostRelatedComponent,
    colors: ArticleCardColors = getArticleCardColors()
) {
    // The two padding calls add up: 16dp on every side, then another 8dp at the bottom, giving
    // 16dp top, left and right and 24dp bottom. They sit inside the clipped rounded background.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(colors.articleCardBackgroundColor)
            .padding(
                all = 16.dp
            ).padding(
                bottom = 8.dp,
            ),
    ) {
        val context = LocalContext.current
        // This is null when either images or thumb is missing; the content description likewise
        // falls back to an empty string.
        val imageUrl = relatedComponent.content.images?.thumb?.url
        // The request is built on every recomposition because it is not remembered; crossfade
        // fades the image in once it loads.
        val imageRequest = ImageRequest.Builder(context)
            .data(imageUrl)
            .crossfade(true)
            .build()

        // fillMaxWidth together with ContentScale.FillWidth scales the thumbnail to the card
        // width, and the height follows the image's aspect ratio.
        AsyncImage(
            model = imageRequest,
            contentDescription = relatedComponent.content.images?.thumb?.description ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The image, headline and preview text share this handler; the byline has no
                    // click handling.
                    handleArticleClick(callbacks, relatedComponent.content)
                },
            contentScale = ContentScale.FillWidth
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = relatedComponent.content.headline,
            modifier = Modifier
                .clickable {
                    handleArticleClick(callbacks, relatedComponent.content)
                },
            style = TextStyle(
                color = colors.articleTitleColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = loraFontFamily,
                lineHeight = 25.sp
            )
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = relatedComponent.content.previewText ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    handleArticleClick(callbacks, relatedComponent.content)
                },
            style = TextStyle(
                color = colors.articleTextColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = interFontFamily,
                lineHeight = 18.sp
            )
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Either label or created may be null; the byline shows an empty label in the first case
        // and omits the bullet and time in the second.
        ArticleCardByline(
            modifier = Modifier
                .fillMaxWidth(),
            label = relatedComponent.content.originalChannelLabel,
            created = relatedComponent.content.created,
            colors = colors
        )
    }
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * Does nothing when callbacks or its relatedArticleClickListener is null, as in the preview.
 * Missing images become an empty map, so the RelatedItem never receives null for images. Only five
 * fields are copied; the preview text, label and dates are not passed on.
 */
private fun handleArticleClick(
    callbacks: ArticleContentCallbacks?,
    relatedArticleComponent: ArticleItemDto
) {
    callbacks?.relatedArticleClickListener?.let {
        val clickItem = RelatedItem(
            itemId = relatedArticleComponent.itemId,
            headline = relatedArticleComponent.headline,
            images = relatedArticleComponent.images?.toPageItemImages() ?: mapOf(),
            isPaywalled = relatedArticleComponent.isPaywalled,
            articleType = relatedArticleComponent.articleType
        )
        it.onRelatedArticleClick(clickItem)
    }
}

/**
 * The label Text is always emitted, while the bullet and elapsed time appear only for a non-null
 * created. A caller can pass a fixed Clock to pin the "now" used for the elapsed time; by default
 * it is the system default-zone clock.
 */
@Composable
private fun ArticleCardByline(
    modifier: Modifier = Modifier,
    label: String?,
    created: CreatedDto?,
    colors: ArticleCardColors,
    clock: Clock = Clock.systemDefaultZone()
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label ?: "",
            style = TextStyle(
                color = colors.articleTextColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = interFontFamily,
                lineHeight = 16.sp
            )
        )
        created?.let {
            // Elapsed time is only recomputed when the created date changes
            val elapsedTime = remember(it) {
                // The inner it shadows the outer created value. Date.time gives epoch
                // milliseconds.
                val publishInstant = it.published.time.let {
                    Instant.ofEpochMilli(it)
                }
                // Because the remember key is only the created value, "now" is captured once. For
                // example, if an article was published at 10:00 and the card is first composed at
                // 10:05, 300000 ms are formatted, and that text stays unchanged at 10:30 until
                // created changes.
                val currentInstant = clock.instant()

                // If the published instant lies after the clock's instant, the duration and the
                // milliseconds passed here are negative.
                DateManager.formatElapsedTimeLongFormSingleLine(
                    Duration.between(publishInstant, currentInstant).toMillis()
                )
            }

            Spacer(
                modifier = Modifier
                    .width(4.dp)
            )

            ArticleCardBulletPoint(
                color = colors.articleBulletPointColor
            )

            Spacer(
                modifier = Modifier
                    .width(4.dp)
            )

            // fillMaxWidth takes the width left in the row after the label and bullet. maxLines =
            // 1 keeps the formatted string on one line, with the default clipping of any overflow.
            Text(
                modifier = Modifier
                    .fillMaxWidth(),
                text = stringResource(
                    id = R.string.live_related_article_elapsed_time,
                    elapsedTime
                ),
                maxLines = 1,
                style = TextStyle(
                    color = colors.articleTextColor,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = interFontFamily,
                    lineHeight = 13.sp
                ),
            )
        }
    }
}

@Composable
private fun ArticleCardBulletPoint(
    modifier: Modifier = Modifier,
    color: Color
) {
    // The 3dp square gives drawCircle, with its default centre and radius, a dot 3dp across.
    Canvas(
        modifier = modifier
            .size(3.dp)
            .clip(CircleShape),
    ) {
        drawCircle(
            color = color
        )
    }
}

/**
 * Each colour role maps to a design token read at composition time, so the card follows whichever
 * LocalFigmaColors the enclosing theme provides.
 */
@Composable
private fun getArticleCardColors(): ArticleCardColors {
    return ArticleCardColors(
        articleTitleColor = LocalFigmaColors.current.textNeutralDarker,
        articleTextColor = LocalFigmaColors.current.textNeutralGreyDark,
        articleCardBackgroundColor = LocalFigmaColors.current.backgroundHomeBlueSubtlest,
        articleBulletPointColor = LocalFigmaColors.current.iconNeutralGreyLight,
        timeStampIconColor = LocalFigmaColors.current.iconNeutralDark,
        timeStampTextColor = LocalFigmaColors.current.textNeutralDark
    )
}

/**
 * Sample data for the preview. images is null, so the thumbnail request has no URL. Date() is
 * taken when this top-level property is initialised, so the preview's elapsed time counts from
 * that moment.
 */
val previewLivePostRelatedComponent = LivePostRelatedComponent(
    content = ArticleItemDto(
        headline = "Former Supreme Court Justice David Souter dead at 85",
        created = CreatedDto(
            published = Date(),
            updated = Date()
        ),
        originalChannelLabel = "Uk News",
        previewText = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Sed id semper urna, eu lobortis quam. Etiam nec risus quis augue pharetra mattis. Morbi imperdiet justo nec tincidunt facilisis. Nunc pellentesque lectus ut libero consequat, id lobortis sem placerat. Duis id massa iaculis metus blandit interdum. In hac habitasse platea dictumst. Duis in lobortis elit. Duis sagittis ipsum id felis vulputate, ut ultricies augue interdum. In eget egestas libero, nec hendrerit nulla.",
        itemId = 2,
        versionId = 1,
        articleType = "Live",
        url = "https://news.example/news/article-15037757/sample-article.html",
        animatedPreview = null,
        photoCount = null,
        videoCount = null,
        images = null,
        comments = null,
        social = null,
        status = null
    )
)

/**
 * With callbacks set to null, taps in the preview do nothing. AppTheme provides the colours that
 * the default colors argument reads.
 */
@Composable
@Preview(showSystemUi = false)
fun ArticleCardComposablePreview() {
    AppTheme {
        ArticleCardComposable(
            callbacks = null,
            relatedComponent = previewLivePostRelatedComponent
        )
    }
}
