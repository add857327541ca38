/*
 * Shows a signed-in user's own comments as a scrolling list of cards, loads more pages as the user
 * nears the end, and opens an article, the comment thread, a toast or a delete dialog in response
 * to taps. CommentsCompose reads the comment view model's uiState for loading, list and
 * pending-delete data, and drives paging through a derived load-more flag watched in a
 * LaunchedEffect. Tap results come back as a separate CommentTapUiState that OnCommentTapState
 * turns into navigation or a toast, then clears through its callback. Each card is built from
 * CommentListItem, CommentItemImageWithText, CommentText and CommentVotesWithDelete, and all share
 * one tagBase for test tags.
 */
package com.lanrezo.online.presentation.profile.comments

import android.app.Activity
import android.content.Context
import android.widget.Toast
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.lanrezo.online.R
import com.lanrezo.online.domain.profile.ArticleHeader
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.pojo.ArticleType
import com.lanrezo.online.presentation.comment.AlertDialogComments
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.gallerycompose.composables.FullScreenProgressIndicator
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.interfaces.ScreenRouter
import com.lanrezo.online.presentation.profile.ProfileViewModel
import com.lanrezo.online.presentation.profile.TopBarWithBackButtonAndActions
import com.lanrezo.online.presentation.profile.UserProfilePhoto
import com.lanrezo.online.presentation.share.ShareableData
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.presentation.utils.getAttributeResourceId
import com.lanrezo.online.repository.api.dto.pojo.Comment
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Hosts the whole comments page. It wires the back action into the top bar, shows a progress
 * indicator while the state reports loading, and otherwise shows a header item followed by one
 * item per loaded comment.
 */
@Composable
fun CommentsCompose(
    commentPageViewModel: CommentPageViewModel,
    profileViewModel: ProfileViewModel,
    onBackPressed: () -> Unit
) {
    // Collected as Compose State, so every new uiState value recomposes this screen and the list
    // below it.
    val commentsViewModelState = commentPageViewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The cast throws if the context's activity is not an Activity. A new router instance is built
    // on every recomposition of this function.
    val screenRouter = ScreenRouterImpl.newInstance(context.activity as Activity)
    val lazyListState = rememberLazyListState()
    // True once the last visible item is within the final three items of the list
    val loadMore = remember {
        derivedStateOf {
            var shouldLoadMore = false
            val lastVisibleIndex = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
            if (lastVisibleIndex != null && lastVisibleIndex != 0 &&
                lastVisibleIndex > lazyListState.layoutInfo.totalItemsCount - 3
            ) {
                shouldLoadMore = true
            }
            shouldLoadMore
        }
    }

    // Keyed on the user id, so the period selection, first load and paging watcher restart only
    // when the profile's user changes. The period is set before the first load so that the load
    // uses it.
    LaunchedEffect(key1 = profileViewModel.userId()) {
        commentPageViewModel.selectPeriod(profileViewModel.getSelectedPeriod())
        commentPageViewModel.loadComments()
        // distinctUntilChanged passes only changes of the flag. Another page is requested each
        // time the flag turns true, not on every scroll while it stays true.
        snapshotFlow { loadMore.value }
            .distinctUntilChanged()
            .collect { shouldLoadMore ->
                if (shouldLoadMore) commentPageViewModel.loadComments()
            }
    }
    Scaffold(
        topBar = {
            TopBarWithBackButtonAndActions(
                stringResource(R.string.my_comments),
                backAction = onBackPressed
            )
        }
    ) { innerPadding ->
        val composePagePadding = dimensionResource(R.dimen.compose_page_padding)
        // Runs on each recomposition. The reset callback returns the tap state to a value that
        // does nothing, so a navigation or toast is not repeated.
        OnCommentTapState(
            context = context,
            screenRouterImpl = screenRouter,
            tapState = commentPageViewModel.commentTapUiState
        ) {
            commentPageViewModel.resetCommentState()
        }
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            if (commentsViewModelState.value.isLoading)
                FullScreenProgressIndicator()
            else {
                // A non-null commentToDelete means a deletion awaits confirmation. Confirm asks
                // the view model to delete that comment, and cancel clears the pending comment so
                // the dialog goes away.
                if (commentsViewModelState.value.commentToDelete != null) {
                    val title = stringResource(R.string.delete_comment)
                    val confirmMsg = stringResource(R.string.delete_confirm)
                    AlertDialogComments(
                        title = title,
                        text = confirmMsg,
                        confirm = {
                            commentPageViewModel.deleteComment()
                        }, cancel = {
                            commentPageViewModel.setCommentToDelete(null)
                        })
                }
                val arrangement = Arrangement.spacedBy(
                    dimensionResource(R.dimen.compose_page_padding)
                )
                // The scaffold's top and bottom insets are applied as outer padding. The page
                // padding is applied at the sides, and again as content padding at both list ends,
                // where it scrolls with the items. The same dimension spaces consecutive items.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = getAttrColor(R.attr.primaryProfile))
                        .padding(
                            start = composePagePadding,
                            end = composePagePadding,
                            top = innerPadding.calculateTopPadding(),
                            bottom = innerPadding.calculateBottomPadding()
                        ),
                    state = lazyListState,
                    contentPadding = PaddingValues(
                        top = composePagePadding,
                        bottom = composePagePadding
                    ),
                    verticalArrangement = arrangement
                ) {
                    // Read as a plain value, not collected, so the header is rebuilt from whatever
                    // profile state exists when the list content runs.
                    val profileUiState = profileViewModel.uiState.value
                    item {
                        CommentsHeaderItem(
                            profileUiState.userProfile,
                            profileViewModel,
                            commentPageViewModel
                        )
                    }
                    commentsViewModelState.value.commentsViewState?.comments?.let {
                        // Items are keyed by their position in the list, not by comment id. Each
                        // item also receives the full list and its own index.
                        itemsIndexed(it, key = { index, _ -> index }) { index, comment ->
                            CommentsListItemContent(
                                comments = it,
                                commentPageViewModel = commentPageViewModel,
                                composePagePadding = composePagePadding,
                                index = index,
                                comment = comment
                            )
                        }
                    }
                }
            }
            if (commentsViewModelState.value.isLoading)
                FullScreenProgressIndicator()
        }
    }
}

@Composable
fun OnCommentTapState(
   context: Context,
   screenRouterImpl: ScreenRouter,
   tapState: State<CommentTapUiState>,
   callback: () -> Unit
) {
    // Handles each tap state once per composition. Both navigation branches pass the fixed channel
    // code "home" and a "profile" referring source.
    when (val tap = tapState.value) {
        is CommentTapUiState.StartActivity -> {
            // Opens only the article by id. No comment is selected.
            screenRouterImpl.showSingleArticle(
                channelCode = "home",
                articleId = tap.articleId,
                selectionSource = ReferringSource("profile")
            )
            callback()
        }
        is CommentTapUiState.MolComments -> {
            // The comment was handed its article's address, host included (CommentOpenDataFetcher).
            val articleUrl = tap.comment.assetUrl
            // Opens the article's comment thread with the tapped comment selected. The article
            // URL, headline, image, paywall flags, tags and offset all come from the tap state.
            screenRouterImpl.showMolComments(
                channelCode = "home",
                articleId = tap.comment.assetId,
                articleUrl = articleUrl,
                commentStatusContent = tap.commentStatusContent,
                isPaywalled = tap.isPaywalled,
                wasPaywalled = tap.wasPaywalled,
                dfpTags = tap.dfp,
                imageUrl = tap.imageUrl,
                headline = tap.headline,
                shareableData = ShareableData.Builder(if (tap.articleType === ArticleType.Chat) "article_chat" else "article")
                    .setShareFullUrl(articleUrl)
                    .setShareShortUrl(articleUrl)
                    .setSharePicture(tap.imageUrl)
                    .setShareCaption(tap.headline)
                    .build()!!,
                tags = tap.tags,
                offset = tap.offset,
                selectedCommentId = tap.comment.id,
                selectionSource = ReferringSource("profile")
            )
            callback()
        }
        is CommentTapUiState.DisplayToastMessage -> {
            // Shown with the long duration. The callback then clears the state, so the toast
            // appears once per tap state.
            Toast.makeText(context, tap.messageStringResource, Toast.LENGTH_LONG).show()
            callback()
        }
        is CommentTapUiState.None -> {}
    }
}

/**
 * One card per comment: the article's image and headline on top, which opens the article, then the
 * comment body with votes and delete. tagBase is the root of every test tag inside the card.
 */
@Composable
fun CommentListItem(
    articleHeader: ArticleHeader,
    comment: Comment,
    articleTap: () -> Unit,
    commentTap: (Comment) -> Unit,
    commentDelete: (Comment) -> Unit,
    tagBase: String
) {
    // Despite its name, this 8.dp value is used only as the card's corner radius.
    val composePagePadding = 8.dp
    Card(
        modifier = Modifier
            .testTag(tagBase)
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(composePagePadding),
        colors = CardDefaults.cardColors(containerColor = getAttrColor(R.attr.secondaryBackgroundProfile)),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        CommentItemImageWithText(
            id = articleHeader.id,
            headline = articleHeader.headline,
            articleTap = articleTap,
            tagBase = tagBase
        )
        CommentText(latestComment = comment, onTap = commentTap, onDelete = commentDelete, tagBase)
    }
}

@Composable
fun CommentText(
    latestComment: Comment,
    onTap: (Comment) -> Unit,
    onDelete: (Comment) -> Unit,
    tagBase: String
) {
    // The whole row is clickable and reports the comment to onTap. Taps on the delete icon and
    // label inside it call their own handler instead.
    Row(
        modifier = Modifier
            .clickable { onTap(latestComment) }
            .fillMaxWidth()
            .padding(start = 6.dp, end = 6.dp, top = 10.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        UserProfilePhoto()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null message is shown as empty text rather than failing.
            Text(
                text = latestComment.message ?: "",
                modifier = Modifier.testTag(tagBase+"_comment"),
                color = getAttrColor(R.attr.primaryProfileForeground),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                fontFamily = interFontFamily
            )
            CommentVotesWithDelete(latestComment, onDelete, tagBase)
        }
    }
}

@Composable
fun CommentVotesWithDelete(
    latestComment: Comment,
    deleteComment: (Comment) -> Unit,
    tagBase: String
) {
    Row(
        modifier = Modifier
            .padding(top = 12.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The drawable is looked up from a theme attribute, so the theme picks the icon.
        // Unspecified tint keeps the drawable's own colours.
        Icon(
            painter = painterResource(id = getAttributeResourceId(attr = R.attr.profileCommentRatingUp)),
            contentDescription = "",
            modifier = Modifier
                .testTag(tagBase+"_upvote")
                .size(14.dp),
            tint = Color.Unspecified,
        )
        Text(
            text = latestComment.getUpCount().toString(),
            modifier = Modifier.padding(start = 2.dp),
            color = getAttrColor(R.attr.primaryProfileForeground),
            fontSize = 10.sp,
            fontWeight = FontWeight.W400,
            fontFamily = interFontFamily
        )
        Spacer(modifier = Modifier.width(6.dp))
        Icon(
            painter = painterResource(id = getAttributeResourceId(attr = R.attr.profileCommentRatingDown)),
            contentDescription = "",
            modifier = Modifier
                .testTag(tagBase+"_downvote")
                .size(14.dp),
            tint = Color.Unspecified,
        )
        Text(
            text = latestComment.getDownCount().toString(),
            modifier = Modifier.padding(start = 2.dp),
            color = getAttrColor(R.attr.primaryProfileForeground),
            fontSize = 10.sp,
            fontWeight = FontWeight.W400,
            fontFamily = interFontFamily
        )
        // The reply icon and count appear only when the comment has at least one reply. The count
        // is passed twice: once to choose the plural form and once as the format argument. For
        // example, 3 selects the plural form and fills in "3".
        val commentsCount = latestComment.reply.comments.size
        if (commentsCount > 0) {
            Spacer(modifier = Modifier.width(6.dp))
            Icon(
                painter = painterResource(id = R.drawable.ic_reply),
                contentDescription = "",
                modifier = Modifier
                    .size(14.dp),
                tint = Color.Unspecified,
            )
            Text(
                text = pluralStringResource(
                    R.plurals.profile_reply_count,
                    commentsCount,
                    commentsCount
                ),
                modifier = Modifier.padding(start = 2.dp),
                color = colorResource(R.color.brand_accent),
                fontSize = 10.sp,
                fontWeight = FontWeight.W400,
                fontFamily = interFontFamily
            )
        }
        // The icon and the label beside it both call deleteComment with this comment, so either
        // one starts a deletion.
        Icon(
            painter = painterResource(id = R.drawable.baseline_delete_24),
            contentDescription = "",
            modifier = Modifier
                .padding(start = dimensionResource(R.dimen.grid_1_half))
                .size(14.dp)
                .clickable {
                    deleteComment(latestComment)
                },
            tint = getAttrColor(R.attr.colorBackgroundNeutralGreyDark)
        )
        Text(
            text = stringResource(R.string.delete),
            modifier = Modifier
                .padding(start = 2.dp)
                .clickable {
                    deleteComment(latestComment)
                },
            color = getAttrColor(R.attr.colorBackgroundNeutralGreyDark),
            fontSize = 11.sp,
            fontWeight = FontWeight.W600,
            fontFamily = interFontFamily
        )
    }
}

@Composable
fun CommentItemImageWithText(
    id: Long,
    headline: String,
    articleTap: () -> Unit,
    tagBase: String
) {
    Row(
        modifier = Modifier.clickable { articleTap() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The image URL is the article_image_url string resource formatted with the article id and
        // the fixed value "showbiz". It is loaded asynchronously and cropped to a 90 by 66 dp box.
        Image(
            painter = rememberAsyncImagePainter(
                stringResource(
                    R.string.article_image_url,
                    id,
                    "showbiz"
                )
            ),
            contentDescription = null,
            modifier = Modifier.size(width = 90.dp, height = 66.dp),
            contentScale = ContentScale.Crop,
        )
        // The fixed 66 dp height matches the image, so the row keeps that height. Headlines longer
        // than three lines are cut with an ellipsis.
        Text(
            text = headline,
            modifier = Modifier
                .testTag(tagBase+"_title")
                .height(66.dp)
                .fillMaxWidth()
                .background(
                    getAttrColor(R.attr.profileCommentArticleTextBg)
                )
                .padding(8.dp),
            color = getAttrColor(R.attr.primaryProfileForeground),
            fontSize = 12.sp,
            fontWeight = FontWeight.W600,
            fontFamily = interFontFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )
    }
}
