/*
 * Renders the gallery body inside the horizontal safe-drawing insets, showing a full-screen
 * progress indicator while loading, and otherwise passing the loaded media to VerticalGrid. Each
 * swipe reported by VerticalGrid's callback records the article ID, notifies the tracking
 * listener, checks for an interstitial ad and then writes the caller-owned states. Those states
 * are currentDataIndex, pageCountTitle and selectedItem, and GalleryComposableTopBarContent reads
 * the last two. The ad and article steps run only when the view model has article data and the
 * activity is a GalleryComposeActivity.
 */
package com.lanrezo.online.presentation.gallerycompose.composables

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.LayoutDirection
import com.lanrezo.online.domain.gallery.pojo.GalleryItem
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentListener
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ArticleDataTracker
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.gallerycompose.GalleryComposeActivity
import com.lanrezo.online.presentation.gallerycompose.GalleryUiState
import com.lanrezo.online.presentation.gallerycompose.GalleryViewModel

/**
 * Only the start and end safe-drawing padding is applied here, resolved as left-to-right;
 * innerPadding is passed on to VerticalGrid and not applied to the Box.
 */
@Composable
internal fun GalleryComposableContent(
    innerPadding: PaddingValues,
    uiState: State<GalleryUiState>,
    galleryViewModel: GalleryViewModel,
    context: Context,
    activity: Activity?,
    currentDataIndex: MutableIntState,
    trackingContentListener: ContentListener?,
    imageFindingMethod: String,
    lastAllMediaItem: Int,
    pageCountTitle: MutableState<String>,
    selectedItem: MutableState<GalleryItem>,
) {
    // Define safe content padding using WindowInsets
    WindowInsets.safeDrawing.asPaddingValues().let { safeDrawingPadding ->
        Box(
            modifier = Modifier
                .padding(
                    start = safeDrawingPadding.calculateStartPadding(LayoutDirection.Ltr),
                    end = safeDrawingPadding.calculateEndPadding(LayoutDirection.Ltr),
                )
        ) {
            // Take actions based on the current UI state
            uiState.value.also { state ->
                when {
                    // Loading is checked first, so the indicator is shown even if gallery data is
                    // already present; if the state is neither loading nor has data, the Box stays
                    // empty.
                    state.isLoading -> {
                        // Display a loading indicator
                        FullScreenProgressIndicator()
                    }

                    state.galleryData != null -> {
                        // The data is read once into a local, so the rest of the branch works on
                        // one non-null value.
                        val data = state.galleryData!!

                        // Track channel code
                        galleryViewModel.trackChannelCode(context)

                        // When articleData is null, the ad setup, the last-article update and the
                        // interstitial check are all skipped, but tracking, the index and the
                        // title still update.
                        val articleData = galleryViewModel.articleData

                        // Configure ads with the number of ad items in the gallery
                        if (activity is GalleryComposeActivity) {
                            articleData?.let {
                                // The inline ad count is the number of media items whose viewType
                                // is 2 or 3; for view types [1, 2, 3, 1, 2] it is 3.
                                activity.configAds(
                                    inlineAdCount = data.articleMedia.filter { media ->
                                        media.viewType == 2 || media.viewType == 3
                                    }.size,
                                    articleData = it,
                                )
                            }
                        }

                        // Retrieve and display active gallery item data
                        LaunchedEffect(Unit) {
                            currentDataIndex.intValue = galleryViewModel.startImagePos
                        }
                        // The index is set to the start position when this branch enters the
                        // composition, and every swipe then overwrites it with the current position.
                        data.articleMedia?.also { items ->
                            // Get initial position
                            val initialPage = galleryViewModel.startImagePos
                            // The grid opens at the view model's start position, the same value
                            // the effect above writes to currentDataIndex.
                            VerticalGrid(
                                channelCode = galleryViewModel.getChannelCode(),
                                paddingValues = innerPadding,
                                data = items,
                                initialPage = initialPage,
                                callback = onGalleryItemSwiped@{ position, size, item ->
                                    // Set last fetched article
                                    articleData?.let { data ->
                                        ArticleDataTracker
                                            .getInstance(context)
                                            .lastArticleId = data.id
                                    }

                                    // Notify tracking listener of content change
                                    trackingContentListener?.onContentChanged(
                                        position,
                                        item,
                                        ReferringSource(imageFindingMethod)
                                    )

                                    // Check for any interstitial ads
                                    articleData?.let { data ->
                                        (activity as? GalleryComposeActivity)?.checkInterstitialAd(
                                            articleData = data,
                                            position = position
                                        )
                                    }

                                    // Update the current data index
                                    currentDataIndex.intValue = position

                                    // Update page count title
                                    val currentPage = position + 1
                                    // The title counts from one and leaves the last
                                    // lastAllMediaItem items out of the total. For example, with
                                    // size 10 and lastAllMediaItem 1, position 3 gives "4 of 9",
                                    // and position 9 reaches the last page, which clears the
                                    // title.
                                    if (currentPage == size) {
                                        pageCountTitle.value = ""
                                        // The thumbnail event fires every time a swipe lands on
                                        // the last page, not only the first time.
                                        galleryViewModel.trackThumbnail(
                                            context,
                                            imageFindingMethod
                                        )
                                    } else
                                        pageCountTitle.value =
                                            "$currentPage of ${size - lastAllMediaItem}"

                                    // Update the currently displayed item
                                    selectedItem.value = item
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
