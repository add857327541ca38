/*
 * Renders an article's image group as one row of up to four equal-width tiles. A count badge can
 * sit over the row, and an optional description and a divider follow it. ArticleImageGroupItem
 * only forwards its fields to ImageGroup when Present is called. A tap on a tile reports that
 * tile's position through the supplied callback, so the caller decides what the position opens. In
 * inspection mode, plain blue boxes are drawn instead of network images.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.runtime.Composable
import com.lanrezo.online.repository.api.pojo.article.content.ImageGroupContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * imageCount reaches ImageGroup as currentGalleryIndex, where its only use is to decide whether
 * the count badge shows and which number it displays.
 */
data class ArticleImageGroupItem(
    val imageGroupContent: ImageGroupContent,
    val imageCount: Int,
    val handleIntent: (position: Int) -> Unit
) : ArticleItem {

    @Composable
    override fun Present() {
        ImageGroup(
            imageGroupContent = imageGroupContent,
            currentGalleryIndex = imageCount,
            handleIntent = handleIntent
        )
    }
}


/**
 * The row sits inside a Box so that the badge can be aligned over the row's bottom-right corner.
 */
@Composable
fun ImageGroup(
    imageGroupContent: ImageGroupContent,
    currentGalleryIndex: Int,
    handleIntent: (Int) -> Unit,
    ) {

    val maxItems = 4
    // Images after the fourth are dropped, so the index sent on a tap is a position in this
    // trimmed list, from 0 to 3.
    val slicedItems = imageGroupContent.images.take(maxItems)
    // With no images, maxByOrNull gives null and the function returns before emitting anything, so
    // an empty group takes no space. Otherwise the tallest height, read as dp, is used for every
    // tile: heights 200, 300 and 250 give three tiles, each 300.dp tall.
    val maxItem = slicedItems.maxByOrNull { it.height } ?: return

    Column(
        modifier = Modifier
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        Box {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) on each column shares the width left after the 6.dp gaps equally, so
                // four tiles each get a quarter of it.
                slicedItems.forEachIndexed { index: Int, item: ImageVO ->

                    Column(
                        modifier = Modifier
                            .height(maxItem.height.dp)
                            .weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        val isPreviewMode = LocalInspectionMode.current
                        // Inspection mode is true when Android Studio renders previews; in that
                        // case no image request is built.
                        if (isPreviewMode) {
                            Box(modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Blue))
                        } else {

                            // The click handler covers the whole tile, so a tap anywhere on it
                            // reports this tile's index.
                            val clickableModifier = Modifier
                                .fillMaxSize()
                                .clickable {
                                    handleIntent(index)
                                }

                            // FillBounds stretches each image to fill its tile without keeping its
                            // aspect ratio, so shorter images are stretched to the tallest one's
                            // height. A null caption becomes an empty content description.
                            AsyncImage(
                                modifier = clickableModifier,
                                model = ImageRequest
                                    .Builder(LocalContext.current)
                                    .data(item.url)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = item.caption.orEmpty(),
                                contentScale = ContentScale.FillBounds
                            )
                        }
                    }
                }
            }

            // The badge shows only for counts above one: 0 or 1 shows nothing, while 5 shows 5,
            // placed 8.dp in from the bottom and right edges.
            if (currentGalleryIndex > 1) {

                GalleryItemsCount(
                    modifier = Modifier
                        .align(alignment = Alignment.BottomEnd)
                        .padding(end = 8.dp, bottom = 8.dp),
                    count = currentGalleryIndex
                )
            }
        }

        val description = imageGroupContent.description
        // A null description and an empty one both skip the text, so its 8.dp vertical padding is
        // not left behind.
        if (!description.isNullOrEmpty()) {
            Text(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp),
                text = description,
                color = LocalFigmaColors.current.textNeutralDarker,
                fontSize = 15.sp,
                fontWeight = FontWeight.W600,
                fontFamily = interFontFamily,
                textAlign = TextAlign.Left,
                lineHeight = 20.sp
            )
        }

        // Padding comes before the background in the chain, so the 1.dp grey line is inset 16.dp
        // from each side.
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .padding(start = 16.dp, end = 16.dp)
                .fillMaxWidth()
                .background(LocalFigmaColors.current.borderNeutralLight)
        )
    }
}

@Preview
@Composable
private fun ImageGroupPreviewLight() {
    // Renders ImageGroupPreview under the light theme.
    AppTheme(darkTheme = false) {

        ImageGroupPreview()
    }
}

@Preview
@Composable
private fun ImageGroupPreviewDark() {
    // Renders ImageGroupPreview under the dark theme.
    AppTheme(darkTheme = true) {

        ImageGroupPreview()
    }
}

@Preview
@Composable
private fun ImageGroupPreview() {
    AppTheme(darkTheme = false) {
    }
}
