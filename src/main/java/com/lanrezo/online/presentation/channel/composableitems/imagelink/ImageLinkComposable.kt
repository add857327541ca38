/*
 * Renders an image module as a tappable banner. Coil loads the image from item.image, and the
 * Image is sized to item.width dp at the module's aspect ratio. A tap with a non-null url is
 * reported to an activity-scoped ImageLinkViewModel. That view model's callback hands the parsed
 * url to DeeplinkActivity.resolveActivity, along with a handler that opens the URI in a custom tab
 * through ScreenRouterImpl.
 */
package com.lanrezo.online.presentation.channel.composableitems.imagelink

import android.net.Uri
import androidx.activity.compose.LocalActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import com.lanrezo.online.presentation.deeplink.DeeplinkActivity
import com.lanrezo.online.presentation.home.pojo.ImageLinkModule
import com.lanrezo.online.presentation.home.pojo.imageAspectRatio
import com.lanrezo.online.presentation.home.viewmodels.ImageLinkViewModel
import com.lanrezo.online.presentation.utils.ScreenRouterImpl

@Composable
internal fun ImageLinkComposable(item: ImageLinkModule) {
    Box(
        modifier = Modifier
            .padding(top = 4.dp, bottom = 16.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopCenter,
    ) {
        // Nothing more is composed when not hosted in an AppCompatActivity
        val activity = LocalActivity.current as? AppCompatActivity ?: return
        val screenRouter = ScreenRouterImpl(activity)
        // Scoped to the hosting activity and keyed by the image string, so all modules with the
        // same image share one view model instance for the activity's lifetime.
        val deeplinkViewModel = viewModel<ImageLinkViewModel>(viewModelStoreOwner = activity, key = item.image)
        val painter = rememberAsyncImagePainter(model = item.image)
        // Taps with a null url do nothing, and the deeplink step runs only from the callback given
        // to imageLinkClicked.
        val onClick = remember(item, deeplinkViewModel, activity, screenRouter) {
            {
                val url = item.url
                if (url != null) {
                    deeplinkViewModel.imageLinkClicked(item) {
                        DeeplinkActivity.resolveActivity(activity, Uri.parse(url)) { uri ->
                            screenRouter.showInCustomTab(uri.toString())
                        }
                    }
                }
            }
        }
        // Height follows from width and ratio: a width of 300 with a ratio of 1.5 gives a 300 by
        // 200 dp image.
        Image(
            painter = painter,
            modifier = Modifier
                .clickable(onClick = onClick)
                .width(item.width.dp)
                .aspectRatio(item.imageAspectRatio()),
            contentDescription = null,
        )
    }
}
