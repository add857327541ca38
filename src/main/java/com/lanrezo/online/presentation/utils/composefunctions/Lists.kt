/*
 * Lays out a fixed list of composables in a staggered grid without laziness, so every item is
 * subcomposed and measured in one pass. Each single-lane item goes into the currently shortest
 * column. A full-line item starts below the tallest column, spans the whole width, and pushes all
 * columns down to its bottom edge. Placements are collected first and only placed once the total
 * height is known.
 */
package com.lanrezo.online.presentation.utils.composefunctions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun <T> StaticStaggeredGrid(
    items: List<T>,
    columns: Int,
    modifier: Modifier = Modifier,
    horizontalSpacing: Dp = 0.dp,
    verticalSpacing: Dp = 0.dp,
    spanOf: (T) -> StaggeredGridItemSpan = { StaggeredGridItemSpan.SingleLane },
    content: @Composable (T) -> Unit
) {

    SubcomposeLayout(modifier = modifier) { constraints ->

        val hSpacing = horizontalSpacing.roundToPx()
        val vSpacing = verticalSpacing.roundToPx()

        // columns must be at least 1. Example: a maxWidth of 1000 px, hSpacing of 12 px and 2
        // columns give (1000 - 12) / 2 = 494 px per lane. Integer division drops any leftover
        // pixel.
        val columnWidth = (constraints.maxWidth - hSpacing * (columns - 1)) / columns

        val laneConstraints = constraints.copy(
            minWidth = columnWidth,
            maxWidth = columnWidth
        )

        // Holds the running bottom of each column, including one trailing vSpacing after its last
        // item.
        val columnHeights = IntArray(columns) { 0 }

        val placed = ArrayList<Triple<Placeable, Int, Int>>(items.size) // (placeable, x, y)

        items.forEach { item ->

            val isFull =
                spanOf(item) == StaggeredGridItemSpan.FullLine

            // The item itself is the slot key, so items should be distinct. Only the first node
            // that content emits is measured and placed. If content emits nothing, first() throws.
            val measurable = subcompose(item) {
                content(item)
            }.first()

            val placeable = measurable.measure(
                if (isFull) constraints
                else laneConstraints
            )

            val col: Int
            val x: Int
            val y: Int

            if (isFull) {

                // Placing a full-line item below the tallest column keeps it from overlapping
                // anything.
                y = columnHeights.maxOrNull() ?: 0
                col = -1
                x = 0

            } else {

                col = columnHeights.indexOfMin()

                y = columnHeights[col]
                // Example: with 494 px lanes and 12 px spacing, column 1 starts at x = 506.
                x = col * (columnWidth + hSpacing)

            }

            if (isFull) {

                val newHeight = y + placeable.height + vSpacing

                // Every column is aligned to the full-line item's bottom. Example: heights [100,
                // 160], an item height of 50 and spacing of 12 give y = 160, and both columns
                // become 222.
                for (i in columnHeights.indices) {
                    columnHeights[i] = newHeight
                }

            } else {

                columnHeights[col] += placeable.height + vSpacing

            }

            placed += Triple(placeable, x, y)
        }

        // The spacing after the last row is not part of the grid height
        val totalHeight =
            columnHeights.maxOrNull()
                ?.let { (it - vSpacing).coerceAtLeast(0) } ?: 0

        layout(
            width = constraints.maxWidth,
            height = totalHeight
        ) {

            placed.forEach { (p, x, y) ->
                p.placeRelative(x, y)
            }

        }
    }
}

/**
 * Returns the first index holding the smallest value, so ties go to the leftmost column. On an
 * empty array it returns 0.
 */
private fun IntArray.indexOfMin(): Int {

    var minIndex = 0

    for (i in 1 until this.size) {

        if (this[i] < this[minIndex]) {

            minIndex = i

        }

    }

    return minIndex
}


/**
 * Shows two lanes with full-line items A and G. A spans the top, and B to F each go to the shorter
 * lane in turn. G starts below the taller lane, and H goes into the left lane under G because all
 * lanes are equal after G.
 */
@Preview
@Composable
private fun StaticStaggeredGridPreview() {

    // --- Items: Pair(label, span) ---
    val data = listOf(
        Pair("A", StaggeredGridItemSpan.FullLine),
        Pair("B", StaggeredGridItemSpan.SingleLane),
        Pair("C", StaggeredGridItemSpan.SingleLane),
        Pair("D", StaggeredGridItemSpan.SingleLane),
        Pair("E", StaggeredGridItemSpan.SingleLane),
        Pair("F", StaggeredGridItemSpan.SingleLane),
        Pair("G", StaggeredGridItemSpan.FullLine),
        Pair("H", StaggeredGridItemSpan.SingleLane),
    )

    StaticStaggeredGrid(
        columns = 2,
        horizontalSpacing = 12.dp,
        verticalSpacing = 12.dp,

        items = data,
        spanOf = { it.second },

        content = { (label, span) ->

            Box(
                modifier = Modifier
                    .padding(4.dp)
                    .fillMaxWidth()
                    .background(
                        if (span == StaggeredGridItemSpan.FullLine)
                            Color(0xFFEEEEEE)
                        else
                            Color(0xFFC5E1A5)
                    )
            ) {
                BasicText(text = label)
            }

        }
    )
}
