/*
 * Renders the profile's saved-stories screen from ProfileViewModel's uiState and sends the user's
 * removals, undos and taps back to that view model or to routers. SavedStoriesPage fires a
 * content-view tracking event on entry and wraps the list in a Scaffold with a back bar. It calls
 * onSavedStoriesDispose from the back action and again when its dispose effect runs.
 * SavedStoriesLazyColumn draws each ChannelItemData in savedArticles through SavedLaterItem, which
 * reports a removal through setItemForReadLaterRemoval on a long enough swipe or on its close
 * icon. While uiState.undoArticles is non-empty an undo bar slides up, and tapping it calls
 * addLastItemBack. CommentsButton wraps CommentsButtonContent, a comment icon with a formatted
 * count label.
 */
package com.lanrezo.online.presentation.profile.savedstories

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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.CommentClickSource
import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.ChannelTracker
import com.lanrezo.online.presentation.application.tracking.data.ChannelTrackingEvent
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.presentation.channel.composableitems.ChannelListViewHelper
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.ChannelListLabel
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.TagTextProperties
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.TextWithInlineTagIcon
import com.lanrezo.online.presentation.channel.composableitems.articlecards.carditems.description
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.gallerycompose.loraFontFamily
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.views.article.ArticleCommentsButton
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.presentation.profile.ProfileViewModel
import com.lanrezo.online.presentation.profile.TopBarWithBackButtonAndActions
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.presentation.utils.getAttributeResourceId
import com.lanrezo.online.presentation.utils.tdp
import com.lanrezo.online.ui.theme.LocalFigmaColors
import java.util.concurrent.TimeUnit

/**
 * onSavedItemPressed defaults to a no-op, so with the default a tap on a non-chat story does
 * nothing while the compose_articles setting is on.
 */
@Composable
fun SavedStoriesPage(profileViewModel: ProfileViewModel, onBackPressed: () -> Unit, onSavedItemPressed: (articleId: Long, channelCode: String, referringSource: ReferringSource) -> Unit = { _, _, _ -> }) {

    // Serves only as the key of the dispose effect below, so a new lifecycle owner restarts that
    // effect and runs the old effect's cleanup first.
    val owner = LocalLifecycleOwner.current
    val currentContext = LocalContext.current

        // Track the saved stories screen view
        LaunchedEffect(key1 = Unit) {
            // Keyed on Unit, so this runs once each time the page enters composition and not on
            // recomposition. The settings object has only its channel code set, and the event goes
            // out with the "profile" referring source.
            val channelSettings = ChannelSettings.Builder()
                .setChannelCode("readlater").build()
            ChannelTracker.getInstance(currentContext)
                .trackContentView(
                    0,
                    ChannelTrackingEvent(channelSettings), ReferringSource("profile")
                ).fire(currentContext)
        }
        // Notify the view model when the screen leaves composition
        DisposableEffect(key1 = owner){
            // Runs when the page leaves composition or the owner key changes. The top bar's back
            // action also calls onSavedStoriesDispose itself before onBackPressed.
            onDispose {
                profileViewModel.onSavedStoriesDispose()
            }
        }

    // layout saved stories list in a scaffold with a back button top bar
    Scaffold(topBar = {
        TopBarWithBackButtonAndActions(
            "Saved Stories",
            backAction = {
                profileViewModel.onSavedStoriesDispose()
                onBackPressed()
            }
        ) },) { innerPadding ->
        SavedStoriesLazyColumn(profileViewModel, onSavedItemPressed, innerPadding)
    }
}

/**
 * Lays out the saved list and the undo bar in one Box. The Scaffold's innerPadding is applied to
 * the list so the first item starts below the top bar.
 */
@Composable
fun SavedStoriesLazyColumn(
    profileViewModel: ProfileViewModel,
    onSavedItemPressed: (articleId: Long, channelCode: String, referringSource: ReferringSource) -> Unit = { _, _, _ -> },
    innerPadding: PaddingValues
) {
        val state = rememberLazyListState()
        // collectAsState recomposes this function on every new uiState, which re-reads
        // savedArticles and recomputes the undo bar's visibility at the end of the Box.
        val uiState by profileViewModel.uiState.collectAsState()
        val savedArticles = uiState.savedArticles
        val paddingStartAndEnd = dimensionResource(R.dimen.compose_page_padding)
        // The same 12dp is used as content padding above the first and below the last item, and as
        // the gap between items.
        val verticalArrangementPaddingDp = 12.dp

        // Kept across recompositions and rewritten on each one from uiState.undoArticles; the undo
        // bar reads its value to decide whether to show.
        val showUndoBoolean = remember {
            mutableStateOf(false)
        }

        // BottomCenter places the undo bar, which is drawn after the list, over the list's bottom
        // edge. The 20dp bottom padding lifts both the list and the bar.
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 20.dp), contentAlignment = Alignment.BottomCenter){
                // background comes before padding, so the colour also fills the padded strips. The
                // padding insets the items by the page padding at the sides and by the Scaffold's
                // top and bottom insets.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(getAttrColor(R.attr.primaryProfile))
                        .padding(
                            start = paddingStartAndEnd,
                            top = innerPadding.calculateTopPadding(),
                            end = paddingStartAndEnd,
                            bottom = innerPadding.calculateBottomPadding()
                        ),
                    state = state,
                    contentPadding = PaddingValues(top = verticalArrangementPaddingDp, bottom = verticalArrangementPaddingDp),
                    verticalArrangement = Arrangement.spacedBy(verticalArrangementPaddingDp)
                ) {
                    // Keying ChannelItemData by articleId keeps each row's swipe state attached to
                    // its article when items are removed or restored. Other element types fall
                    // back to hashCode and draw nothing. LazyColumn rejects duplicate keys, so two
                    // saved items with the same articleId cannot both be shown.
                    itemsIndexed(
                        savedArticles,
                        key = { _, item -> if (item is ChannelItemData) item.articleId else item.hashCode() }
                    ) { _, item ->
                        if (item is ChannelItemData) {
                            // Both a completed swipe and the close icon inside the row end up in
                            // this call with the row's item.
                            SavedLaterItem(item, onSavedItemPressed, { profileViewModel.setItemForReadLaterRemoval(it) })
                        }
                    }
                }
                // undo bar sits at the bottom of the box, above the list
                UndoDeletedComposable(showUndoBoolean, paddingStartAndEnd){
                    // Each tap on the bar calls addLastItemBack once.
                    profileViewModel.addLastItemBack()
                }

                // show the undo bar while there are deleted items that can be restored
                showUndoBoolean.value = uiState.undoArticles.isNotEmpty()

        }
}

/**
 * Shows the bar only while the state's value is true. verticalPadding is applied as outer padding
 * on all four sides and as the row's start and end inset.
 */
@Composable
fun UndoDeletedComposable(
    undoDeletedRemember: MutableState<Boolean>,
    verticalPadding: Dp,
    callback: () -> Unit
) {
    val isVisible = undoDeletedRemember.value
    // Both offset lambdas receive the bar's full height, so it slides in from just below its
    // resting place and leaves the same way.
    AnimatedVisibility(
        visible = isVisible,
        enter = slideInVertically(initialOffsetY = { it }),
        exit = slideOutVertically(targetOffsetY = { it })
    ) {
        Box(modifier = Modifier.padding(verticalPadding), contentAlignment = Alignment.TopStart){
                // clip comes before background so the 8dp corners are rounded. clickable covers
                // the whole 70dp row, so tapping the label also triggers the undo callback.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .fillMaxWidth()
                        .height(70.dp)
                        .background(getAttrColor(R.attr.home_blue_attr))
                        .clickable { callback() }
                        .padding(
                            start = verticalPadding, end = verticalPadding,
                            top = 0.dp, bottom = 0.dp
                        ),
                    verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
                ) {
                    // The label is fixed text and does not change with the number of entries in
                    // undoArticles.
                    Text(
                        text = "1 item deleted",
                        color = getAttrColor(R.attr.profileLoginButtonText),
                        fontWeight = FontWeight.W800,
                        fontFamily = interFontFamily,
                    )
                    // fillMaxWidth with End alignment pushes "Undo" against the right edge of the
                    // space left after the first label.
                    Text(
                        text = "Undo",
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
 * One saved story row: a swipe in either direction removes it, and a tap opens comments or the
 * article depending on its type and a user setting.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SavedLaterItem(channelItem: ChannelItemData, onSavedItemPressed: (articleId: Long, channelCode: String, referringSource: ReferringSource) -> Unit, itemRemovedCallBack: (ChannelItemData) -> Unit) {
    val context = LocalContext.current
    // This router and the one on the next line are new instances from the hosting activity on
    // every recomposition. This one opens articles and the next one opens comments.
    val screenRouter: ScreenRouter = ScreenRouterImpl.newInstance(context.getActivity())
    val commentScreenRouter: ScreenRouter = ScreenRouterImpl.newInstance(context.getActivity())
    val referringSource = ReferringSource("profile")
    // A swipe in either direction reports the removal and returns true, so the box is allowed to
    // settle in the dismissed state. Settled returns false. The threshold is 45% of the width, so
    // a 400px-wide row needs a 180px drag.
    val dismissState = rememberSwipeToDismissBoxState(
        confirmValueChange = {
            when (it) {
                SwipeToDismissBoxValue.StartToEnd -> { itemRemovedCallBack(channelItem) }
                SwipeToDismissBoxValue.EndToStart -> { itemRemovedCallBack(channelItem) }
                SwipeToDismissBoxValue.Settled -> return@rememberSwipeToDismissBoxState false
            }
            true
        },
        // positional threshold of 45%
        positionalThreshold = { it * .45f }
    )

    // The tap handler sits on the Box that wraps the swipe box, so taps on the content reach it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable {
                // Open the comments screen when the article is a chat
                if (channelItem.articleType == ArticleType.Chat) {
                    // Chat articles open the comments screen. A missing channel image URL or
                    // headline is passed as an empty string.
                    commentScreenRouter.showMolComments(
                        channelItem.channelCode,
                        channelItem.articleId,
                        channelItem.articleUrl,
                        channelItem.commentStatus,
                        channelItem.isPaywall,
                        channelItem.wasPaywalled,
                        channelItem.dfp,
                        channelItem.channelImage?.url ?: "",
                        channelItem.channelHeadline ?: "",
                        channelItem.createShareableData(),
                        CommentClickSource.ChannelGroup,
                        channelItem.tags,
                        selectionSource = referringSource
                    )
                } else {
                    // The setting is read on every tap rather than remembered, so a change applies
                    // on the next tap. It defaults to false.
                    val isComposableArticlesStuff = DependencyResolverImpl.getInstance().settingStore.getUserDataSettingBoolean("compose_articles", false)
                    if (isComposableArticlesStuff) {
                        // Navigation is handed to the caller with the "profile" referring source.
                        onSavedItemPressed(channelItem.articleId, channelItem.channelCode, referringSource)
                    } else {
                        // Open the single article screen
                        screenRouter.showSingleArticle(
                            channelItem.channelCode,
                            channelItem.articleId,
                            referringSource
                        )
                    }
                }
            }
    ) {
        // DismissBackground reads the same dismissState, so its colour follows the current drag
        // direction.
        SwipeToDismissBox(
            state = dismissState,
            backgroundContent = { DismissBackground(dismissState) }
        ) {
            SavedLaterItemContent(channelItem, itemRemovedCallBack)
        }
    }
}

/*
- article thumbnail
- video play icon for video articles
- tag label with preview text
- author photos
- author name
- ago timestamp
- remove button
 */
@Composable
fun SavedLaterItemContent(channelItem: ChannelItemData, itemRemovedCallBack: (ChannelItemData) -> Unit) {
    // 12dp gap between the thumbnail and the text column.
    val paddingBetweenViews = 12.dp
    // The row's opaque background covers the dismiss background, which shows only where the
    // content has slid away.
    Row (modifier = Modifier.background(getAttrColor(R.attr.primaryProfile)), verticalAlignment = Alignment.Top) {

        // 6dp is both the thumbnail's corner radius and, as rowSpacing, the gap in the author row.
        val cornerShape = 6.dp
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart){
            Card(
                shape = RoundedCornerShape(cornerShape),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
            ) {
                    val url = channelItem.imageThumb?.image?.url
                    val painter = rememberAsyncImagePainter(url)
                    // Fixed 144×110dp frame. Crop fills the frame and trims whichever side
                    // overflows.
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.size(144.dp, 110.dp),
                        contentScale = ContentScale.Crop
                    )
            }
            // The play badge overlays the thumbnail's bottom-start corner only for items with
            // leading video content.
            if (channelItem.hasLeadingVideoContent) {
                Image(
                    painter = painterResource(id = R.drawable.gallery_video_play),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(4.dp)
                        .align(Alignment.BottomStart)
                        .size(32.dp),
                )
            }
        }
        Column(modifier = Modifier.padding(start = paddingBetweenViews), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Labels come from the paywall flag and the tags, and are drawn inline before the
            // preview text.
            val labels = ChannelListViewHelper.buildArticleCardLabel(channelItem.isPaywall, channelItem.tags)
            var articleTitlePreviewText = channelItem.previewText
            // Put label and article preview text together to allow line-wrapping around icon
            // Only prefix a space when there are labels
            if (labels.isNotEmpty() && articleTitlePreviewText != null && articleTitlePreviewText.isNotEmpty()) {
                // With at least one label and preview text "Hello", the text becomes " Hello" so
                // it does not touch the inline label. With no labels the text is left unchanged,
                // and empty text stays empty.
                articleTitlePreviewText = " $articleTitlePreviewText"
            } else if (articleTitlePreviewText == null) {
                // A null preview becomes "", so TextWithInlineTagIcon always receives a string.
                articleTitlePreviewText = ""
            }
            // The labels' spoken description is passed as the tag description for accessibility.
            val a11yText = labels.description()
            TextWithInlineTagIcon(text = articleTitlePreviewText,
                tags = {
                        ChannelListLabel(labels)
                },
                properties = TagTextProperties(
                    loraFontFamily, 16.sp, 4, 4, LocalFigmaColors.current.textNeutralDarker,
                    fontWeight = FontWeight.W600, overflow = TextOverflow.Ellipsis, lineHeight = 21.sp
                ), tagDescription = a11yText
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                val rowSpacing = cornerShape
                // The whole photo stack and the name text are skipped when the item has no
                // authors.
                channelItem.authors.firstOrNull()?.let { firstAuthor ->
                    Box(modifier = Modifier, contentAlignment = Alignment.TopStart){
                    // Loops from the last author to the first so the first author is drawn last,
                    // on top. With three authors the start offsets are 16, 8 and 0dp, so each 18dp
                    // circle overlaps the next by 10dp.
                    for (i in channelItem.authors.size - 1 downTo 0){
                        val author = channelItem.authors[i]
                        val offsetDp = 8.dp * i
                        // Size.ORIGINAL loads the photo at full resolution. Coil shows the
                        // fallback drawable when the photo is null.
                        AsyncImage(
                            model = ImageRequest.Builder(context = LocalContext.current)
                                .data(author.photo).size(Size.ORIGINAL).crossfade(true).build(),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = offsetDp)
                                .size(18.dp)
                                .clip(CircleShape),
                            fallback = painterResource(id = getAttributeResourceId(R.attr.profilePhotoHolder)),
                            contentScale = ContentScale.Fit
                        )
                    }
                    }
                    // More than one author gives the plural string formatted with the count, for
                    // example 3. A single author shows that author's name.
                    val authorText = if(channelItem.authors.size > 1) stringResource(R.string.channel_authors_multiple, channelItem.authors.size) else {
                        firstAuthor.name
                    }
                    // weight(1f) gives the name the remaining width and ellipsizes it to one line,
                    // so the time and the close icon keep their size.
                    Text(
                        text = authorText,
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = rowSpacing),
                        color = getAttrColor(R.attr.primaryProfileForeground),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = interFontFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )

                }

                // A missing published date becomes 0L, which makes the age the whole time since
                // the epoch. That is far past 90 days, so the time label is hidden.
                val published = channelItem.createdContent?.published?.time ?: 0L
                val contentAge = System.currentTimeMillis() - published
                // 90 days is 7,776,000,000 ms. Older content shows neither the dot nor the elapsed
                // time.
                if (contentAge < TimeUnit.DAYS.toMillis(90)) {
                    // Formatted from the age in milliseconds, not from the publish timestamp.
                    val elapsedTimeLabel = DateManager.formatElapsedTimeSingleLine(contentAge)
                    val color = getAttrColor(R.attr.primaryProfileForeground)
                    val articlePublishText = stringResource(R.string.dot_text)
                    Text(
                        articlePublishText, modifier = Modifier.padding(horizontal = rowSpacing), color = color
                    )
                    Text(
                        text = elapsedTimeLabel,
                        color = getAttrColor(R.attr.primaryProfileForeground),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = interFontFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                // With no authors there is no weighted text, so the close icon follows the time
                // label directly instead of sitting at the row's end.
                Spacer(Modifier.width(rowSpacing))
                // clickable comes before background and padding, so the whole padded circle is the
                // tap target.
                val closeIconModifier = Modifier
                    .clickable { itemRemovedCallBack(channelItem) }
                    .background(getAttrColor(R.attr.profileSavedStoriesButton), CircleShape)
                    .padding(8.dp)
                Icon(painter = painterResource(id = R.drawable.ic_baseline_close_24), contentDescription = "", modifier = closeIconModifier, tint = getAttrColor(R.attr.primaryProfileForeground))

            }
        }
    }
}

/**
 * Pill button whose height is capped at 32dp. Disabled state uses a transparent container.
 */
@Composable
fun CommentsButton(
    commentsCount: Int,
    modifier: Modifier = Modifier,
    short: Boolean = true,
    onClick: () -> Unit = {},
) {
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(max = 32.dp),
        colors = ButtonColors(
            containerColor = LocalFigmaColors.current.borderNeutralLighter,
            contentColor = Color.Unspecified,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = Color.Unspecified
        ),
        contentPadding = PaddingValues(start = 12.dp, end = 12.dp),
    ) {
        // short is passed through to the text formatting in CommentsButtonContent.
        CommentsButtonContent(commentsCount, short)
    }
}

@Composable
fun CommentsButtonContent(
    count: Int, short: Boolean = true, sizeDp: Dp = 23.dp,
    textSize: TextUnit = 13.tdp, iconTextSize: TextUnit = 16.tdp,
) {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val resources = LocalResources.current
        // The label text comes from ArticleCommentsButton.formatText using the current resources,
        // the count and the short flag.
        val text = ArticleCommentsButton.formatText(resources, count, short)
        // The drawable is chosen by whether the count is zero. At zero the icon is also lifted by
        // 8% of its size, -1.84dp with the default 23dp.
        Image(
            painter = if (count == 0) painterResource(id = R.drawable.comment_count) else painterResource(
                id = R.drawable.comment_count_empty
            ),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 6.dp)
                .size(sizeDp)
                .offset(y = if (count == 0) (-0.08f * sizeDp.value).dp else 0.dp),
            colorFilter = ColorFilter.tint(LocalFigmaColors.current.iconNeutralBlack)
        )
        // lineHeight uses iconTextSize (16) while fontSize uses textSize (13), so the text line is
        // taller than its glyphs.
        Text(
            text = text,
            color = LocalFigmaColors.current.textNeutralDarker,
            fontSize = textSize,
            fontWeight = FontWeight.W400,
            fontFamily = interFontFamily,
            lineHeight = iconTextSize
        )
    }
}

/**
 * Drawn behind a SwipeToDismissBox row and coloured by the current drag direction.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DismissBackground(dismissState: SwipeToDismissBoxState) {
    val direction = dismissState.dismissDirection

    // Both swipe directions use the same red. Settled is transparent, so nothing shows at rest.
    val color = when (direction) {
        SwipeToDismissBoxValue.StartToEnd -> getAttrColor(R.attr.color_showbiz_red_primary)
        SwipeToDismissBoxValue.EndToStart -> getAttrColor(R.attr.color_showbiz_red_primary)
        SwipeToDismissBoxValue.Settled -> Color.Transparent
    }

    // Fills the swipe area with 6dp rounded corners, matching the thumbnail's corners.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(color, RoundedCornerShape(6.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_baseline_close_24),
            contentDescription = "delete",
            tint = getAttrColor(R.attr.w100)
        )
        // SpaceBetween with this unsized spacer keeps one delete icon at each end, so whichever
        // side the swipe uncovers shows an icon.
        Spacer(modifier = Modifier)
        Icon(
            painter = painterResource(id = R.drawable.ic_baseline_close_24),
            contentDescription = "delete",
            tint = getAttrColor(R.attr.w100)
        )
    }
}
