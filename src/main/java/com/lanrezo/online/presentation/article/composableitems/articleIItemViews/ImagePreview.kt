/*
 * Renders one article image as a full-width clickable box. The image is loaded asynchronously with
 * Coil from the content's url and sized by the aspect ratio that the content supplies. When more
 * than one image is reported, a pill-shaped badge with a camera icon and the count is laid over
 * the bottom-right corner. ImagePreview passes its count to GalleryItemsCount, which reads its
 * colours from LocalFigmaColors and picks an icon by the active theme. The previews feed a fixed
 * 382 by 636 image, with no count or with a count of 4.
 */
package com.lanrezo.online.presentation.article.composableitems.articleIItemViews

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.lanrezo.online.R
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.repository.api.pojo.article.ImagePreviewComponent
import com.lanrezo.online.ui.theme.AppTheme
import com.lanrezo.online.ui.theme.LocalFigmaColors

/**
 * count defaults to 0, so callers that pass nothing get no badge. onClick defaults to a no-op, but
 * the whole box stays clickable either way.
 */
@Composable
fun ImagePreview(
    imagePreviewComponent: ImagePreviewComponent,
    count: Int = 0,
    onClick: () -> Unit = {},
) {
    val content = imagePreviewComponent.content

    Box(modifier = Modifier
        .fillMaxWidth()
        .clickable { onClick() }) {

        // Only aspectRatio constrains the image here. The loading and error slots are empty, so
        // nothing is drawn until the image arrives or if it fails, and crossfade fades the loaded
        // image in.
        SubcomposeAsyncImage(
            modifier = Modifier
                .aspectRatio(content.getComposeAspectRatio()),

            model = ImageRequest.Builder(LocalContext.current)
                .data(content.url)
                .crossfade(true)
                .build(),
            contentDescription = null,
            loading = {
            },
            error = {
            },
            alignment = Alignment.Center
        )


        // Badge with the number of images, shown only for multi-image galleries
        if (count > 1) {
            // A count of 0, 1 or a negative value skips the badge entirely, so a single image
            // never shows "1".
            GalleryItemsCount(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 8.dp, bottom = 8.dp),
                count = count
            )
        }

    }
}

/**
 * The badge has a fixed 80 by 40 dp size. A corner radius of 999 dp is far larger than half the 40
 * dp height, which gives fully rounded pill ends.
 */
@Composable
fun GalleryItemsCount(modifier: Modifier = Modifier, count: Int) {
    Box(
        modifier = modifier
            .width(80.dp)
            .height(40.dp)
            .background(
                color = LocalFigmaColors.current.iconHomeBlueBase,
                shape = RoundedCornerShape(size = 999.dp)
            ),
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // ic_camera_dark is used when MOLThemeUtils.isActiveThemeDark() returns true, and
            // ic_camera otherwise.
            Image(
                painter = painterResource(
                    if (MOLThemeUtils.isActiveThemeDark()) R.drawable.ic_camera_dark else R.drawable.ic_camera
                ),
                contentDescription = null,
            )
            Spacer(Modifier.width(8.dp))
            // The count is shown as a plain decimal number with no cap or formatting.
            Text(
                text = count.toString(),
                color = LocalFigmaColors.current.textNeutralWhite,
                fontSize = 16.sp,
                fontFamily = interFontFamily,
                fontWeight = FontWeight.W600
            )
        }

    }
}




@Preview(showBackground = true)
@Composable
private fun ImagePreviewPreview() {
    // The 382 by 636 size gives a portrait image for content.getComposeAspectRatio() to work from.
    ImagePreview(imagePreviewComponent =  ImagePreviewComponent(ImageVO().apply {
        width = 382
        height = 636
        url = "some.url"
    }))
}

@Preview(showBackground = true)
@Composable
private fun ImagePreviewCountPreview() {
    ImagePreview(imagePreviewComponent =  ImagePreviewComponent(ImageVO().apply {
        width = 382
        height = 636
        url = "some.url"
    }), count = 4)
}

@Preview(showBackground = true, name = "GalleryItemsCount Light")
@Composable
private fun GalleryItemsCountPreviewLight() {
    // This preview runs the same count-4 layout as the one above, but inside AppTheme, which the
    // other previews leave out.
    AppTheme {
        ImagePreview(imagePreviewComponent =  ImagePreviewComponent(ImageVO().apply {
            width = 382
            height = 636
            url = "some.url"
        }), count = 4)
    }
}
