/*
 * Renders one gallery image full screen with pinch zoom, plus a caption overlay pinned to the
 * bottom that can expand and collapse. GalleryImage loads the image URL with Coil inside a
 * Zoomable and uses ConstraintLayout to pin AnimatedText to the bottom edge over the image.
 * AnimatedText lays its text out once, turns that first measurement into a collapsed and an
 * expanded height, and from then on animates between them. A tap toggles the height and moves the
 * background gradient's middle stop, but only when the caption has more than two lines.
 * galleryArrowIcon is a separate arrow lambda that picks the up or down icon from a boolean.
 */
package com.lanrezo.online.presentation.gallerycompose.composables

import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lanrezo.online.R
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Size
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.mxalbert.zoomable.Zoomable

// Arrow icon pointing down or up, shifted slightly to the left
val galleryArrowIcon: @Composable (Boolean) -> Unit = { showDownButton: Boolean ->
    if (showDownButton) {
        // Both branches shift the icon 4dp to the left and tint it white at 80% opacity; only the
        // drawable differs.
        Icon(painterResource(R.drawable.arrow_down_24), "", Modifier.offset((-4).dp), Color.White.copy(alpha = 0.8F))
    } else {
        Icon(painterResource(R.drawable.arrow_up_24), "", Modifier.offset((-4).dp), Color.White.copy(alpha = 0.8F))
    }
}


@Composable
fun GalleryImage(galleryItem: ImageVO) {
    val image = galleryItem.image

    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        // The image is centered in the parent and fills it, while the caption box is linked only
        // to the parent's bottom, so the caption overlays the lower part of the image.
        val (thumbnail, animatedCaption) = createRefs()

        Zoomable(modifier = Modifier
            .fillMaxSize()
            .constrainAs(thumbnail) {
                centerHorizontallyTo(parent)
                centerVerticallyTo(parent)
            }) {
            val context = LocalContext.current
            // Size.ORIGINAL makes Coil decode at the source's full resolution rather than the view
            // size, so zooming in keeps detail, and ContentScale.Fit keeps the whole image
            // visible.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(image.url)
                    .size(Size.ORIGINAL)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }

        Box(modifier = Modifier.constrainAs(animatedCaption) { bottom.linkTo(parent.bottom) }) {
            AnimatedText(image.caption)
        }
    }
}

@Composable
fun AnimatedText(description: String?) {
    val density = LocalDensity.current
    // Starts at 2 so the arrow row and tap toggle stay off until the first measurement replaces it
    // with the real line count.
    var lines by remember { mutableIntStateOf(2) }
    // Flips once, after onTextLayout has computed both heights, and switches the column from
    // wrapping its content to the animated height.
    var measured by remember { mutableStateOf(false) }
    var expanded by remember { mutableStateOf(false) }
    // Position of the gradient's middle colour: 0.5 while collapsed, 0 while expanded; offsetState
    // animates changes to it.
    var middleStop by remember { mutableFloatStateOf(.5f) }
    val offsetState by animateFloatAsState(targetValue = middleStop, label = "")
    val gradient = arrayOf(
        0f to colorResource(id = R.color.gallery_caption_start),
        offsetState to colorResource(id = R.color.gallery_caption_middle),
        1f to colorResource(id = R.color.gallery_caption_end)
    )
    // Expanded height, written only during the first text measurement; a caption of two lines or
    // fewer never uses it because it cannot expand.
    val animatedHeightBig = remember {
        mutableStateOf(0.dp)
    }
    var animatedHeightSmall by remember {
        mutableStateOf(0.dp)
    }
    // Targets the expanded or collapsed height and animates each change over 500 ms; the column
    // applies it only once measured is true.
    val height by animateDpAsState(
        targetValue = if (expanded) animatedHeightBig.value else animatedHeightSmall,
        animationSpec = tween(500),
        label = "")

    // Before measurement the column wraps its content, so the text lays out at its natural height
    // and onTextLayout sees its full size.
    Column(modifier = (if (measured) Modifier.height(height) else Modifier.wrapContentHeight())
        .fillMaxWidth()
        .background(Brush.verticalGradient(*gradient))
        .padding(
            start = dimensionResource(id = R.dimen.grid_4),
            end = dimensionResource(id = R.dimen.grid_4),
        )
        .clickable(onClick = {
            if (lines > 2) {
                // Expanding moves the gradient's middle colour up to the top edge (stop 0), and
                // collapsing returns it to the middle.
                expanded = !expanded
                middleStop = if (expanded) 0f else .5f
            }
        })) {
        // The arrow row appears only for captions of three or more lines; Crossfade shows the down
        // icon when expanded and the up icon when collapsed.
        if (lines > 2) {
            Crossfade(targetState = expanded, label = "") {
                if (it) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_arrow_down),
                        contentDescription = stringResource(id = R.string.desc_arrow_down),
                        modifier = Modifier
                            .padding(12.dp),
                        tint = Color.White
                    )
                } else {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_arrow_up),
                        contentDescription = stringResource(id = R.string.desc_arrow_up),
                        modifier = Modifier
                            .padding(12.dp),
                        tint = Color.White
                    )
                }
            }
        }
        val bottomPaddingBox = dimensionResource(id = R.dimen.grid_2)

        // Space reserved above the text for the arrow row, added to both heights only when the
        // caption has more than two lines.
        val topPaddingPx = 48.dp

        // This bottom padding is included in every derived height so the last line is not cut off.
        Box(modifier = Modifier.padding(bottom = bottomPaddingBox)) {
            Text(
                text = description.orEmpty(),
                modifier = Modifier
                    .padding(end = dimensionResource(id = R.dimen.gallery_nav_buttons)),
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily,
                onTextLayout = { textLayoutResult ->
                    // Measure once to derive the collapsed and expanded heights
                    if (!measured) {
                        // The first layout's pixel height is converted to dp; at this point it
                        // holds the text alone, without any padding.
                        animatedHeightBig.value = with(density) { textLayoutResult.size.height.toDp() }

                        lines = textLayoutResult.lineCount
                        // Average line height, used for the two-line collapsed view; for example,
                        // 90dp over 3 lines gives 30dp.
                        val oneLineHeight = animatedHeightBig.value / lines

                        if (lines > 2) {
                            // With more than two lines the arrow row sits above the text, so both
                            // heights reserve topPaddingPx for it. For 5 lines of 20dp and a 16dp
                            // bottom padding: expanded 100+16+48 = 164dp, collapsed 40+16+48 =
                            // 104dp.
                            animatedHeightBig.value += bottomPaddingBox + topPaddingPx
                            animatedHeightSmall = oneLineHeight * 2 + bottomPaddingBox + topPaddingPx
                        } else {
                            // Short captions never toggle, so only the collapsed height is set:
                            // text plus bottom padding, for example 40dp + 16dp = 56dp.
                            animatedHeightSmall = animatedHeightBig.value + bottomPaddingBox
                        }

                        // After this flag is set, later layouts skip the calculation, so the
                        // heights stay as first measured even if the caption text or width changes
                        // within the same composition.
                        measured = true
                    }
                }
            )
        }
    }
}
