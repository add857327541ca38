/*
 * Shows a gallery's images and videos as rows of rounded thumbnails whose widths depend on each
 * picture's shape, and reports which item was tapped. The layout runs in two passes. First it
 * packs the flat item list greedily into an ordered map of rows that fit the available width. Then
 * it emits one single-column grid entry per row. Tapping a thumbnail passes that item's position
 * in the original flat list back through the callback.
 */
package com.lanrezo.online.presentation.gallerycompose.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.lanrezo.online.R
import com.lanrezo.online.domain.gallery.pojo.AllMediaGalleryItem
import com.lanrezo.online.domain.gallery.pojo.GalleryItem
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.common.MaxWidthContent
import com.lanrezo.online.presentation.video.data.VideoChannelData

/**
 * The callback receives an index into galleryItem.imagesAndVideo, not a row or column position, so
 * callers can look the item up in that same list.
 */
@Composable
fun GalleryAllMediaGrid(
    galleryItem: AllMediaGalleryItem,
    callback: (Int) -> Unit
) {
    val allItems = galleryItem.imagesAndVideo
    val edgePadding = dimensionResource(R.dimen.grid_2_5)
    val inBetweenItemsPadding = dimensionResource(R.dimen.grid_1)
    // Three fixed thumbnail widths are used by both passes. They must match so that the packing
    // estimate agrees with the drawn size.
    val rectangleWidth = 150.dp
    val squareWidth = 110.dp
    val portraitWidth = 80.dp

    MaxWidthContent { maxWidth ->
        LazyVerticalGrid(
            columns = GridCells.Fixed(1),
            modifier = Modifier
                .fillMaxSize()
                .padding(edgePadding),
            verticalArrangement = Arrangement.spacedBy(inBetweenItemsPadding),
            horizontalArrangement = Arrangement.spacedBy(inBetweenItemsPadding),
        ) {
            var currentRowNumber = 0
            // This is the width budget for a row: the supplied maxWidth minus the grid's padding
            // on both sides.
            val row = maxWidth - edgePadding * 2
            var currentRowWidth = 0.dp
            // A linked map keeps rows in insertion order, so they render top to bottom in the
            // order they were filled.
            val splitItemsByRows = linkedMapOf<Int, ArrayList<GalleryItem>>()

            // split all items into rows that fit the available width
            for (item in allItems) {
                // Videos are measured by their cover image. Any other item type gets an empty
                // ImageVO with zero size, which makes its width 0dp.
                val image = when (item) {
                    is VideoChannelData -> item.image
                    is ImageVO -> item
                    else -> ImageVO().apply {
                        width = 0
                        height = 0
                    }
                }
                // A zero width counts as an unknown size. It takes up no width beyond the spacing
                // added after it.
                val itemWidth = if (image.width == 0) {
                    0.dp
                } else {
                    if (image.isPortrait()) portraitWidth
                    else if (image.isSquare()) squareWidth
                    else rectangleWidth
                }
                val itemInRow = splitItemsByRows[currentRowNumber] ?: arrayListOf()
                // The test adds only the new item's width to the running total, which already
                // includes spacing after every earlier item. For example, with a 300dp budget and
                // 8dp spacing, a rectangle brings the total to 158dp. A square then fits
                // (158+110=268), bringing it to 276dp. A portrait would need 356dp, so it starts a
                // new row.
                if (currentRowWidth + itemWidth > row) {
                    // new row
                    currentRowNumber++
                    currentRowWidth = 0.dp
                    // The overflowing item opens the next row. The running width restarts from
                    // that item plus one spacing.
                    splitItemsByRows[currentRowNumber] = arrayListOf(item)
                    currentRowWidth += itemWidth + inBetweenItemsPadding
                } else {
                    // continue with current row
                    itemInRow.add(item)
                    splitItemsByRows[currentRowNumber] = itemInRow
                    currentRowWidth += itemWidth + inBetweenItemsPadding
                }
            }

            // split done
            splitItemsByRows.forEach { (_, itemInRow) ->
                item {
                    // Every row is one square-thumbnail height tall and is left-aligned, so
                    // narrower portrait cards sit at the top-left of their slot.
                    Row(
                        Modifier
                            .fillMaxSize()
                            .height(squareWidth),
                        Arrangement.Start,
                        Alignment.Top
                    ) {
                        itemInRow.forEach { item ->
                            var drawableRes: Painter? = null
                            // Only videos set drawableRes. That is why the play icon below is
                            // drawn on video thumbnails alone.
                            val image: ImageVO = if (item is VideoChannelData) {
                                drawableRes = painterResource(id = R.drawable.gallery_video_composable)
                                item.image
                            } else if (item is ImageVO) {
                                item
                            } else {
                                ImageVO()
                            }
                            // This recomputes the same width rule as the packing pass, so the card
                            // width matches the space reserved for it.
                            val width = if (image.width == 0) {
                                0.dp
                            } else {
                                if (image.isPortrait()) portraitWidth
                                else if (image.isSquare()) squareWidth
                                else rectangleWidth
                            }
                            Card(
                                modifier = Modifier
                                    .padding(dimensionResource(id = R.dimen.grid_1))
                                    .width(width),
                                shape = RoundedCornerShape(6.dp),
                                colors = CardDefaults.cardColors(containerColor = Color.Transparent)
                            ) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .clickable {
                                            // indexOf looks up the item in the flat list. If equal
                                            // items appear twice, it returns the first one's
                                            // position.
                                            val index = allItems.indexOf(item)
                                            callback(index)
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    // image
                                    Image(
                                        rememberAsyncImagePainter(image.url),
                                        null,
                                        Modifier.fillMaxSize(),
                                        contentScale = ContentScale.Crop
                                    )
                                    // play icon
                                    drawableRes?.let {
                                        // The play icon is drawn centred over the cropped cover
                                        // image at a fixed 40dp.
                                        Image(
                                            it,
                                            null,
                                            Modifier.size(40.dp)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
