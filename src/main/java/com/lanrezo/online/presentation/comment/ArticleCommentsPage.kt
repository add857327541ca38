/*
 * Builds the article comments screen in Compose. ArticleCommentsPage gets activity-scoped view
 * models from one ArticleCommentsViewModelFactory, draws a top bar with the comment count, shows
 * CommentsPager once the page state has tabs, and adds a paywall overlay and a snackbar host
 * anchored at the top. CommentsPager links the sort filter, a HorizontalPager of tab pages and the
 * add-comment box through shared remembered state: the selected tab index, the reply target, the
 * per-tab list states and the box's expanded flag. CommentsTab loads, refreshes and pages one sort
 * order into a pull-to-refresh LazyColumn. MolSnackBar draws messages as success or error cards
 * and can offer a link to notification settings.
 */
package com.lanrezo.online.presentation.comment

import android.app.NotificationManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarVisuals
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.R
import com.lanrezo.online.presentation.ads.MolAdView
import com.lanrezo.online.presentation.application.tracking.breadcrumb.ActivityTracker
import com.lanrezo.online.presentation.comment.addcomment.AddCommentCompose
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.profile.TopBarWithBackButtonAndActions
import com.lanrezo.online.presentation.profile.comments.CommentPageViewModel
import com.lanrezo.online.presentation.utils.ContextProviderImpl
import com.lanrezo.online.presentation.utils.ResourceProviderImpl
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.presentation.utils.getTdp
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.dto.pojo.CommentConfig
import com.lanrezo.online.ui.theme.LocalFigmaColors
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Fires the onCommentsViewed tracking event with the channel code, the article id and the tab
 * order converted to a string, then resets the last content held by the ActivityTracker singleton.
 */
fun trackCommentView(
    currentOrder: Int,
    context: Context,
    articleId: String,
    channelCode: String
) {
    TrackEvent.create("onCommentsViewed")
        .local("channel.code", channelCode)
        .local("article_id", articleId)
        .local("comment_tab", currentOrder.toString())
        .build()
        .fire(context)

    ActivityTracker.getInstance().resetLastContent()
}


/**
 * Entry composable for the comments screen. The Context must resolve to an activity, because every
 * view model is stored in that activity's ViewModelProvider and the back action finishes that
 * activity.
 */
@Composable
fun ArticleCommentsPage(commentConfig: CommentConfig) {
    val context = LocalContext.current
    val currentActivity = context.getActivity()
    // A new factory is built on each composition of this function, and it is shared by the page
    // view model, the article view model and, through CommentsPager, the per-tab view models, all
    // from the same commentConfig.
    val factory = ArticleCommentsViewModelFactory(
        ResourceProviderImpl.newInstance(currentActivity)!!,
        commentConfig,
        ContextProviderImpl.newInstance(context)
    )
    // The title count comes from commentConfig rather than from either view model's state, so
    // posting or deleting comments does not change it here.
    val commentsCount = commentConfig.commentStatusContent.count
    // Both view models use the default key in the activity's ViewModelProvider, so recompositions
    // get the existing instances back for the activity's lifetime; the factory only matters when
    // an instance is first created.
    val commentPageViewModel =
        ViewModelProvider(currentActivity, factory)[CommentPageViewModel::class.java]
    val articleViewModel =
        ViewModelProvider(currentActivity, factory)[ArticleCommentsViewModel::class.java]
    val articleUiState by articleViewModel.uiState.collectAsState()
    val commentsUiState by commentPageViewModel.uiState.collectAsState()
    // Scope for launching showSnackBarMessage, which runs as a coroutine, from the pager's message
    // callback.
    val coroutineScope = rememberCoroutineScope()
    // Remembered so that queued snackbars survive recomposition; the message callback and the
    // SnackbarHost below share this one instance.
    val snackBarHostState = remember { SnackbarHostState() }
    val padding = dimensionResource(id = R.dimen.compose_page_padding)
    Box(
        modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
    ) {
        // The back action in the top bar finishes the whole activity.
        Scaffold(topBar = {
            TopBarWithBackButtonAndActions(
                stringResource(R.string.comments_count, commentsCount),
                articleCommentsTopBarActions(articleViewModel, padding, articleUiState),
                { currentActivity.finish() }
            )
        }) { innerPadding ->
            Box(
                modifier = Modifier
                    .consumeWindowInsets(innerPadding)
                    .padding(
                        top = innerPadding.calculateTopPadding(),
                        bottom = innerPadding.calculateBottomPadding()
                    )
                    .background(getAttrColor(R.attr.w96)),
                contentAlignment = Alignment.TopStart
            ) {
                // The pager is composed only after the page view model has supplied tabs, so an
                // empty tab list leaves just the background, and possibly the paywall.
                if (commentsUiState.tabList.isNotEmpty()) {
                    val tabList = commentsUiState.tabList
                    // Each SnackBarMessage raised inside the pager is shown asynchronously in this
                    // page-level scope, so the caller does not wait for the snackbar.
                    CommentsPager(tabList, commentConfig, factory, commentPageViewModel) {
                        coroutineScope.launch {
                            showSnackBarMessage(
                                it, currentActivity, snackBarHostState
                            )
                        }
                    }
                }
                // The paywall is drawn in the same Box after the pager, so it sits on top of the
                // comments whenever displayPaywall is true.
                if (articleUiState.displayPaywall) {
                    val scrollState = rememberScrollState()
                    BoxWithConstraints {
                        PaywallContent(scrollState)
                    }
                }
            }
        }
        // The host sits outside the Scaffold, aligned to the top centre with 50 dp of top padding,
        // so messages cover the top of the screen rather than appearing at the bottom. MolSnackBar
        // adds its own 52 dp on top of this.
        SnackbarHost(
            hostState = snackBarHostState,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 50.dp)
        ) { snackbarData ->
            val notificationsEnabled = commentPageViewModel.isNotificationChannelEnabled(
                "com.lanrezo.online.COMMENT_REPLIES",
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            )
            // The channel state is read again for each snackbar shown. The click handler is
            // rebuilt when that state, the context or the view model changes, and it starts the
            // intent that getNotificationChannelSettingsIntent builds for the comment replies
            // channel.
            val turnOnNotificationsClick = remember(commentPageViewModel, context, notificationsEnabled) {
                {
                    val packageName = context.packageName
                    context.startActivity(
                        commentPageViewModel.getNotificationChannelSettingsIntent(
                            packageName,
                            "com.lanrezo.online.COMMENT_REPLIES",
                            notificationsEnabled
                        )
                    )
                }
            }
            // MolSnackBar casts the visuals to MolMolSnackBarVisuals, so every message shown
            // through this host has to carry that visuals type.
            MolSnackBar(
                data = snackbarData,
                notificationsEnabled = notificationsEnabled,
                turnOnNotificationsClick = turnOnNotificationsClick
            )
        }
    }
}

/**
 * Lays out the article preview, the sort tabs, the pager of comment tabs and the add-comment box.
 * When commentConfig.selectedCommentId is non-zero, it shows a single page and hides the sort
 * filter.
 */
@Composable
private fun CommentsPager(
    tabList: List<TabItem>,
    commentConfig: CommentConfig,
    factory: ArticleCommentsViewModelFactory,
    commentPageViewModel: CommentPageViewModel,
    showMessageSnack: (SnackBarMessage) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val currentContext = LocalContext.current
    val activity = currentContext.getActivity()

    // The selected tab is kept as a state object rather than only a delegated var. The object is
    // handed to the tab tracker, the page builders and the reply scroll effect, so they all share
    // one value.
    val selectedTabIndexDelegate = remember { mutableIntStateOf(0) }
    var selectedTabIndex by selectedTabIndexDelegate
    // Example: with three tabs and selectedCommentId 0, the pager has three pages. With
    // selectedCommentId 42, it has one page whatever the tab count. The lambda is remembered per
    // commentConfig and tabList.
    val pageCount = remember(commentConfig, tabList) {
        {
            if (commentConfig.selectedCommentId == 0L) {
                tabList.size
            } else {
                1
            }
        }
    }
    val pagerState = rememberPagerState(
        pageCount = pageCount
    )
    // Passed to every page. When it is false, the add-comment box is replaced by
    // CommentNoLongerAcceptingBox.
    val shouldFetchData = remember { mutableStateOf(true) }
    // Reply target: a pair of an index and the Comment being answered. Null means a new top-level
    // comment. It is cleared by tapping outside the pager and at the end of every post callback.
    val editText = remember { mutableStateOf<Pair<Int, Comment>?>(null) }
    // Per-tab list states kept in a plain map that is remembered for this composition, not saved.
    // The pages receive it, and ScrollToReplyEffect reads it after a post.
    val ghostComments: MutableMap<Int, LazyListState> = remember { mutableMapOf() }
    val focusManager = LocalFocusManager.current

    // IME insets padding lifts the whole column, add-comment box included, above the soft
    // keyboard.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(
                WindowInsets.ime
            ),
    ) {
        CommentsArticlePreview(commentConfig)
        HorizontalDivider(color = getAttrColor(R.attr.w89))
        // Keyed by the selected index as a string, so each tab has its own instance in the
        // activity store. The selected tab's instance decides whether the sort filter shows and
        // receives the ghost comments.
        val viewModel: ArticleCommentsViewModel =
            ViewModelProvider(activity, factory)[selectedTabIndex.toString(), ArticleCommentsViewModel::class.java]
        // observeAsState gives null until the LiveData emits; the filter below treats null as
        // hidden.
        val shouldDisplaySort by viewModel.isScrollingUp().observeAsState()
        if (commentConfig.selectedCommentId == 0L) {
            CommentsSortFilter(tabList,
                shouldDisplaySort ?: false, selectedTabIndex, onTabSelected = remember(
                    coroutineScope, pagerState
                ) {
                    {
                        // Tab clicks only move the pager. selectedTabIndex is not set here; it is
                        // passed to the tracker that collects currentPage below.
                        coroutineScope.launch {
                            scrollPagerToPage(pagerState, it)
                        }
                    }
                })
        }
        // Keyed by tabList.size, so the collector restarts only when the number of tabs changes.
        // snapshotFlow emits each distinct currentPage, and each one goes to
        // ArticleCommentsPageTabTracker together with the selected tab state.
        LaunchedEffect(key1 = tabList.size) {
            snapshotFlow {
                pagerState.currentPage
            }.collect(
                ArticleCommentsPageTabTracker(
                    tabList, currentContext, commentConfig, selectedTabIndexDelegate
                )
            )
        }
        HorizontalDivider(color = getAttrColor(R.attr.w89))
        // rememberSaveable keeps the box's expanded flag across configuration changes, unlike the
        // other remembered state in this function.
        val addCommentBoxExpanded = rememberSaveable { mutableStateOf(false) }
        // Tapping empty space in this box, with no ripple, drops the reply target and hides the
        // keyboard by clearing focus.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = remember(focusManager) {
                        {
                            editText.value = null
                            focusManager.clearFocus()
                        }
                    }),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // Separate scope for the scroll that runs after a comment is posted.
            val addCommentScope = rememberCoroutineScope()
            // The bottom padding keeps the last comments clear of the add-comment box, which is
            // aligned to the bottom of the same Box.
            HorizontalPager(
                state = pagerState, modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = dimensionResource(R.dimen.comment_box_bottom_height))
            ) { page ->
                CommentsPagerPage(
                    tabList,
                    activity,
                    factory,
                    ghostComments,
                    commentConfig,
                    shouldFetchData,
                    showMessageSnack,
                    commentPageViewModel,
                    coroutineScope,
                    pagerState,
                    addCommentBoxExpanded,
                    editText,
                    selectedTabIndexDelegate,
                )(this, page)
            }
            if (shouldFetchData.value) {
                val replyingComment = editText.value?.second
                // Post callback. It always collapses the box and clears the reply target. With a
                // non-null comment it first adds the comment as a ghost comment, shows the thanks
                // message and launches the reply scroll. A null comment only closes the box.
                val setAddCommentBox = remember(
                    addCommentBoxExpanded, viewModel, showMessageSnack, addCommentScope, ghostComments
                ) {
                    { comment: Comment? ->
                        addCommentBoxExpanded.value = false
                        if (comment != null) {
                            // editText is read here before the callback resets it, so a reply's
                            // ghost comment gets the replied comment's index, and a top-level
                            // comment gets null.
                            viewModel.addGhostComment(editText.value?.first, comment)
                            showMessageSnack(
                                SnackBarMessage(
                                    R.string.comment_thanks
                                )
                            )

                            // Runs in its own coroutine, so the callback returns without waiting
                            // for the scroll to finish.
                            addCommentScope.launch {
                                ScrollToReplyEffect(
                                    ghostComments, editText, selectedTabIndexDelegate
                                ).run()
                            }
                        }
                        editText.value = null
                    }
                }
                AddCommentCompose(
                    commentConfig = commentConfig,
                    rememberOpenAddCommentPopup = addCommentBoxExpanded,
                    replyToComment = replyingComment,
                    commentPostedCallbacks = setAddCommentBox
                )
            } else {
                CommentNoLongerAcceptingBox()
            }
        }
    }
}


/**
 * Shows one sort order's comments with pull-to-refresh and endless paging. A change of tabSortType
 * reloads the list and scrolls it back to the top.
 */
@Composable
fun CommentsTab(
    commentConfig: CommentConfig,
    viewModel: ArticleCommentsViewModel,
    tabSortType: Int,
    canCommentRemember: MutableState<Boolean>,
    lazyListState: LazyListState,
    showSuccessMessage: (SnackBarMessage) -> Unit,
    commentPageViewModel: CommentPageViewModel,
    replyCallback: (Int, Comment) -> Unit
) {
    val context = LocalContext.current
    // The activity is resolved once and reused for every view model call in this tab.
    val currentActivity = remember { context.getActivity() }
    val coroutineScope = rememberCoroutineScope()
    var isRefreshing by remember { mutableStateOf(false) }
    val uiState by viewModel.uiState.collectAsState()
    // True once the last visible item is within the final six items of the list
    val canFetchMoreData = remember {
        // Example with 20 items: a last visible index of 15 is above 14, so more is fetched, while
        // index 14 is not. Fewer than 2 items, a last visible index of 0, or an ongoing refresh
        // all give false.
        derivedStateOf {
            val totalItemsCount = lazyListState.layoutInfo.totalItemsCount
            if (isRefreshing || totalItemsCount < 2) {
                return@derivedStateOf false
            }
            val lastVisibleItemIndex =
                lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0

            when {
                lastVisibleItemIndex == 0 -> false
                lastVisibleItemIndex > totalItemsCount - 6 -> true
                else -> false
            }
        }
    }


    // First load for each sort type. Setting the refreshing flag first blocks canFetchMoreData
    // until content comes back.
    LaunchedEffect(key1 = tabSortType) {
        isRefreshing = true
        viewModel.onCommentTabSelected(tabSortType, currentActivity)
    }

    // Loads the next page each time canFetchMoreData goes from false to true. Because of
    // distinctUntilChanged and the filter, staying near the end causes no repeated loads until the
    // flag drops and rises again.
    LaunchedEffect(key1 = tabSortType) {
        snapshotFlow { canFetchMoreData.value }
            .distinctUntilChanged()
            .filter { it }
            .collect {
                viewModel.loadPage(tabSortType, currentActivity)
            }
    }
    // Set to the list size each time the comment rows are built.
    val totalItems = remember { mutableIntStateOf(0) }
    val pullToRefreshState = rememberPullToRefreshState()
    // Pulling runs the same reload as the first load for this sort type.
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = remember(coroutineScope, viewModel, tabSortType, currentActivity) {
            {
                coroutineScope.launch {
                    isRefreshing = true
                    viewModel.onCommentTabSelected(tabSortType, currentActivity)
                }
            }
        },
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
        state = pullToRefreshState,
    ) {
        val articleUiState = uiState
        // Any composition of this content clears the refreshing flag, so the indicator stays only
        // until the view model's state causes this content to recompose.
        isRefreshing = false
        // Reports the first visible item index to the view model each time this content is
        // composed.
        viewModel.updateScrollPosition(lazyListState.firstVisibleItemIndex)
        // Tells the page view model whether the current state contains author comments.
        commentPageViewModel.displayAuthorsCommentsTab(articleUiState.hasAuthorsComments)
        // Vertical position of the author comments hint, shared with every row's content.
        val authorsCommentsHintYPosition = remember { mutableFloatStateOf(0f) }
        // Scrolls back to the first item whenever the sort type changes.
        LaunchedEffect(key1 = tabSortType) {
            lazyListState.animateScrollToItem(0)
        }

        when {
            // A pending message takes the place of the list for this pass. It is passed to the
            // callback and then cleared, so the next state can show the comments again.
            articleUiState.snackBarMessage != null -> {
                showSuccessMessage(articleUiState.snackBarMessage)
                viewModel.clearSnackBarMessage()
            }

            articleUiState.showEmpty -> {
                CommentsEmptyComposable(tabSortType)
            }

            // The spinner replaces the list only while nothing is loaded yet; loading later pages
            // keeps the current rows visible.
            articleUiState.isLoading && (articleUiState.commentsWithReplies.isNullOrEmpty()) -> {
                CircularProgressIndicator(color = getAttrColor(R.attr.colorIconNeutralGreyLight))
            }

            else -> {
                val commentToDelete = articleUiState.commentToDelete
                // The dialog stays open while a comment is marked for deletion. Confirming deletes
                // it, and cancelling clears the mark, which closes the dialog.
                if (commentToDelete != null) {
                    AlertDialogComments(title = stringResource(R.string.delete_comment),
                        text = stringResource(R.string.delete_confirm),
                        confirm = { viewModel.deleteComment() },
                        cancel = { viewModel.setCommentToDelete(null) }
                    )
                }
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = lazyListState
                ) {
                    val commentsWithReplies = articleUiState.commentsWithReplies
                    if (commentsWithReplies != null) {
                        // Copies the state's canPostComment into the holder shared with the pager.
                        canCommentRemember.value = articleUiState.canPostComment
                        totalItems.intValue = commentsWithReplies.size

                        if (!isRefreshing) {
                            // Keys join a positive comment id, or the index if the id is not
                            // positive, with votedOn, so a vote change gives the row a new key.
                            // Adverts and other rows are keyed by index. Example: id 17 with
                            // votedOn 1 gives 17-1.
                            itemsIndexed(
                                items = commentsWithReplies,
                                key = { index, item ->
                                    when (item) {
                                        is Comment -> "${if (item.id > 0) item.id else index}-${item.votedOn}"

                                        is MolAdView -> "advert-$index"
                                        else -> index.toString()
                                    }
                                }
                            ) { index, _ ->
                                CommentsTabItemContent(
                                    commentsWithReplies,
                                    tabSortType,
                                    canCommentRemember,
                                    authorsCommentsHintYPosition,
                                    commentConfig,
                                    replyCallback,
                                    viewModel,
                                )(this, index)
                            }
                        }
                        // The trailing spacer uses the page padding so the last row does not sit
                        // flush against the end of the list.
                        item {
                            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.compose_page_padding)))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a snackbar card. Errors get the error background and a cross icon; other messages get the
 * success background and a check icon. When notifications are disabled, it adds a second line and
 * a button that calls turnOnNotificationsClick.
 */
@Composable
fun MolSnackBar(
    data: SnackbarData,
    notificationsEnabled: Boolean,
    turnOnNotificationsClick: () -> Unit
) {
    // Needs MolMolSnackBarVisuals; any other visuals type fails this cast with a
    // ClassCastException.
    val snackbarVisuals = data.visuals as MolMolSnackBarVisuals
    val error = snackbarVisuals.isError
    // The content is centred when only the message line shows. It aligns to the top when the extra
    // text and button make the column taller than the icon.
    val vertAlign = when {
        notificationsEnabled -> Alignment.CenterVertically
        else -> Alignment.Top
    }
    val figmaColors = LocalFigmaColors.current
    val containerColor = when {
        error -> figmaColors.backgroundSemanticErrorSubtle
        else -> figmaColors.backgroundSemanticSuccessSubtle
    }
    val shape = RoundedCornerShape(12.dp)
    // The 52 dp top padding adds to the host's own 50 dp offset.
    Surface(
        modifier = Modifier.padding(start = 12.dp, end = 12.dp, top = 52.dp),
        shape = shape,
        color = containerColor,
        contentColor = Color.Black,
    ) {
        Box(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 12.dp)
                .fillMaxWidth()
                .heightIn(max = 600.dp), contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = vertAlign
            ) {
                val painterResource = when {
                    error -> R.drawable.baseline_x_circle_toast
                    else -> R.drawable.baseline_check_circle_toast
                }
                // Unspecified tint keeps the drawable's own colours at 48 dp.
                Icon(
                    painter = painterResource(painterResource),
                    contentDescription = "",
                    modifier = Modifier.size(48.dp),
                    tint = Color.Unspecified
                )
                Spacer(modifier = Modifier.width(8.dp))
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text(
                        text = data.visuals.message,
                        color = LocalFigmaColors.current.textNeutralBlack,
                        fontSize = getTdp(16),
                        fontWeight = FontWeight.W600,
                        fontFamily = interFontFamily
                    )
                    if (!notificationsEnabled) {
                        Text(
                            text = stringResource(
                                R.string.stay_in_the_conversation
                            ),
                            color = LocalFigmaColors.current.textNeutralDarker,
                            fontSize = getTdp(15),
                            fontWeight = FontWeight.W400,
                            fontFamily = interFontFamily
                        )
                        // A 999 dp corner radius gives a pill shape at any button height.
                        Button(
                            modifier = Modifier.align(Alignment.End),
                            shape = RoundedCornerShape(999.dp),
                            colors = ButtonColors(
                                containerColor = LocalFigmaColors.current.effectTranslucentLightDeep,
                                contentColor = LocalFigmaColors.current.textNeutralDarker,
                                disabledContainerColor = Color.Transparent,
                                disabledContentColor = Color.Unspecified
                            ),
                            onClick = remember(turnOnNotificationsClick) { { turnOnNotificationsClick() } }
                        ) {
                            Text(
                                text = stringResource(R.string.turn_on_notifications),
                                fontFamily = interFontFamily,
                                fontWeight = FontWeight.W600,
                                fontSize = getTdp(13)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Success card with notifications enabled: only the message line, with no prompt or button.
 */
@Preview(showSystemUi = true)
@Composable
private fun MolSnackBarPreviewNotificationsEnabled() {
    MolSnackBar(data = object : SnackbarData {
        override fun dismiss() {}

        override fun performAction() {}

        override val visuals: SnackbarVisuals
            get() = MolMolSnackBarVisuals(isError = false, actionLabel = "label", message = "The message")
    }, notificationsEnabled = true) {}
}

/**
 * The same card with isError true, showing the error background and the cross icon.
 */
@Preview(showSystemUi = true)
@Composable
private fun MolSnackBarPreviewNotificationsError() {
    MolSnackBar(data = object : SnackbarData {
        override fun dismiss() {}

        override fun performAction() {}

        override val visuals: SnackbarVisuals
            get() = MolMolSnackBarVisuals(isError = true, actionLabel = "label", message = "The message")
    }, notificationsEnabled = true) {}
}

/**
 * Notifications disabled, so the preview shows the prompt line and the turn-on button.
 * withDismissAction is set, but MolSnackBar never reads it.
 */
@Preview(showSystemUi = true)
@Composable
private fun MolSnackBarPreviewNotificationsDisabled() {
    MolSnackBar(data = object : SnackbarData {
        override fun dismiss() {}

        override fun performAction() {}

        override val visuals: SnackbarVisuals
            get() = MolMolSnackBarVisuals(isError = false, actionLabel = "label", message = "The message", withDismissAction = true)
    }, notificationsEnabled = false) {}
}
