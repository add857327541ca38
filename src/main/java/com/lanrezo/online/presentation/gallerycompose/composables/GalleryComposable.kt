/*
 * Builds the full-screen gallery screen. GalleryComposable creates the view model, starts its
 * load, and passes the collected state and the shared title, index and selection holders to the
 * scaffold's top bar and content. VerticalGrid places a vertical pager, a column of navigation
 * buttons and a bottom banner in a ConstraintLayout, and reports each change of current page
 * through a callback. GalleryPager picks a composable for each page from the item's view type.
 * NavigationButtons shows or hides its controls from the pager's current page, and both launch
 * scroll actions on coroutine scopes tied to the composition.
 */
package com.lanrezo.online.presentation.gallerycompose.composables

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.lanrezo.online.R
import com.lanrezo.online.domain.gallery.pojo.AdGalleryItem
import com.lanrezo.online.domain.gallery.pojo.AllMediaGalleryItem
import com.lanrezo.online.domain.gallery.pojo.GalleryItem
import com.lanrezo.online.domain.gallery.pojo.ImageVO
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces.ContentListener
import com.lanrezo.online.presentation.gallerycompose.GalleryComposeActivity
import com.lanrezo.online.presentation.gallerycompose.GalleryViewModel
import com.lanrezo.online.presentation.mediahub.player.MediaFloatingButton
import com.lanrezo.online.presentation.video.data.VideoChannelData
import kotlinx.coroutines.launch

@Composable
fun GalleryComposable() {
    val context = LocalContext.current
    // Can be null when no Activity is found in the context chain, so only the intent read below is
    // null-guarded.
    val activity = context.findActivity()
    // remember keeps one instance across recompositions only; a new composition, such as after the
    // activity is recreated, builds a fresh view model and runs loadData again.
    val galleryViewModel = remember { GalleryViewModel(intent = activity?.intent) }
    // Passed as State rather than a value, so only the readers inside the content recompose when
    // the view model emits.
    val uiState = galleryViewModel.uiState.collectAsState()
    // Starts empty and is shared by reference between the top bar and the content, so an update
    // from the content redraws the title.
    val pageCountTitle = remember {
        mutableStateOf("")
    }
    // Starts at page 0 and is handed to the content, which owns updates to it.
    val currentDataIndex = remember {
        mutableIntStateOf(0)
    }
    // Holds an empty ImageVO until a page is first reported through the swipe callback.
    val selectedItem = remember {
        mutableStateOf<GalleryItem>(ImageVO())
    }
    val activityTracker = ActivityTracker.getInstance()
    // This sits in the composable body, not in an effect, so the reset runs again on every
    // recomposition of GalleryComposable.
    activityTracker?.run {
        reset(context.findActivity())
        resetContentTracker(ImageVO::class.java)
    }
    val trackingContentListener = activityTracker as ContentListener?
    val imageFindingMethod = "gallery_article"
    val lastAllMediaItem = 1

    // Keyed on Unit, so the load starts once per entry into the composition, not on recomposition.
    LaunchedEffect(Unit) {
        galleryViewModel.loadData()
    }
    // No store owns the view model, so it is cleared here, releasing its gallery query, when the
    // screen leaves the composition.
    DisposableEffect(galleryViewModel) {
        onDispose { galleryViewModel.onCleared() }
    }
    Surface {
        Scaffold(
            topBar = {
                GalleryComposableTopBarContent(pageCountTitle, selectedItem)
            },
            containerColor = colorResource(id = R.color.nightBackground),
        ) { innerPadding ->
            GalleryComposableContent(
                innerPadding = innerPadding,
                uiState = uiState,
                galleryViewModel = galleryViewModel,
                context = context,
                activity = activity,
                currentDataIndex = currentDataIndex,
                trackingContentListener = trackingContentListener,
                imageFindingMethod = imageFindingMethod,
                lastAllMediaItem = lastAllMediaItem,
                pageCountTitle = pageCountTitle,
                selectedItem = selectedItem,
            )
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun VerticalGrid(
    channelCode: String,
    paddingValues: PaddingValues,
    data: List<GalleryItem>,
    initialPage: Int,
    callback: (Int, Int, GalleryItem) -> Unit
) {
    val context = LocalContext.current
    // The cast throws unless this grid is hosted in a GalleryComposeActivity, including when
    // findActivity returns null, and the banner view and ad flag are read from that activity.
    val galleryActivity = context.findActivity() as GalleryComposeActivity
    val pageCount = data.size
    val rememberPagerState = rememberPagerState(
        initialPage = initialPage,
    ) { pageCount }
    // Copied from the activity once at first composition; later changes to the activity's flag are
    // not seen here.
    var isBottomAdEnabled by remember {
        mutableStateOf(galleryActivity.isBottomAdEnabled)
    }

    val bottomAdHeight = 130.dp

    // snapshotFlow emits the starting page first and then only distinct page changes, so the
    // callback fires at initialPage right away. data must therefore hold that page. The collector
    // keeps the data and pageCount from the composition that launched it and restarts only when
    // the pager state object changes.
    LaunchedEffect(key1 = rememberPagerState) {
        snapshotFlow { rememberPagerState.currentPage }.collect { page ->
            callback(page, pageCount, data[page])
        }
    }

    // With the banner enabled, half the banner height is added to the scaffold's top inset; for
    // example, a 56dp inset gives 56 + 130 / 2 = 121dp of top padding.
    ConstraintLayout(
        modifier = if (isBottomAdEnabled) Modifier
            .fillMaxSize()
            .padding(
                top = paddingValues.calculateTopPadding() + bottomAdHeight / 2,
                bottom = paddingValues.calculateBottomPadding()
            )
        else
            Modifier
                .fillMaxSize()
                .padding(
                    top = paddingValues.calculateTopPadding(),
                    bottom = paddingValues.calculateBottomPadding()
                )
    ) {

        val (pager, navButtons, ad) = createRefs()

        // The pager's height fills the space from the top of the layout down to the banner's top
        // edge, so it shrinks as the banner grows.
        GalleryPager(
            modifier = Modifier
                .semantics {
                    testTagsAsResourceId = true
                }
                .constrainAs(pager) {
                    top.linkTo(parent.top)
                    bottom.linkTo(ad.top)
                    height = Dimension.fillToConstraints
                },
            channelCode = channelCode,
            rememberPagerState = rememberPagerState,
            data = data,
        )

        // Anchored to the end edge just above the banner, so the buttons sit over the pager's
        // lower corner.
        NavigationButtons(
            modifier = Modifier.constrainAs(navButtons) {
                end.linkTo(parent.end)
                bottom.linkTo(ad.top)
            },
            rememberPagerState = rememberPagerState,
            pageCount = pageCount
        )

        // Enabled: full width, fixed 130dp height and top padding inside the background. Disabled:
        // the box wraps the banner view's own size. Both branches place the box through the same
        // PagerConstraintBlock(pager) call.
        Box(
            modifier = if (isBottomAdEnabled) Modifier
                .fillMaxWidth()
                .height(bottomAdHeight)
                .background(colorResource(id = R.color.w20_light))
                .constrainAs(ad) {
                    PagerConstraintBlock(pager)(this)
                }
                .padding(top = dimensionResource(id = R.dimen.grid_2))
            else
                Modifier
                    .background(colorResource(id = R.color.w20_light))
                    .constrainAs(ad) {
                        PagerConstraintBlock(pager)(this)
                    },
            contentAlignment = Alignment.TopCenter,
        ) {
            // The factory runs only when this AndroidView is first created, and it inserts the
            // view owned by the activity's banner delegate instead of building a new one.
            AndroidView(
                factory = { galleryActivity.bottomBannerDelegate.view },
                modifier = Modifier
                    .wrapContentSize()
            )
        }
    }
}

@Composable
fun GalleryPager(
    modifier: Modifier,
    channelCode: String,
    rememberPagerState: PagerState,
    data: List<GalleryItem>
) {
    // Scope is cancelled when GalleryPager leaves the composition, which also cancels any scroll
    // still running.
    val cScope = rememberCoroutineScope()
    VerticalPager(
        state = rememberPagerState,
        modifier = modifier.fillMaxSize()
    )
    { page ->
        val dataItem = data[page]

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // View types: 0 image, 1 video, 2 and 3 ads, 5 all-media grid
            when (dataItem.viewType) {
                0 -> {
                    GalleryImage(galleryItem = dataItem as ImageVO)
                }

                1 -> {
                    GalleryVideo(
                        channelCode = channelCode,
                        videoChannelData = dataItem as VideoChannelData
                    )
                }

                2,
                3 -> {
                    GalleryAd(galleryItem = dataItem as AdGalleryItem)
                }

                5 -> {
                    // The grid reports a page index, and GalleryPagerScrollToPage builds an action
                    // from it that is invoked inside the launched coroutine.
                    GalleryAllMediaGrid(dataItem as AllMediaGalleryItem) {
                        cScope.launch {
                            GalleryPagerScrollToPage(
                                rememberPagerState = rememberPagerState,
                                page = it
                            )()
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun NavigationButtons(
    modifier: Modifier,
    rememberPagerState: PagerState,
    pageCount: Int,
    showMediaControls: Boolean = true
) {
    val cScope = rememberCoroutineScope()
    // Reading currentPage in this body makes the column recompose on each page change, which is
    // how the buttons appear and disappear.
    Column(
        modifier = modifier.padding(end = dimensionResource(id = R.dimen.grid_4)),
        horizontalAlignment = Alignment.End
    ) {

        //Media Floating Button
        if (showMediaControls) {
            MediaFloatingButton()
            Spacer(modifier = Modifier.height(16.dp))
        }

        // View All Media Button
        if (showMediaControls && rememberPagerState.currentPage < pageCount - 1) {
            NavigationIcons(
                icon = R.drawable.ic_all_gallery,
                semanticString = ComposeSemanticIds.buttonAllMedia
            ) {
                cScope.launch {
                    NavigationButtonsScrollToLastPage(
                        rememberPagerState = rememberPagerState,
                        pageCount = pageCount
                    )()
                }
            }
        }

        // Up Button
        if (rememberPagerState.currentPage > 0) {
            NavigationIcons(
                icon = R.drawable.ic_gallery_up,
                semanticString = ComposeSemanticIds.buttonUp
            ) {
                cScope.launch {
                    NavigationButtonsScrollToPreviousPage(rememberPagerState = rememberPagerState)()
                }
            }
        }

        //Down Button
        if (rememberPagerState.currentPage < pageCount - 1) {
            NavigationIcons(
                icon = R.drawable.ic_gallery_down,
                semanticString = ComposeSemanticIds.buttonDown
            ) {
                cScope.launch {
                    NavigationButtonsScrollToNextPage(rememberPagerState = rememberPagerState)()
                }
            }
        }
    }
}

@Composable
fun NavigationIcons(icon: Int, semanticString: String, callback: () -> Unit) {
    // Padding is applied before size, clip and clickable, so the bottom gap sits outside the
    // circular tap area and does not respond to taps.
    Icon(
        painter = painterResource(id = icon),
        contentDescription = "nav buttons",
        modifier = Modifier
            .semantics {
                contentDescription = semanticString
            }
            .padding(bottom = dimensionResource(id = R.dimen.grid_3_5))
            .size(dimensionResource(id = R.dimen.gallery_nav_buttons))
            .clip(shape = CircleShape)
            .clickable {
                callback.invoke()
            },
        tint = Color.Unspecified
    )
}

@Composable
fun FullScreenProgressIndicator(color: Color = colorResource(id = R.color.loading_background)) {
    val interactionSource = remember {
        MutableInteractionSource()
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = color)
            .clickable(interactionSource, null) {
            },
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = Color.Gray
        )
    }
}

fun Context.findActivity(): Activity? {
    // Activity is checked first because an Activity is itself a ContextWrapper; otherwise the walk
    // would step past it into its base context. Any context that is neither ends the walk with
    // null.
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
