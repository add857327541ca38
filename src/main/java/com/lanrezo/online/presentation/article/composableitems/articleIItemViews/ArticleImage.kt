/*
 * Renders one article image block in Compose: a remotely loaded picture sized to its stored aspect
 * ratio, an optional image-count badge over it, an optional caption and a thin divider. The
 * ImageComponent's content supplies the url, width, height and caption. Coil's
 * SubcomposeAsyncImage loads the url and swaps between its loading, success and error slots. A tap
 * anywhere in the block calls handleIntent. Two previews render the same sample data, one with the
 * default colors and one with the dark palette.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest

import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.repository.api.pojo.article.ImageComponent
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.FigmaColorsDark
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
fun ArticleImage(
    modifier: Modifier = Modifier,
    image: ImageComponent,
    imageCount: Int = 0,
    handleIntent: () -> Unit,
) {
    val content = image.content
    // Float division never throws here. For example, 636 by 382 gives about 1.665, while a zero
    // height gives Infinity or NaN, which the image modifier below filters out.
    val ratio = content.width.toFloat() / content.height.toFloat()
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {

        // The click handler sits on the whole column, so tapping the image, the caption or the
        // divider all trigger handleIntent.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { handleIntent() },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Box {
                // Aspect ratio is applied only when the ratio is finite and positive; otherwise
                // the image takes whatever size Coil's painter reports. While loading, a 40dp
                // spinner shows. On error, the error painter is drawn cropped to fill if the
                // request has one, and nothing is drawn if it does not.
                SubcomposeAsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(content.url)
                        .crossfade(true)
                        .build(),
                    contentDescription = null,
                    modifier = if (ratio.isFinite() && ratio > 0f) Modifier.aspectRatio(ratio) else Modifier,
                    loading = {
                        CircularProgressIndicator(
                            color = LocalFigmaColors.current.backgroundHomeBlueBase,
                            modifier = Modifier.size(40.dp)
                        )
                    },
                    error = {
                        it.painter?.let { painter ->
                            Image(
                                painter = painter,
                                contentDescription = null,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier.fillMaxSize()
                            )
                        }
                    },
                    alignment = Alignment.Center
                )

                // The badge appears only for two or more images, so the default count of 0 hides
                // it. Because it shares the inner Box with the image, it overlays the image's
                // bottom-right corner with an 8dp inset.
                if (imageCount > 1) {
                    GalleryItemsCount(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(
                                start = 0.dp,
                                top = 0.dp,
                                end = 8.dp,
                                bottom = 8.dp
                            ),
                        count = imageCount
                    )
                }
            }


            // The caption is skipped both when it is null and when it is an empty string, so no
            // empty padded Text is laid out.
            content.caption?.let {
                if (it.isNotEmpty()) {
                    Text(
                        text = it,
                        modifier = Modifier.padding(16.dp, 8.dp),
                        color = LocalFigmaColors.current.textNeutralDarker,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W600,
                        fontFamily = interFontFamily,
                        lineHeight = 20.sp,
                        textAlign = TextAlign.Left
                    )
                }
            }
            // Modifier order matters: padding comes before fillMaxWidth and background, so the 1dp
            // line is painted only inside the 16dp horizontal insets and not edge to edge.
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .padding(16.dp, 0.dp)
                    .fillMaxWidth()
                    .background(LocalFigmaColors.current.borderNeutralLight)
            )
        }
    }
}

@Preview
@Composable
private fun ArticleImagePreview() {
    // A 636 by 382 sample gives a ratio of about 1.665, and a count of 4 makes the badge visible.
    val image = ImageVO()
    image.run {
        height = 382
        width = 636
        url = "some.url"
        caption =
            "Sam Gowland, 30, a former Love Island and Geordie Shore star, left the world of reality TV behind to build a property empire"
    }

    ArticleImage(
        image = ImageComponent(image),imageCount = 4, handleIntent = {}
    )
}

@Preview
@Composable
private fun ArticleImagePreviewDark() {
    val image = ImageVO()
    image.run {
        height = 382
        width = 636
        url = "some.url"
        caption =
            "Sam Gowland, 30, a former Love Island and Geordie Shore star, left the world of reality TV behind to build a property empire"
    }
    val imageTestContent = ImageComponent(image)

    AppTheme {
        // Wrapping in AppTheme and then overriding LocalFigmaColors makes every
        // LocalFigmaColors.current read inside ArticleImage resolve to the dark palette.
        CompositionLocalProvider(
            LocalFigmaColors provides FigmaColorsDark
        ) {
            ArticleImage(image = imageTestContent, imageCount = 4, handleIntent = {})
        }
    }
}
