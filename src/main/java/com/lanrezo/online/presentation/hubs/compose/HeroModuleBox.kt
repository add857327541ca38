/*
 * Renders hub hero cards in two layouts, each loading the image URL through Coil's
 * SubcomposeAsyncImage with a crossfade, a centred 50 dp spinner while loading and a bundled
 * drawable on error. The phone card stacks a square image over a black strip and overlays the
 * caller's content on a dark gradient. The tablet card splits a row into equal halves, content
 * left and image right, with a height tied to the available width. The previews at the end pass a
 * null image and empty content.
 */
package com.lanrezo.online.presentation.hubs.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.lanrezo.online.R
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalColors
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
fun HeroModuleBox(
    image: ImageVO?,
    cardBorder: Color,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // At 10% of the brush height the black is at 0.4 alpha, and it is fully opaque from 50% down.
    // Above the first stop the gradient keeps the 0.4 colour.
    val gradient = Brush.verticalGradient(
        colorStops = *arrayOf(
            0.1f to Color.Black.copy(alpha = 0.4f),
            0.5f to Color.Black,
        )
    )

    // Modifier order matters here. clickable comes before padding, so the 16/8 dp margins are also
    // tappable. clip comes after padding, so only the inner card area gets rounded corners.
    Box( Modifier
        .clickable(onClick = onClick)
        .padding(16.dp, 8.dp, 16.dp, 8.dp)
        .clip(RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart)
    {
        // The border sits on this inner box. Bottom alignment keeps the image column anchored to
        // the card's lower edge.
        Box(Modifier.border(1.dp, cardBorder, RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.BottomCenter) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                // aspectRatio(1f) after fillMaxWidth makes the image square. For example, a 328 dp
                // wide card gives a 328 dp tall image, cropped to fill.
                SubcomposeAsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(image?.url)
                        .crossfade(true)
                        .build(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(8.dp)),
                    error = {
                        Image(
                            painter = painterResource(R.drawable.placeholder_portrait),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(1f),
                            contentScale = ContentScale.FillWidth
                        )
                    },
                    loading = {
                        Box(Modifier.fillMaxSize()) {
                            CircularProgressIndicator(modifier = Modifier
                                .size(50.dp)
                                .align(Alignment.Center))
                        }

                    },
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop,
                    contentDescription = null
                )

                // This black strip sits under the image and matches the opaque end of the
                // gradient. The column is therefore the card width plus 48 dp tall.
                Box(modifier = Modifier
                    .height(48.dp)
                    .background(Color.Black)
                    .fillMaxWidth())
            }
        }

        // This box is declared after the image box, so it draws on top, pinned top-start. Its
        // gradient only covers the size the content itself takes.
        Box(modifier = Modifier.background(gradient),
            contentAlignment = Alignment.TopStart) {
            content()
        }
    }
}

/**
 * The border colour arrives as a String and is converted with toComposeColor. This layout takes no
 * click handler.
 */
@Composable
fun TabletHeroModuleBox(image: ImageVO?, cardBorder: String, content: @Composable () -> Unit) {
    // BoxWithConstraints exposes maxWidth so the row height can follow the incoming width.
    BoxWithConstraints {
        // The height is applied after the 16 dp padding. An 800 dp maxWidth therefore gives a 400
        // dp row, and 432 dp overall. The border precedes the background in the chain, so it is
        // drawn over the filled shade.
        Row(
            modifier = Modifier
                .padding(16.dp)
                .border(
                    width = 1.dp,
                    color = cardBorder.toComposeColor(),
                    shape = RoundedCornerShape(8.dp)
                )
                .fillMaxWidth()
                .height(maxWidth / 2)
                .background(
                    color = LocalFigmaColors.current.backgroundShadeDeep,
                    shape = RoundedCornerShape(16.dp)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both columns use weight 0.5f, so each gets half of the width left after padding.
            Column(
                modifier = Modifier
                    .weight(0.5f)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The caller's content fills the left half from the top-start corner.
                content()
            }
            Column(
                Modifier
                    .weight(0.5f)
                    .fillMaxSize()
                    .background(
                        color = Color.Unspecified,
                        shape = RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = 16.dp,
                            bottomStart = 0.dp,
                            bottomEnd = 16.dp
                        )
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only the right-hand corners are clipped, matching the card's outer edge. With no
                // aspect ratio, the height comes from the layout and ContentScale.Crop fills it.
                SubcomposeAsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(image?.url)
                        .crossfade(true)
                        .build(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(
                            RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = 8.dp,
                                bottomStart = 0.dp,
                                bottomEnd = 8.dp
                            )
                        ),
                    error = {
                        Image(
                            painter = painterResource(R.drawable.fallback),
                            contentDescription = "Fallback Image",
                            modifier = Modifier.fillMaxWidth(),
                            contentScale = ContentScale.FillWidth
                        )
                    },
                    loading = {
                        Box(Modifier.fillMaxSize()) {
                            // The spinner is centred inside a box that fills the loading slot.
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .size(50.dp)
                                    .align(Alignment.Center)
                            )
                        }

                    },
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop,
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * Renders the tablet card with no image, an empty border string and no content.
 */
@UiModePreviews
@Composable
private fun TabletHeroModuleBoxPreview() {
    TabletHeroModuleBox(null, "") {

    }
}


@UiModePreviews
@Composable
fun HeroModuleBoxPreview() {
    // AppTheme is needed so that LocalColors.current.primary resolves inside the preview.
    AppTheme {
        // An empty content lambda leaves only the image area, the strip and a zero-size gradient
        // box.
        HeroModuleBox(cardBorder = LocalColors.current.primary, image = null, onClick = {}) {

        }
    }
}
