/*
 * Shows two images stacked in a box sized to the bottom image's aspect ratio, with the top image
 * clipped to the left of a vertical slider line that the user drags sideways. The pointer handler
 * turns horizontal drag movement into a 0 to 1 fraction in sliderPos. The top image's clip and the
 * Canvas both read that fraction when they draw. While a press lasts, the "<text>" hint fades out
 * and its backing rectangle shrinks to nothing; on release both animate back. In preview mode,
 * coloured boxes replace the network images.
 */
package com.lanrezo.online.presentation.utils.composefunctions

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanrezo.online.domain.gallery.pojo.ImageVO

@Composable
fun ImageRevealer(
    bottomImage: ImageVO,
    topImage: ImageVO,
    sliderHandle: SliderHandle,
    isPressed: (Boolean) -> Unit = {},
) {
    val textMeasure = rememberTextMeasurer()
    // Tracks whether a drag gesture is in progress, and both animations below key off it.
    var isPressed by remember { mutableStateOf(false) }
    // Fraction of the box width left of the line, kept within 0 to 1; the line starts centred.
    var sliderPos by remember { mutableFloatStateOf(0.5f) }
    val inspectionMode = LocalInspectionMode.current

    // Fades out fast on press (200 ms) but returns slowly after release (2500 ms).
    val textAlpha by animateFloatAsState(
        targetValue = if (isPressed) 0f else 1f,
        animationSpec = if (isPressed) tween(200) else tween(2500),
        label = "textAlpha"
    )

    // Re-measured on each recomposition with the current animated alpha, so the fade is built into
    // the layout result that the Canvas draws.
    val hintLayoutResult = textMeasure.measure(
        buildString {
            append("<")
            append(sliderHandle.sliderText)
            append(">")
        },
        style = sliderHandle.sliderTextStyle.copy(
            color = sliderHandle.sliderTextStyle.color.copy(alpha = textAlpha)
        )
    )

    // Width of the hint container, animating between the measured text width and 0; for example, a
    // 120 px hint shrinks 120 to 0 over 750 ms on press.
    val animation by animateFloatAsState(
        targetValue = if (isPressed) 0f else hintLayoutResult.size.width.toFloat(),
        animationSpec = tween(750),
        label = "rectWidth"
    )

    val modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(bottomImage.composeAspectRatio)
        .pointerInput(Unit) {
            // Read once when the handler starts, and the Unit key means a later size change does
            // not restart it.
            val width = size.width.toFloat()
            awaitEachGesture {
                val firstDown = awaitFirstDown()
                isPressed = true
                isPressed(isPressed)
                // Only the first pointer is followed, and other fingers are ignored for the rest
                // of the gesture.
                val currentPointerId = firstDown.id
                while (true) {
                    val event = awaitPointerEvent()
                    val dragEvent = event.changes.firstOrNull { it.id == currentPointerId }
                    // Lifting the finger, or that pointer missing from the event, ends the gesture
                    // and clears the press.
                    if (dragEvent?.pressed == true) {
                        val deltaX = dragEvent.position.x - dragEvent.previousPosition.x
                        // Movement is scaled by the width; for example, with width 1000 and
                        // sliderPos 0.5, a 100 px move right gives 0.6, and the result is clamped
                        // to the edges.
                        sliderPos = (sliderPos + deltaX.div(width)).coerceIn(0f, 1f)
                    } else {
                        isPressed = false
                        isPressed(isPressed)
                        break
                    }
                }
            }
        }

    Box(modifier = modifier) {
        // Top image, cropped
        val topImageModifier = Modifier
            .fillMaxSize()
            .drawWithContent {
                // Only the part left of the line is drawn, so the bottom image shows through on
                // the right.
                val width = size.width * sliderPos
                clipRect(left = 0f, top = 0f, right = width, bottom = size.height) { this@drawWithContent.drawContent() }
            }
        if (inspectionMode) {
            LocalInspectionModeContent(topImageModifier)
        } else {
            // bottomImage
            AsyncImage(
                model = ImageRequest.Builder(
                    LocalContext.current
                ).data(bottomImage.url).crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )

            // Top image, cropped
            AsyncImage(
                model = ImageRequest.Builder(
                    context = LocalContext.current
                ).data(topImage.url).crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = topImageModifier,
                contentScale = ContentScale.Fit
            )
        }

        // Slider line and button
        Canvas(modifier = Modifier.fillMaxSize()) {
            val sliderWidthPx = size.width * sliderPos
            // Top of the text when it is centred vertically.
            val textY = size.height / 2 - hintLayoutResult.size.height / 2f

            drawLine(
                color = sliderHandle.sliderColor,
                start = Offset(x = sliderWidthPx, y = 0f),
                end = Offset(x = sliderWidthPx, y = size.height),
                strokeWidth = 4.dp.toPx()
            )

            // Centres the hint on the line using the animated width rather than the measured one.
            val textX = sliderWidthPx - (animation / 2)
            val rectCornerX = sliderWidthPx - animation / 2
            val rectCornerY = size.height / 2 - hintLayoutResult.size.height / 2f
            val padding = 10f
            // The clip is the hint box plus 10 px on each side; for example, with the line at 500
            // and animation 120, x runs from 430 to 630. drawRect has no size here, so this clip
            // alone bounds the filled area.
            clipRect(
                rectCornerX - padding,
                rectCornerY - padding,
                rectCornerX + animation + padding,
                rectCornerY + hintLayoutResult.size.height + padding
            ) {
                drawRect(
                    color = sliderHandle.containerColour,
                    topLeft = Offset(
                        rectCornerX - padding,
                        rectCornerY - padding
                    )
                )
                // The text keeps its full measured width, so while the box shrinks the clip cuts
                // the text off from both sides.
                drawText(
                    textLayoutResult = hintLayoutResult,
                    topLeft = Offset(textX, textY)
                )
            }
        }
    }
}

@Composable
private fun LocalInspectionModeContent(topImageModifier: Modifier) {
    // Red stands in for the bottom image, and blue goes through the same clip as the top image.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Red)
    )
    Box(
        modifier = topImageModifier.background(
            Color.Blue
        )
    )
}

@Preview
@Composable
private fun ArticleSliderPreview() {
    // These values are only for preview, where inspection mode means the url is never loaded.
    val dummyImageVO = ImageVO().apply {
        width = 964
        height = 647
        url = "test"
    }
    ImageRevealer(
        bottomImage = dummyImageVO,
        topImage = dummyImageVO,
        sliderHandle = SliderHandle(
            containerColour = Color.White,
            sliderColor = Color.White,
            sliderText = "SLIDE",
            sliderTextStyle = TextStyle(
                color = Color.Black,
                fontSize = 18.sp,
                textAlign = TextAlign.Center
            )
        ),
    )
}
