package com.lanrezo.online.presentation.hubs.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import com.lanrezo.online.domain.gallery.pojo.ImageVO

/**
 * A hub card's thumbnail, cropped to fill its slot inside a rounded border of the card's border
 * colour. Loading and failed images show the article image placeholder.
 */
@Composable
internal fun HubsAsyncImage(borderColor: Color, image: ImageVO?) {
    val shape = RoundedCornerShape(4.dp)
    SubcomposeAsyncImage(
        model = image?.url,
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .clip(shape)
            .border(1.dp, borderColor, shape),
        contentScale = ContentScale.Crop,
        loading = hubsAsyncImageLoadingFallback,
        error = hubsAsyncImageErrorFallback,
    )
}
