/*
 * Renders a "key updates" block: a heading, then at most the last two entries of the given list,
 * each shown as a row of a vertical timeline. KeyUpdates picks the entries, LiveKeyUpdate stacks
 * them and flags the one at index 0, and KeyUpdateItem pairs each title with a KeyUpdateLine
 * canvas. KeyUpdateLine draws a dashed connector through a dot, and the dot pulses only on the
 * flagged row. The flagged row has no connector above its dot, so the timeline starts there. Each
 * row's lower connector runs to the row's bottom edge, including the 24dp bottom padding, so
 * consecutive rows join into one line.
 */
package com.lanrezo.online.presentation.channel.composableitems.keyupdate

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanrezo.online.R
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.repository.api.dto.LiveKeyUpdate
import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl
import com.lanrezo.online.ui.theme.LocalFigmaColors

@Composable
fun KeyUpdates(
    modifier: Modifier = Modifier,
    itemList: List<LiveKeyUpdate>
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
            ) {
            Row (
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(id = R.string.key_updates),
                    color = LocalFigmaColors.current.textNeutralDarker,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = interFontFamily,
                    lineHeight = 20.sp,
                )
            }
            // takeLast(2) keeps list order: a three-item list gives rows for items 2 and 3, while
            // a list of one or zero items gives one row or none.
            LiveKeyUpdate(itemList.takeLast(2))
        }
    }
}

@Composable
private fun LiveKeyUpdate(
    updates: List<LiveKeyUpdate>
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only index 0 of the trimmed list is treated as first, so the top row on screen gets the
        // pulsing dot and no upper connector.
        updates.forEachIndexed { index, item ->
            val isFirst = index == 0

            KeyUpdateItem(
                item = item,
                isFirst = isFirst
            )
        }
    }
}

@Composable
private fun KeyUpdateItem(
    item: LiveKeyUpdate,
    isFirst:Boolean
){
    // IntrinsicSize.Min makes the row as tall as its tallest child, which is the padded text
    // column, so the canvas's fillMaxHeight spans the full row, and the lower dashed line reaches
    // the next row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The dot centre sits a fixed 12dp below the row's top, whatever the title's length or
        // line count.
        KeyUpdateLine(
            isFirst = isFirst,
            lineColor = LocalFigmaColors.current.iconHomeBlueBase,
            dotColor = LocalFigmaColors.current.iconHomeBlueBase,
            centerY = 12.dp
        )

        Spacer(Modifier.width(12.dp))

        Column(
            modifier = Modifier.padding(bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            Text(
                text = item.title.text ?: "",
                modifier = Modifier.padding(top = 0.dp),
                color = LocalFigmaColors.current.textNeutralDarker,
                fontSize = 15.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily,
                lineHeight = 20.sp
            )
        }
    }
}

@Composable
private fun KeyUpdateLine(
    isFirst: Boolean,
    lineColor: Color,
    dotColor: Color,
    centerY: Dp
) {
    val density = LocalDensity.current
    // Canvas drawing works in pixels, so the dp sizes are converted once here with the current
    // density and captured by the draw lambda.
    val strokePx = with(density) { 1.dp.toPx() }
    val centerYPx = with(density) { centerY.toPx() }
    val dotRadiusPx = with(density) { 4.dp.toPx() }

    // breathingScale goes from 0.9 to 1.2 over 700ms and back, repeating forever; on the 4dp
    // radius this makes the dot swing between 3.6dp and 4.8dp. The transition is created for every
    // row, though only the first row reads it.
    val infinite = rememberInfiniteTransition()
    val breathingScale by infinite.animateFloat(
        initialValue = 0.9f,
        targetValue = 1.2f,
        animationSpec = infiniteRepeatable(
            animation = tween(700),
            repeatMode = RepeatMode.Reverse
        )
    )

    Canvas(
        modifier = Modifier
            .width(12.dp)
            .fillMaxHeight()
    ) {
        val cx = size.width / 2

        // The 8-pixel dashes and gaps are raw pixels, not dp, so they look shorter on denser
        // screens.
        val dashPattern = floatArrayOf(8f, 8f)   // dash & gap length

        // Non-first rows draw from the top edge down to the dot, continuing the previous row's
        // lower connector.
        if (!isFirst) {
            drawLine(
                color = lineColor,
                start = Offset(cx, 0f),
                end = Offset(cx, centerYPx),
                strokeWidth = strokePx,
                cap = StrokeCap.Round,
                pathEffect = PathEffect.dashPathEffect(dashPattern, 0f)
            )
        }

        drawLine(
            color = lineColor,
            start = Offset(cx, centerYPx),
            end = Offset(cx, size.height),
            strokeWidth = strokePx,
            cap = StrokeCap.Round,
            pathEffect = PathEffect.dashPathEffect(dashPattern, 0f)
        )

        if (isFirst) {
            // Scaling around the dot centre makes it grow and shrink in place; with the default
            // pivot, the scaled dot would drift across the canvas.
            withTransform({
                scale(
                    scaleX = breathingScale,
                    scaleY = breathingScale,
                    pivot = Offset(cx, centerYPx)
                )
            }) {
                drawCircle(
                    color = dotColor,
                    radius = dotRadiusPx,
                    center = Offset(cx, centerYPx)
                )
            }
        } else {
            drawCircle(
                color = dotColor,
                radius = dotRadiusPx,
                center = Offset(cx, centerYPx)
            )
        }
    }
}

@Preview
@Composable
private fun KeyUpdatesPreview() {
    // With three items, takeLast(2) drops the first, longer title, so the preview shows only the
    // two short ones.
    val items = listOf(
        LiveKeyUpdate(title = ParagraphContentImpl("Male 17, arrested for doing something, Male 17, arrested for doing something")),
        LiveKeyUpdate(title = ParagraphContentImpl("Male 17, arrested for doing something")),
        LiveKeyUpdate(title = ParagraphContentImpl("Male 17, arrested for doing something")),
    )
    // The fixed 220dp height gives the preview a bounded box, which the inner fillMaxSize column
    // fills.
    KeyUpdates(modifier = Modifier
        .fillMaxWidth()
        .height(220.dp), itemList = items)
}
