/*
 * Builds the gallery's top bar: a centered page-count title on a night-background bar, with
 * optional trailing actions. TopAppToolBar adds a share icon unless the selected item is the
 * all-media entry. Tapping that icon shares the item only when it implements Shareable, and its
 * shareable data first passes through the gallery tracker. The back button lambda finds the
 * hosting activity from the local context and calls its back-press handling, drawing
 * backNavigationIcon as its content.
 */
package com.lanrezo.online.presentation.gallerycompose.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.lanrezo.online.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.lanrezo.online.domain.gallery.pojo.AllMediaGalleryItem
import com.lanrezo.online.domain.gallery.pojo.GalleryItem
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.GalleryTracker
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.share.Shareable
import com.lanrezo.online.presentation.share.ShareableData
import com.lanrezo.online.presentation.share.delegate.ShareInteractor
import com.lanrezo.online.presentation.utils.ContextProviderImpl

/**
 * Empty actions content for a toolbar with no trailing items.
 */
val emptyRowContent: @Composable RowScope.() -> Unit = {
}

// Back button that forwards the click to the hosting activity
val backNavigationButton: @Composable () -> Unit = {
    val context = LocalContext.current
    IconButton(
        onClick = {
            context.findActivity()?.onBackPressed()
        },
        content = backNavigationIcon
    )
}

val backNavigationIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_arrow_back),
        contentDescription = "Back",
        tint = Color.White
    )
}


@Composable
fun TopAppToolBar(pageCountTitle: String, selectedItem: GalleryItem) {
  val shareInteractor =
    ShareInteractor.create(
      ContextProviderImpl.newInstance(LocalContext.current),
      "image_share",
      "gallery"
    )
  BaseAppToolBar(pageCountTitle) {
    // For the all-media entry the actions row stays empty, so no share icon is shown.
    if (selectedItem !is AllMediaGalleryItem) {
      // clickable comes before padding, so the tap target also covers the end padding.
      val modifier =
        Modifier.clickable {
            // Items that are not Shareable still show the icon, but tapping it does nothing for
            // them.
            if (selectedItem is Shareable) {
              // The item's shareable data is wrapped in a builder so the gallery tracker can add
              // its position attributes before the data is built and shared.
              shareInteractor.shareSelected(
                0L,
                GalleryTracker.getInstance()
                  .setGalleryPositionAttributes(
                    ShareableData.Builder(selectedItem.createShareableData())
                  )
                  .build(),
                2
              )
            }
          }
          .padding(end = dimensionResource(id = R.dimen.grid_4))
      Image(
        painter = painterResource(id = R.drawable.share_vector),
        contentDescription = "Share",
        modifier = modifier,
        colorFilter = ColorFilter.tint(Color.White)
      )
    }
  }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BaseAppToolBar(pageCountTitle: String, content: @Composable RowScope.() -> Unit = {}) {

  // navigationIcon is left empty, so no back button is placed in this bar, and the title carries
  // the toolbar semantics id so it can be looked up.
  CenterAlignedTopAppBar(
    title = {
      Text(
        text = pageCountTitle,
        modifier = Modifier.semantics { contentDescription = ComposeSemanticIds.toolbar },
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.W600,
        fontFamily = interFontFamily
      )
    },
    navigationIcon = {},
    actions = content,
    colors =
      TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = colorResource(id = R.color.nightBackground)
      )
  )
}
