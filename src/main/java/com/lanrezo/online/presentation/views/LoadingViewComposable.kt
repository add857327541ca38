/*
 * Draws a skeleton placeholder screen shown while content loads. LoadingPageCompose stacks one
 * tall block, three text-like bars and three RepeatableRow entries. Each placeholder is a
 * ShimmerEffect box: the caller's modifier sets its size and base color, and a spacer inside it
 * draws the moving gradient from Modifier.shimmerEffect. Every shimmerEffect call creates its own
 * infinite transition, so placeholders share only the attribute color and the theme's shimmer
 * color, not animation state.
 */
package com.lanrezo.online.presentation.views

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp

import com.lanrezo.online.R
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
fun LoadingPageCompose(values: PaddingValues?) {
    val mColor = getAttrColor(R.attr.w89)
    // Only the top inset of values is used, and it is 0.dp when values is null. It is applied
    // before fillMaxSize, so the column fills the space left below that inset.
    val modifier: Modifier = Modifier.padding(top = values?.calculateTopPadding() ?: 0.dp)
            .fillMaxSize().padding(horizontal = dimensionResource(id = R.dimen.compose_page_padding))

    Column(
        modifier = modifier, verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        ShimmerEffect(
            modifier = Modifier.fillMaxWidth().height(200.dp)
                .background(mColor, RoundedCornerShape(0.dp))
        )

        Spacer(modifier = Modifier.fillMaxWidth().height(18.dp))

        // The end padding shortens this bar from the right. The 40, 0 and 200 dp ends give the
        // three bars different lengths, so they read as ragged lines of text.
        ShimmerEffect(
            modifier = Modifier.padding(top = 4.dp, end = 40.dp)
                .fillMaxWidth().height(18.dp)
                .background(mColor, RoundedCornerShape(0.dp))
        )

        ShimmerEffect(
            modifier = Modifier.padding(top = 4.dp)
                .fillMaxWidth().height(18.dp)
                .background(mColor, RoundedCornerShape(0.dp))
        )

        ShimmerEffect(
            modifier = Modifier.padding(top = 4.dp, end = 200.dp, bottom = 40.dp)
                .fillMaxWidth().height(18.dp)
                .background(mColor, RoundedCornerShape(0.dp))
        )

        // 0..2 is inclusive, so three rows are drawn.
        for (i in 0..2) {
            RepeatableRow()
        }

    }

}

@Composable
fun RepeatableRow() {
    val mColor = getAttrColor(R.attr.w89)
    // Each row begins with its own divider, so the three rows give three dividers, with the first
    // one directly under the bars above.
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
        color = mColor
    )
    Row(
        modifier = Modifier.padding(vertical = dimensionResource(id = R.dimen.compose_page_padding))
            .fillMaxWidth().wrapContentHeight(),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
    ) {
        // Fixed 126 by 94 dp block. The Row measures it first, and the column after it fills only
        // the width that remains.
        ShimmerEffect(
            modifier = Modifier.width(126.dp)
                .height(94.dp)
                .background(mColor, RoundedCornerShape(0.dp))
        )

        Spacer(modifier = Modifier.width(12.dp))

        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ShimmerEffect(
                modifier = Modifier.padding(end = 40.dp)
                    .fillMaxWidth().height(18.dp)
                    .background(mColor, RoundedCornerShape(0.dp))
            )

            ShimmerEffect(
                modifier = Modifier.padding(top = 4.dp)
                    .fillMaxWidth().height(18.dp)
                    .background(mColor, RoundedCornerShape(0.dp))
            )

            ShimmerEffect(
                modifier = Modifier.padding(top = 4.dp, end = 100.dp)
                    .fillMaxWidth().height(18.dp)
                    .background(mColor, RoundedCornerShape(0.dp))
            )

            ShimmerEffect(
                modifier = Modifier.padding(top = 4.dp, end = 160.dp)
                    .fillMaxWidth().height(18.dp)
                    .background(mColor, RoundedCornerShape(0.dp))
            )
        }

    }
}

@Composable
fun ShimmerEffect(modifier: Modifier) {
    // The background from the caller's modifier paints the base color. matchParentSize sizes the
    // spacer to the box without taking part in the box's measurement, so the shimmer covers
    // exactly the placeholder.
    Box(modifier = modifier) {
        Spacer(
            modifier = Modifier
                .shimmerEffect()
                .matchParentSize()
        )
    }
}

// Draws a horizontally moving gradient band behind the content.
@Composable
fun Modifier.shimmerEffect(
    gradientWidth: Int = 1000,
    gradientHeight: Float = 0f,
    durationMillis: Int = 1000,
    color: Color = LocalFigmaColors.current.backgroundNeutralLighter
): Modifier {
    // The alpha ramp is symmetric, so the band is brightest in its middle and fades toward both
    // edges.
    val colors = listOf(
        color.copy(alpha = 0.3f),
        color.copy(alpha = 0.5f),
        color.copy(alpha = 1f),
        color.copy(alpha = 0.5f),
        color.copy(alpha = 0.3f),
    )

    val transition = rememberInfiniteTransition("")

    // The value runs linearly from 0 to durationMillis + gradientWidth in durationMillis ms, then
    // jumps back to 0. With the defaults it covers 0 to 2000 each second. The band spans x from
    // value - 1000 to value, so it starts at -1000..0, off the left edge, and ends at 1000..2000.
    val translateAnim = transition.animateFloat(
        initialValue = 0f,
        targetValue = (durationMillis + gradientWidth).toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = "Shimmer loading animation"
    )

    // translateAnim.value is read inside the draw lambda, so each animation frame redraws the
    // shape without recomposing it. The gradient uses the default clamp tiling, so the area
    // outside the band keeps the 0.3-alpha end color.
    return this.drawBehind {
        drawRect(
            brush = Brush.linearGradient(
                colors = colors,
                start = Offset(
                    x = translateAnim.value - gradientWidth, y = gradientHeight
                ),
                end = Offset(x = translateAnim.value, y = gradientHeight)
            )
        )
    }
}
