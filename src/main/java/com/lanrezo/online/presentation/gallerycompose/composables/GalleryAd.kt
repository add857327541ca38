/*
 * Shows one inline ad slot in the gallery: a fixed-width "advert" caption above a native ad view,
 * centred in the available space. The ad view comes from the host activity's inlineAdDelegate,
 * keyed by the item's pos. This ties the composable to GalleryComposeActivity.
 */
package com.lanrezo.online.presentation.gallerycompose.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.lanrezo.online.R
import com.lanrezo.online.domain.gallery.pojo.AdGalleryItem
import com.lanrezo.online.presentation.gallerycompose.GalleryComposeActivity

@Composable
fun GalleryAd(galleryItem: AdGalleryItem) {
    val context = LocalContext.current
    // The `as` cast throws ClassCastException if this composable is hosted anywhere other than a
    // GalleryComposeActivity.
    val activity = context.findActivity() as GalleryComposeActivity

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column {
            Text(
                text = stringResource(R.string.advert),
                modifier = Modifier
                    .width(300.dp)
                    .padding(
                        top = dimensionResource(id = R.dimen.grid_2),
                        bottom = dimensionResource(id = R.dimen.grid_2)
                    ),
                color = colorResource(R.color.w96_light),
                fontSize = 13.sp,
            )
            // The factory runs only when this AndroidView first enters composition. There is no
            // update block, so a later recomposition with a different galleryItem keeps the view
            // that was bound for the first pos.
            AndroidView(
                factory = {
                         activity.inlineAdDelegate.bindAdView(galleryItem.pos)
                },
                modifier = Modifier.wrapContentHeight(),
            )
        }

    }
}
