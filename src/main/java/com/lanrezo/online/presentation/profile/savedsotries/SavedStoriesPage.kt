/*
 * Builds the saved-stories screen of the profile section as a Compose list backed by the
 * `savedArticles` of `ProfileViewModel.uiState`. `SavedStoriesPage` logs one content view on
 * entry, then hands the Scaffold padding to `SavedStoriesLazyColumn`, which renders one row per
 * saved entry. Each story row, through `SavedLaterItem` and `SavedLaterItemContent`, reports a
 * removal through the same callback from either a swipe or its close icon. An undo banner is
 * driven by one remembered `MutableState<Boolean>` that the column shares with every row; tapping
 * the banner asks the view model to restore the last item. Titles of paywalled stories get an
 * inline premium badge, which works only because `buildSavedArticleTitle` and `inlineMPlus` share
 * the key `inlineContentId`.
 */
package com.lanrezo.online.presentation.profile.savedsotries

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.application.tracking.data.ChannelTrackingEvent
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.views.article.ArticleCommentsButton
import com.lanrezo.online.presentation.profile.ProfileViewModel
import com.lanrezo.online.presentation.profile.TopBarWithBackButton
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.presentation.utils.getAttributeResourceId
import com.lanrezo.online.presentation.utils.getTdp
import java.util.concurrent.TimeUnit

/**
 * Screen entry point: tracks the visit once, registers the dispose hook, and places the list under
 * a top bar whose back action pops the navigation stack.
 */
@Composable
fun SavedStoriesPage(navController: NavHostController, profileViewModel: ProfileViewModel) {
    val profileUiState by profileViewModel.uiState.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // Keyed on Unit, so this runs once each time the page enters composition, not on every
    // recomposition. It reports position 0 of the "readlater" channel with "profile" as the
    // referring source.
    LaunchedEffect(Unit) {
        val settings = ChannelSettings.Builder().setChannelCode("readlater").build()
        ChannelTracker.getInstance(context).trackContentView(0, ChannelTrackingEvent(settings), ReferringSource("profile")).fire(context)
    }
    // Keyed on the lifecycle owner, so the result of `SavedStoriesPageOnDispose` is disposed when
    // the page leaves composition or the owner changes. The block has to end with a
    // DisposableEffectResult, which is why that call is its last expression.
    DisposableEffect(key1 = lifecycleOwner) {
        SavedStoriesPageOnDispose(profileViewModel)
    }
    Scaffold(
        topBar = {
            TopBarWithBackButton("Saved Stories") {
                navController.navigateUp()
            }
        }
    ) {
        // The Scaffold padding is passed down so the list starts below the top bar instead of
        // under it.
        SavedStoriesLazyColumn(
            profileViewModel,
            innerPadding = it,
        )
    }
}

@Composable
fun SavedStoriesLazyColumn(
    profileViewModel: ProfileViewModel,
    innerPadding: PaddingValues
) {
    // Remembered so the scroll position survives recomposition when the saved list changes.
    val listState = rememberLazyListState()
    val profileUiState by profileViewModel.uiState.collectAsState()
    // Re-read on every state emission, so a removal or restore in the view model recomposes the
    // list with the new contents.
    val savedStories = profileUiState.savedArticles
    val horizontalDp = dimensionResource(id = R.dimen.compose_page_padding)
    val verticalDp = 12.dp
    // Shared between every row and the undo banner. It is remembered here, so it survives
    // recomposition but resets to hidden when the column leaves composition.
    val undoDeletedRemember = remember { mutableStateOf(false) }

    // BottomCenter alignment floats the undo banner over the bottom of the list rather than
    // stacking it below. The 20dp bottom padding applies to both children.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 20.dp),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The background comes before padding in the chain, so the colour also fills the padded
        // margins. The contentPadding and spacedBy values use the same 12dp, so the gap above the
        // first row, between rows and below the last row are all equal.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(getAttrColor(R.attr.primaryProfile))
                .padding(
                    start = horizontalDp,
                    top = innerPadding.calculateTopPadding(),
                    end = horizontalDp,
                    bottom = innerPadding.calculateBottomPadding()
                ),
            state = listState,
            contentPadding = PaddingValues(top = verticalDp, bottom = verticalDp),
            verticalArrangement = Arrangement.spacedBy(verticalDp)
        ) {
            // Articles are keyed by `articleId` and anything else by its hash, so each row's swipe
            // state stays attached to its story when a neighbour is removed. LazyColumn rejects
            // duplicate keys, so two entries with the same `articleId` cannot coexist in this
            // list.
            itemsIndexed(items = savedStories, key = { _, item ->
                if (item is ChannelItemData) item.articleId else item.hashCode()
            }) { index, item ->
                SavedStoriesLazyColumnItem(
                    index = index,
                    item = item,
                    savedStories = savedStories,
                    verticalDp = verticalDp,
                    profileViewModel = profileViewModel,
                    undoDeletedRemember = undoDeletedRemember,
                )
            }
        }

        // The banner uses the page's horizontal padding on every side and inside its row. Tapping
        // it first restores the item through the view model, then hides the banner.
        UndoDeletedComposable(undoDeletedRemember = undoDeletedRemember, horizontalDp) {
            profileViewModel.addLastItemBack()
            undoDeletedRemember.value = false
        }
    }
}

/**
 * Visibility follows the flag alone; this composable never changes the flag itself, so the
 * caller's callback must clear it. On enter the banner starts offset by its own full height and
 * slides up into place; on exit it slides down by the same amount.
 */
@Composable
fun UndoDeletedComposable(
    undoDeletedRemember: MutableState<Boolean>,
    verticalPadding: Dp,
    callback: () -> Unit
) {

    AnimatedVisibility(
        visible = undoDeletedRemember.value,
        enter = slideInVertically(
            initialOffsetY = { height -> height }
        ),
        exit = slideOutVertically(  // Slide down on exit
            targetOffsetY = { it }
        )
    ) {
        Box(
            modifier = Modifier
                .padding(verticalPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // The row is clipped before its background is painted, so the colour gets the 8dp
            // rounded corners. The click modifier sits outside the inner padding, so a tap
            // anywhere on the 70dp row counts.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .fillMaxWidth()
                    .height(70.dp)
                    .background(getAttrColor(R.attr.home_blue_attr))
                    .clickable {
                        callback.invoke()
                    }
                    .padding(start = verticalPadding, end = verticalPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "1 item deleted",
                    color = getAttrColor(R.attr.profileLoginButtonText),
                    fontWeight = FontWeight.W800,
                    fontFamily = interFontFamily
                )
                // Filling the remaining width with end alignment pushes "Undo" to the right edge,
                // opposite the fixed label.
                Text(
                    "Undo",
                    modifier = Modifier.fillMaxWidth(),
                    color = getAttrColor(R.attr.profileLoginButtonText),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = interFontFamily,
                    textAlign = TextAlign.End
                )
            }
        }
    }
}

/**
 * Wraps one saved story in a swipe-to-dismiss container: a swipe in either direction past the
 * threshold removes the story, and a tap opens the article.
 */
@Composable
fun SavedLaterItem(
    channelItem: ChannelItemData,
    itemRemovedCallBack: (ChannelItemData) -> Unit
) {
    val context = LocalContext.current
    // The cast requires the composition to be hosted in an Activity and fails on anything else,
    // including a null result.
    val screenRouter = ScreenRouterImpl.newInstance(context.activity as Activity)

    // The removal callback fires inside the confirmation step, before the dismiss animation ends,
    // and returning true lets the box stay dismissed. A return to Settled is refused. The
    // threshold is 45% of the swipe distance: on a 360dp-wide row, a drag of 162dp triggers
    // removal.
    val dismissState = rememberSwipeToDismissBoxState(
        confirmValueChange = {
            when (it) {
                SwipeToDismissBoxValue.StartToEnd,
                SwipeToDismissBoxValue.EndToStart -> {
                    itemRemovedCallBack.invoke(channelItem)
                    return@rememberSwipeToDismissBoxState true
                }

                SwipeToDismissBoxValue.Settled -> return@rememberSwipeToDismissBoxState false
            }
        },
        positionalThreshold = { it * 0.45f }

    )
    // The click handler sits on the whole swipe box and opens the story with its channel code,
    // article id and a "profile" referring source.
    SwipeToDismissBox(
        state = dismissState,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable {
                screenRouter.showSingleArticle(channelItem.channelCode, channelItem.articleId, ReferringSource("profile"))
            },
        backgroundContent = {
            DismissBackground(dismissState)
        }, content = {
            SavedLaterItemContent(channelItem, itemRemovedCallBack)
        })
}

/**
 * Lays out the row content: a thumbnail with an optional play overlay, then a column holding the
 * title, author avatars and names, the elapsed time and a close button that removes the story
 * through the same callback as a swipe.
 */
@Composable
fun SavedLaterItemContent(
    channelItem: ChannelItemData,
    itemRemovedCallBack: (ChannelItemData) -> Unit
) {

    // The row uses the list's background colour, so the swipe background shows only where the row
    // has slid away.
    Row(
        modifier = Modifier
            .background(getAttrColor(R.attr.primaryProfile)),
        verticalAlignment = Alignment.Top
    ) {
        // The same 6dp value sets the thumbnail corner radius and is reused as spacing around the
        // author name, the dot separator and the close button.
        val imageRoundedCornerDP = 6.dp
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            Card(
                shape = RoundedCornerShape(
                    imageRoundedCornerDP
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)

            ) {
                // If any link in `imageThumb?.image?.url` is missing, the painter receives null as
                // its model.
                val painter = rememberAsyncImagePainter(
                    channelItem.imageThumb?.image?.url
                )
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier
                        .size(width = 144.dp, height = 110.dp),
                    contentScale = ContentScale.Crop,
                )
            }
            // For stories that open with video, a 32dp play icon is overlaid on the thumbnail's
            // bottom-start corner.
            if (channelItem.hasLeadingVideoContent) {
                Image(
                    painter = painterResource(id = R.drawable.gallery_video_play),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(4.dp)
                        .align(Alignment.BottomStart)
                        .size(32.dp)
                )
            }
        }

        Column(
            modifier = Modifier
                .padding(start = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is capped at four lines with an ellipsis. The inline content map supplies
            // the badge image for the placeholder that `buildSavedArticleTitle` may insert.
            Text(
                text = buildSavedArticleTitle(channelItem),
                color = getAttrColor(R.attr.primaryProfileForeground),
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                fontFamily = loraFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 4,
                inlineContent = inlineMPlus()
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (channelItem.authors.isNotEmpty()) {
                    Box(contentAlignment = Alignment.TopStart) {
                        // Each avatar is shifted by index times 8dp, so they overlap. With three
                        // authors the paddings are 16, 8 and 0 dp, drawn in that order.
                        val zIndex = channelItem.authors.size
                        // Drawn in reverse so the first author's photo ends up on top
                        for (i in zIndex - 1 downTo 0) {
                            val startPadding = i * 8
                            val authorInfo = channelItem.authors[i]
                            // The fallback painter covers a null photo. `Size.ORIGINAL` fetches
                            // the photo at its own resolution even though it is shown at 18dp.
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(authorInfo.photo)
                                    .size(Size.ORIGINAL)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(start = startPadding.dp)
                                    .size(18.dp)
                                    .clip(CircleShape),
                                fallback = painterResource(id = getAttributeResourceId(R.attr.profilePhotoHolder)),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                    // With several authors the plural string is formatted with the count, for
                    // example 3. With exactly one, that author's name is used. Index 0 is always
                    // present here because of the `isNotEmpty` check above.
                    val authorName = if (channelItem.authors.size > 1) {
                        stringResource(R.string.channel_authors_multiple, channelItem.authors.size)
                    } else {
                        channelItem.authors[0].name
                    }
                    // The weight makes the name take only the width left after the time and close
                    // icon are measured, so long names are truncated instead of pushing those off
                    // the row.
                    Text(
                        text = authorName,
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = imageRoundedCornerDP),
                        color = getAttrColor(R.attr.primaryProfileForeground),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = interFontFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                // A missing publish time becomes 0L. The difference is then roughly the current
                // epoch time, far above 90 days, so no time is shown.
                val published = channelItem.createdContent?.published?.time ?: 0L
                val timeDiff = System.currentTimeMillis() - published
                // Ninety days is 7,776,000,000 ms. A story published 3 days ago (259,200,000 ms)
                // shows its elapsed time; one published 100 days ago shows none.
                if (timeDiff < TimeUnit.DAYS.toMillis(90)) {
                    val elapsedTimeText =
                        DateManager.formatElapsedTimeSingleLine(timeDiff)
                    Text(
                        text = stringResource(id = R.string.dot_text),
                        modifier = Modifier.padding(horizontal = imageRoundedCornerDP),
                        color = getAttrColor(R.attr.primaryProfileForeground),

                        )
                    Text(
                        text = elapsedTimeText,
                        color = getAttrColor(R.attr.primaryProfileForeground),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = interFontFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                Spacer(modifier = Modifier.width(imageRoundedCornerDP))

                // The click handler comes before the background and padding in the chain, so the
                // 8dp padded circle is part of the tap target. Tapping removes the story just as a
                // swipe does.
                Icon(
                    painterResource(id = R.drawable.ic_baseline_close_24),
                    contentDescription = "",
                    modifier = Modifier
                        .clickable {
                            itemRemovedCallBack.invoke(channelItem)
                        }
                        .background(
                            getAttrColor(R.attr.profileSavedStoriesButton),
                            shape = CircleShape
                        )
                        .padding(8.dp),
                    tint = getAttrColor(R.attr.primaryProfileForeground)
                )
            }
        }
    }
}

/**
 * Pill-shaped comment counter capped at 32dp high. It shows a count-dependent icon next to text
 * from `ArticleCommentsButton.formatText`, with `short` passed through. The default click does
 * nothing.
 */
@Composable
fun CommentsButton(
    commentsCount: Int,
    modifier: Modifier = Modifier,
    short: Boolean = true,
    onClick: () -> Unit = {}
) {

    val context = LocalContext.current
    // The content colour is left unspecified, so the Text below sets its own colour. A disabled
    // button shows no container.
    val colors = ButtonColors(
        containerColor = getAttrColor(R.attr.profileSavedStoriesButton),
        contentColor = Color.Unspecified,
        disabledContainerColor = Color.Transparent,
        disabledContentColor = Color.Unspecified
    )
    Button(
        onClick = onClick, modifier = modifier.heightIn(max = 32.dp),
        colors = colors,
        contentPadding = PaddingValues(horizontal = 12.dp)
    ) {
        val commentsText =
            ArticleCommentsButton.formatText(
                context.resources,
                commentsCount,
                short
            )
        // A count of zero picks the empty-comments icon attribute; any other count, for example 5,
        // picks the regular one.
        val resourceId = getAttributeResourceId(
            if (commentsCount == 0)
                R.attr.profileCommentCountEmpty
            else
                R.attr.profileCommentCount
        )
        Image(
            painterResource(id = resourceId),
            contentDescription = "",
            modifier = Modifier.padding(end = 6.dp)
        )
        Text(
            text = commentsText,
            color = getAttrColor(R.attr.primaryProfileForeground),
            fontSize = getTdp(13),
            fontWeight = FontWeight.W400,
            fontFamily = interFontFamily
        )
    }
}

/**
 * Paints the area behind a swiping row: the same red for either swipe direction, and transparent
 * while settled, so nothing shows at rest.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DismissBackground(dismissState: SwipeToDismissBoxState) {
    val color = when (dismissState.dismissDirection) {
        SwipeToDismissBoxValue.StartToEnd -> getAttrColor(R.attr.color_showbiz_red_primary)
        SwipeToDismissBoxValue.EndToStart -> getAttrColor(R.attr.color_showbiz_red_primary)
        SwipeToDismissBoxValue.Settled -> Color.Transparent
    }

    // SpaceBetween puts one delete icon at each edge, so whichever side the row uncovers shows an
    // icon. The zero-size Spacer just sits between them.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(color)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Icon(
            Icons.Default.Clear,
            contentDescription = "delete",
            tint = getAttrColor(R.attr.w100)
        )

        Spacer(modifier = Modifier)

        Icon(
            Icons.Default.Clear,
            contentDescription = "delete",
            tint = getAttrColor(R.attr.w100)
        )
    }
}

/**
 * Shared key tying the placeholder in `buildSavedArticleTitle` to the badge content in
 * `inlineMPlus`. The two must match, or the badge is not drawn.
 */
val inlineContentId = "inlineContent"

/**
 * Builds the title text, adding a badge placeholder and a space only when the article is paywalled
 * and premium is enabled. "[myBox]" is the alternate text used where no inline content exists for
 * the id.
 */
private fun buildSavedArticleTitle(articleObject: ChannelItemData): AnnotatedString {
    val builder = AnnotatedString.Builder()
    if (articleObject.isPaywall && DependencyResolverImpl.getInstance().mvtManager.isPremiumEnabled) {
        builder.appendInlineContent(inlineContentId, "[myBox]")
        builder.append(" ")
    }
    builder.append(articleObject.previewText)

    return builder.toAnnotatedString()
}

/**
 * Picks the dark or light badge image by comparing the active theme by identity with DARK. The
 * placeholder is sized in em relative to the title font: at 16sp it reserves a 32sp by 19.2sp
 * centred slot.
 */
private fun inlineMPlus(): Map<String, InlineTextContent> {
    val mPlusIcon = if (MOLThemeUtils.getActiveTheme() === MOLThemeUtils.MolTheme.DARK) R.mipmap.m_plus_round_dark
    else R.mipmap.m_plus_round

    return mapOf(
        inlineContentId to InlineTextContent(
            placeholder = Placeholder(
                width = 2.em,
                height = 1.2.em,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            )
        ) {
            // The 1dp top padding nudges the badge down slightly within its centred placeholder.
            val painter = painterResource(id = mPlusIcon)
            Image(painter = painter, contentDescription = "", modifier = Modifier.padding(top = 1.dp))
        }
    )
}
