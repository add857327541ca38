/*
 * Draws a series details header. With no image it shows a shimmer at a fixed banner height; with
 * an image it puts a darkened, blurred copy behind the sharp image. SeriesHeader chooses the
 * layout from the image aspect ratio. Ratios above 1 fill the width and let the ratio set the
 * height. Ratios of 1 or less keep the fixed banner height and centre a small rounded image.
 * BlurBackground is drawn first inside the Box, so it sits beneath the image and takes the Box's
 * size through matchParentSize.
 */
package com.lanrezo.online.presentation.mediahub.details

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 *  Component representing series page header.
 *  Works with different aspect ratios and displays image with blurred background.
 *  @param [vo] object holding the image information
 *              if null - shows loading state
 */
@Composable
fun SeriesHeader(modifier: Modifier = Modifier, vo: ImageVO? = null) {
    val colors = LocalFigmaColors.current
    // A null vo gives 1f, which is not above 1, so the loading state always takes the fixed-height
    // branch.
    val podcastAspectRatio = vo?.composeAspectRatio ?: 1f
    val imageHeight = dimensionResource(R.dimen.podcast_details_banner_height)

    // When the ratio is above 1, no height is set here and the full-width image decides the
    // height. For example, at 360dp wide and a ratio of 2, the image is 180dp tall.
    Box(
        modifier
            .background(colors.backgroundNeutralDarker)
            .let { if (podcastAspectRatio > 1f) it else it.height(imageHeight) }
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        if (vo == null) {
            // Loading state
            ShimmerEffect(Modifier.height(imageHeight).fillMaxWidth())
        } else {
            // This is drawn before AsyncImage so it stays behind it.
            BlurBackground(vo.url)

            // Square or tall images get a 192dp height, are centred, and get 12dp padding and 8dp
            // rounded corners, so the blurred backdrop shows around them.
            val contentModifier = Modifier.aspectRatio(podcastAspectRatio)
                .let { if (podcastAspectRatio > 1f) it.fillMaxWidth() else it.height(192.dp).align(Alignment.Center).padding(12.dp).clip(RoundedCornerShape(8.dp)) }

            // FillBounds stretches the image to the box that aspectRatio gave it, rather than
            // cropping it.
            AsyncImage(
                modifier = contentModifier,
                model = ImageRequest.Builder(LocalContext.current).data(vo.url).crossfade(enable = true).build(),
                contentDescription = null,
                contentScale = ContentScale.FillBounds
            )
        }
    }
}

/**
 * Fills the parent Box with a blurred, darkened copy of the image at url, or only a plain colour
 * on older Android versions.
 */
@Composable
private fun BoxScope.BlurBackground(url: String) {
    // True on Android 13 and above
    val useBlurModifier = Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2

    // Compose's blur modifier has no effect below Android 12, so only a solid colour is drawn
    // there.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        // Below Android 12 only a plain background is shown
        Box(
            Modifier.matchParentSize().background(colorResource(R.color.BackgroundNeutralDarker_light))
        )
        return
    }

    Image(
        modifier = Modifier
            .let {
                // On Android 12 and 12L, a solid background sits behind the image and the image is
                // fitted instead of stretched.
                if (useBlurModifier) {it} else {
                    it.background(colorResource(R.color.BackgroundNeutralDarker_light))
                }
            }
            .blur(30.dp)
            .matchParentSize(),
        painter = rememberAsyncImagePainter(model = url, contentScale = ContentScale.FillBounds),
        contentDescription = "",
        contentScale = if (useBlurModifier) ContentScale.FillBounds else ContentScale.Fit,
        colorFilter = ColorFilter.tint(
            Color.Black.copy(alpha = 0.6f),
            blendMode = BlendMode.SrcOver
        ),
    )
}


/**
 * Previews render the loaded header with a 16 by 9 image and the null loading state.
 */
@Preview
@Composable
fun PreviewSeriesHeaderLoadedLight() {
    AppTheme {
        SeriesHeader(vo = ImageVO().apply { url = "https://cdn.example/preview/x2160"; width = 16; height = 9 })
    }
}

@Preview
@Composable
fun PreviewSeriesHeaderLoadedDark() {
    AppTheme {
        SeriesHeader(vo = ImageVO().apply { url = "https://cdn.example/preview/x2160"; width = 16; height = 9 })
    }
}

@Preview
@Composable
fun PreviewSeriesHeaderLoadingLight() {
    AppTheme {
        SeriesHeader(vo = null)
    }
}

@Preview
@Composable
fun PreviewSeriesHeaderLoadingDark() {
    AppTheme {
        SeriesHeader(vo = null)
    }
}
