/*
 * Centers composable content horizontally by padding it so its width never exceeds a maximum,
 * which defaults to a dimension resource. BoxWithConstraints measures the available width. Equal
 * side margins are derived from that width and applied to a Column. The resulting content width is
 * passed to the caller's lambda so children can size themselves to it.
 */
package com.lanrezo.online.presentation.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanrezo.online.R

/**
 * The content lambda runs in ColumnScope and receives the width left after both margins;
 * minimumSidePadding is a floor on each margin, not added on top of the centering gap.
 */
@Composable
fun MaxWidthContent(
    modifier: Modifier = Modifier,
    maxContentWidth: Dp = dimensionResource(id = R.dimen.max_content_width),
    minimumSidePadding: Dp = 16.dp,
    content: @Composable ColumnScope.(contentWidth: Dp) -> Unit
) {
    // maxWidth here is the parent's incoming constraint, so the margins follow whatever width the
    // parent offers on each measurement.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .then(Modifier)
            .then(Modifier)
    ) {
        // Calculate horizontal spacing around content if max width is less than window width
        val contentGap = maxWidth - maxContentWidth

        // Split the gap evenly on both sides, but never go below the minimum side padding
        var horizontalMargin : Dp = maxOf(contentGap / 2, minimumSidePadding)

        // Calculate maximum content width
        val contentMaxWidth: Dp = maxWidth - (horizontalMargin * 2)

        // At 1000dp available with a 600dp maximum, the gap is 400dp, each margin 200dp and the
        // content 600dp; at 360dp the gap is -240dp, so the 16dp floor wins and the content gets
        // 328dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 0.dp, horizontal = horizontalMargin)
                .then(
                    if (false) Modifier.background(
                        Color(0x33FF0000)
                    ) else Modifier
                )
                .then(
                    if (false) Modifier.border(
                        width = 2.dp,
                        color = Color.Red
                    ) else Modifier
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The width passed here equals the Column's inner width after padding, so children
            // need not measure it again.
            content(contentMaxWidth)
        }

        // Debug overlay with the computed layout values, disabled
        if (false) {
            Column(
                modifier = Modifier
                    .background(Color.White)
                    .padding(4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "max content width: $maxContentWidth",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                // The qualified receiver reads the box's maxWidth, the same value the margin
                // calculation starts from.
                Text(
                    text = "current width: ${this@BoxWithConstraints.maxWidth}",
                    fontSize = 12.sp
                )
                Text(
                    text = "horizontal margin = $horizontalMargin",
                    fontSize = 12.sp
                )
                Text(
                    text = "content width = $contentMaxWidth",
                    fontSize = 12.sp
                )
            }
        }
    }
}
