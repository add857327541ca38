/*
 * Draws a clickable related-article card: a two-colour headline, then either a thumbnail or a grey
 * square placeholder. The thumbnail is shown only when the thumb has both a width and a height,
 * and its aspect ratio is width divided by height. Tapping anywhere on the card calls onIntent
 * with ArticleIntent.RelatedItemClicked, carrying the data's id and the channel passed in. All
 * colours are read from LocalFigmaColors, so callers must provide a palette, as the three previews
 * do with the light and dark sets.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.lanrezo.online.R
import com.lanrezo.online.presentation.article.composableitems.ArticleIntent
import com.lanrezo.online.presentation.article.composableitems.dataObjects.RelatedFactBoxData
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.repository.api.dto.ArticleImagesDto
import com.lanrezo.online.repository.api.dto.ImageDto
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.FigmaColorsDark
import com.lanrezo.online.ui.theme.FigmaColorsLight
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * The caller's modifier goes on the outer Box only, while the inner Column always fills the width
 * and holds the click handler.
 */
@Composable
fun RelatedFactBox(
    modifier: Modifier = Modifier,
    relatedFactBoxData: RelatedFactBoxData,
    channel: String,
    onIntent: (ArticleIntent) -> Unit = {}
) {
    val articleImagesDto = relatedFactBoxData.articleImagesDto
    // Both sizes become Float so they can be divided for aspectRatio later, and a null anywhere in
    // the chain keeps the card on the placeholder branch.
    val width = articleImagesDto?.thumb?.width?.toFloat()
    val height = articleImagesDto?.thumb?.height?.toFloat()
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Because clickable comes before background and padding, the whole card receives taps,
        // including its 16dp and 24dp padding.
        Column(
            modifier = Modifier
                .clickable { onIntent(ArticleIntent.RelatedItemClicked(relatedFactBoxData.id, channel)) }
                .fillMaxWidth()
                .background(
                    LocalFigmaColors.current.backgroundHomeBlueSubtlest,
                    RoundedCornerShape(16.dp)
                )
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val primary = SpanStyle(color = LocalFigmaColors.current.textLinkDefault)
            val secondary = SpanStyle(color = LocalFigmaColors.current.textNeutralDarker)
            // A non-null readMore replaces the default label from the string resource.
            val prefixText = relatedFactBoxData.readMore ?: stringResource(R.string.related_factbox_label)
            // The prefix and headline share one Text so they wrap as a single paragraph, with only
            // the colour changing between them. For example, readMore "Today" renders as "Today: "
            // in the neutral colour followed by the headline in the link colour.
            val string = buildAnnotatedString{
                withStyle(secondary){ append("$prefixText: ")}
                withStyle(primary){ append(relatedFactBoxData.headline) }
            }
            Text(
                modifier = Modifier.padding(bottom = 16.dp),
                text = string,
                fontSize = 20.sp,
                fontWeight = FontWeight.W700,
                fontFamily = interFontFamily,
                lineHeight = 25.sp,
            )
            // Together with the Text's 16dp bottom padding, this leaves a 32dp gap above the image
            // or placeholder.
            Spacer(Modifier.height(16.dp))
            if (width != null && height != null){
                // Coil loads the image asynchronously; until it arrives, the grey rounded
                // background set on the modifier shows through.
                SubcomposeAsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(articleImagesDto?.thumb?.url ?: "")
                        .crossfade(true)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            LocalFigmaColors.current.backgroundNeutralGreyLight,
                            RoundedCornerShape(4.dp)
                        )
                        .clip(RoundedCornerShape(4.dp))
                        .fillMaxWidth()
                        .aspectRatio(width / height),
                    loading = {
                        Box(
                            modifier = Modifier.matchParentSize()
                        )
                    },
                    error = {
                        Icon(
                            modifier = Modifier.align(Alignment.Center),
                            painter = painterResource(id = R.drawable.im_image_constraint_large),
                            tint = LocalFigmaColors.current.iconNeutralGreyLight,
                            contentDescription = null
                        )
                    }
                )
            }else{
                // Square placeholder when the thumbnail has no known size
                Box(
                    modifier = Modifier
                        .background(LocalFigmaColors.current.backgroundNeutralGreyLight)
                        .fillMaxWidth()
                        .aspectRatio(1f)
                )
            }
        }
    }
}

@Preview
@Composable
private fun RelatedFactBoxPreviewLight() {
    // The thumb has a null url but known sizes, so the preview takes the image branch and shows
    // the error or loading state inside a 636 by 382 frame.
    val dto = ArticleImagesDto(
        channel = null,
        thumb = ImageDto(
            url = null,
            description = "",
            width = 636,
            height = 382
        ),
    )
    // With readMore null, the prefix comes from related_factbox_label.
    val relatedFactBoxData = RelatedFactBoxData(
        id = 123,
        headline = "Lorem ipsum dolor sit a met con sectetur ad ipiscing elit.",
        readMore = null,
        articleImagesDto = dto
    )
    // AppTheme alone is not enough here, since the card reads colours from LocalFigmaColors, which
    // is provided explicitly with the light palette.
    AppTheme {
        CompositionLocalProvider(LocalFigmaColors provides FigmaColorsLight) {
            RelatedFactBox(
                relatedFactBoxData = relatedFactBoxData,
                channel = "news"
            )
        }
    }
}

@Preview
@Composable
private fun RelatedFactBoxPreviewDark() {
    // Uses the same sample data as the light preview, so only the palette differs.
    val dto = ArticleImagesDto(
        channel = null,
        thumb = ImageDto(
            url = null,
            description = "",
            width = 636,
            height = 382
        ),
    )
    val relatedFactBoxData = RelatedFactBoxData(
        id = 123,
        headline = "Lorem ipsum dolor sit a met con sectetur ad ipiscing elit.",
        readMore = null,
        articleImagesDto = dto
    )
    AppTheme {
        // Switches to the dark palette to check the card's colours against it.
        CompositionLocalProvider(LocalFigmaColors provides FigmaColorsDark) {
            RelatedFactBox(
                relatedFactBoxData = relatedFactBoxData,
                channel = "news"
            )
        }
    }
}

@Preview
@Composable
private fun RelatedFactBoxPreviewChangedReadMore() {
    val dto = ArticleImagesDto(
        channel = null,
        thumb = ImageDto(
            url = null,
            description = "",
            width = 636,
            height = 382
        ),
    )
    // Setting readMore to "Today" shows that a custom prefix overrides the string resource label.
    val relatedFactBoxData = RelatedFactBoxData(
        id = 123,
        headline = "Lorem ipsum dolor sit a met con sectetur ad ipiscing elit.",
        readMore = "Today",
        articleImagesDto = dto
    )
    AppTheme {
        CompositionLocalProvider(LocalFigmaColors provides FigmaColorsLight) {
            RelatedFactBox(
                relatedFactBoxData = relatedFactBoxData,
                channel = "news"
            )
        }
    }
}
