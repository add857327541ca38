/*
 * Draws a podcast series banner as a full-width box whose height comes from a dimension resource.
 * A shimmer placeholder always fills the box. When an image is given, a blurred, darkened copy of
 * it is layered on top, with a 192dp rounded cover centred above that. The blurred backdrop is
 * chosen by API level inside a private helper, which gets the parent BoxScope so it can size
 * itself to the box. Previews render the header with and without an image.
 */
package com.lanrezo.online.presentation.podcast.details.ui

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.lanrezo.online.R
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.views.ShimmerEffect
import com.lanrezo.online.ui.theme.AppTheme

@Composable
fun SeriesHeader(
    modifier: Modifier = Modifier,
    vo: ImageVO? = null
) {
    Box(
        modifier = modifier
            .background(
                color = LocalPodcastDetailsColors.current.imageContainerBackgroundColor
            )
            .height(dimensionResource(R.dimen.podcast_details_banner_height))
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Children of a Box draw in declaration order, so the shimmer sits at the bottom and stays
        // visible until the backdrop and cover images have content to paint over it.
        if (vo != null) {
            ShimmerEffect(
                modifier = Modifier
                    .height(dimensionResource(R.dimen.podcast_details_banner_height))
                    .fillMaxWidth()
            )

            // matchParentSize is a BoxScope member, so the scope is handed to the helper for it to
            // call.
            BlurBackground(this, vo.url)

            // FillBounds stretches the picture to the 192dp square regardless of its aspect ratio,
            // and the clip then rounds its corners.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(vo.url)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .size(192.dp)
                    .align(Alignment.Center)
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.FillBounds,
                alignment = Alignment.Center,
            )
        } else {
            // With no image, only the shimmer is shown: no backdrop and no cover.
            ShimmerEffect(
                modifier = Modifier
                    .height(dimensionResource(R.dimen.podcast_details_banner_height))
                    .fillMaxWidth()
            )
        }
    }
}

@Composable
private fun BlurBackground(scope: BoxScope, url: String) {
    // True only from API 33 on: on API 32 (S_V2) it is false, and on API 33 it is true.
    val isSdkAbove32 = Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2
    // Modifier.blur only takes effect from API 31; older devices get a plain background instead
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val painter =
                rememberAsyncImagePainter(
                    model = url,
                    contentScale = ContentScale.FillBounds
                )
            // On API 31 and 32 the image is laid over a neutral background and scaled with Fit, so
            // any area left uncovered shows that colour. From API 33 it stretches to fill the box
            // with no background.
            val modifier = if (isSdkAbove32) {
                Modifier
            } else {
                Modifier.background(colorResource(R.color.BackgroundNeutralDarker_light))
            }

            // The tint composites 60% black over every pixel, darkening the blurred backdrop.
            Image(
                painter = painter,
                contentDescription = "",
                modifier = with(scope) { modifier.blur(30.dp).matchParentSize() },
                contentScale = if (isSdkAbove32) {
                    ContentScale.FillBounds
                } else {
                    ContentScale.Fit
                },
                colorFilter = ColorFilter.tint(Color.Black.copy(alpha = 0.6f), BlendMode.SrcOver)
            )
        }

        else -> {
            // Below API 31 no image is loaded; an empty neutral box fills the parent instead.
            Box(
                modifier = with(scope) {
                    Modifier
                        .background(colorResource(R.color.BackgroundNeutralDarker_light))
                        .matchParentSize()
                },
                contentAlignment = Alignment.TopStart
            ) {
            }
        }
    }
}

@Preview
@Composable
fun PreviewSeriesHeaderLoadedLight() {
    AppTheme {
        // A default ImageVO is non-null, so this takes the loaded branch with whatever url that
        // default holds.
        SeriesHeader(
            vo = ImageVO()
        )
    }
}

@Preview
@Composable
fun PreviewSeriesHeaderLoadedDark() {
    AppTheme {
        SeriesHeader(
            vo = ImageVO()
        )
    }
}

@Preview
@Composable
fun PreviewSeriesHeaderLoadingLight() {
    AppTheme {
        // No image is passed, so only the shimmer renders.
        SeriesHeader()
    }
}

@Preview
@Composable
fun PreviewSeriesHeaderLoadingDark() {
    AppTheme {
        SeriesHeader()
    }
}
