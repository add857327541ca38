/*
 * Stateless Compose pieces of the comments screen: each takes its data and callbacks from the
 * caller, so selection, visibility and posting rights are all decided outside. The tab row's
 * scroll position is the only state kept here. Colors come from theme attributes through
 * getAttrColor, most text uses interFontFamily, and compose_page_padding is the shared inset.
 * CommentComposable draws a comment and its direct replies by calling the private CommentBody once
 * for the comment and once per reply. Actions are only reported through callbacks; nothing here
 * changes a Comment.
 */
package com.lanrezo.online.presentation.comment

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.lanrezo.online.R
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.gallerycompose.interFontFamily
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.getAttrColor
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.dto.pojo.CommentConfig

/**
 * The article the comments belong to: its picture and its headline.
 */
@Composable
fun CommentsArticlePreview(commentConfig: CommentConfig) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimensionResource(R.dimen.compose_page_padding)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The picture always takes a fixed 90 by 66 dp box, and Crop fills it and cuts the
        // overflow. A null contentDescription makes screen readers skip it and read the headline
        // beside it.
        AsyncImage(
            model = commentConfig.articleImage,
            contentDescription = null,
            modifier = Modifier.size(width = 90.dp, height = 66.dp),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(8.dp))
        // A null title shows as empty text, and a long title stops after three lines with an
        // ellipsis.
        Text(
            text = commentConfig.articleTitle ?: "",
            color = getAttrColor(R.attr.w10),
            fontSize = 15.sp,
            fontWeight = FontWeight.W600,
            fontFamily = interFontFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
    }
}

/**
 * The sort tabs of the comments. They are shown while the list scrolls up and hidden while it
 * scrolls down; the selected tab is marked.
 */
@Composable
fun CommentsSortFilter(
    tabList: List<TabItem>,
    shouldDisplaySort: Boolean,
    selectedTabIndex: Int,
    onTabSelected: (Int) -> Unit
) {
    // Hiding uses AnimatedVisibility's default exit, so the row fades and shrinks away and the
    // content below moves up.
    AnimatedVisibility(visible = shouldDisplaySort) {
        // Tabs wider than the screen scroll sideways instead of wrapping, with 8 dp between tabs.
        Row(
            modifier = Modifier
                .horizontalScroll(rememberScrollState())
                .padding(dimensionResource(R.dimen.compose_page_padding)),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Selection is by position. onTabSelected gets the tab's index in tabList, so
            // selectedTabIndex 1 marks the second tab, and an index outside the list marks none.
            tabList.forEachIndexed { index, tabItem ->
                val selected = index == selectedTabIndex
                // A 999 dp corner radius is more than half of any tab's height, which makes a
                // pill. A selected tab swaps colors: w10 background with w100 content instead of
                // w96 with w10.
                Card(
                    onClick = { onTabSelected(index) },
                    shape = RoundedCornerShape(999.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = getAttrColor(if (selected) R.attr.w10 else R.attr.w96),
                        contentColor = getAttrColor(if (selected) R.attr.w100 else R.attr.w10)
                    )
                ) {
                    // The tab's content is the composable returned for tabItem, run with the
                    // card's ColumnScope as its receiver.
                    CommentsSortFilterItemContent(tabItem)(this)
                }
            }
        }
    }
}

/**
 * Takes the place of the comment box once the article no longer accepts comments.
 */
@Composable
fun CommentNoLongerAcceptingBox() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(getAttrColor(R.attr.w96))
            .padding(dimensionResource(R.dimen.compose_page_padding)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.addNewCommentReadOnly),
            color = getAttrColor(R.attr.w40),
            fontSize = 15.sp,
            fontFamily = interFontFamily
        )
    }
}

/**
 * Shown in a tab that has no comments.
 */
@Composable
fun CommentsEmptyComposable(tabSortType: Int) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimensionResource(R.dimen.compose_page_padding)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.comment_channel_zero_comments),
            color = getAttrColor(R.attr.w40),
            fontSize = 15.sp,
            fontFamily = interFontFamily
        )
    }
}

/**
 * Asks to confirm an action on a comment. Confirm runs the action; cancel and a dismiss only
 * close the dialog.
 */
@Composable
fun AlertDialogComments(
    title: String,
    text: String,
    confirm: () -> Unit,
    cancel: () -> Unit
) {
    // Tapping outside or pressing back calls cancel, the same callback as the cancel button. The
    // dialog stays on screen while it is composed, so the callbacks must stop composing it to
    // close it. The confirm button always uses the delete string, whatever the title says.
    AlertDialog(
        onDismissRequest = cancel,
        confirmButton = {
            TextButton(onClick = confirm) { Text(stringResource(R.string.delete)) }
        },
        dismissButton = {
            TextButton(onClick = cancel) { Text(stringResource(R.string.cancel)) }
        },
        title = { Text(title) },
        text = { Text(text) }
    )
}

/**
 * The box at the bottom of the comments that opens the comment sheet.
 */
@Composable
fun EnterCommentComposable(enterCommentAction: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(getAttrColor(R.attr.w100))
            .padding(dimensionResource(R.dimen.compose_page_padding))
    ) {
        // clickable comes after the rounded background and before the 12 dp padding, so the whole
        // rounded field, padding included, takes the tap.
        Text(
            text = stringResource(R.string.addNewComment),
            modifier = Modifier
                .fillMaxWidth()
                .background(getAttrColor(R.attr.favChannelBackground), RoundedCornerShape(8.dp))
                .clickable { enterCommentAction() }
                .padding(12.dp),
            color = getAttrColor(R.attr.w40),
            fontSize = 16.sp,
            fontFamily = interFontFamily
        )
    }
}

/**
 * Opens the comment house rules in the browser.
 */
@Composable
fun HouseRuleText() {
    // Context and the URL are read here because LocalContext and stringResource only work during
    // composition, not inside the click lambda.
    val context = LocalContext.current
    val url = stringResource(R.string.link_comments_house_rules)
    Text(
        text = stringResource(R.string.house_rules),
        modifier = Modifier.clickable {
            // The router is obtained at click time from the activity behind the composition's
            // context.
            ScreenRouterImpl.newInstance(context.getActivity()).showInBrowser(url)
        },
        color = getAttrColor(R.attr.home_blue_attr),
        fontSize = 13.sp,
        fontWeight = FontWeight.W600,
        fontFamily = interFontFamily
    )
}

/**
 * One comment with its replies. Each comment shows its author, its time and its text, its votes,
 * and the actions open to the reader: reply while the article accepts comments, report, and delete
 * on the reader's own comments. A comment can be voted on once.
 */
@Composable
fun CommentComposable(
    tabSortType: String,
    canPostComment: Boolean,
    yourReplyYAxisRemember: MutableFloatState,
    commentConfig: CommentConfig,
    data: Comment,
    replyCallback: (Comment) -> Unit,
    likeCallback: (Comment, Boolean) -> Unit,
    reportCallback: (Comment) -> Unit,
    deleteCallback: (Comment) -> Unit,
) {
    // The same value is both the outer inset and the indent of each reply, so a reply starts one
    // page padding further in than its parent.
    val padding = dimensionResource(R.dimen.compose_page_padding)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(getAttrColor(R.attr.w100))
            .padding(padding)
    ) {
        // The top comment gets replyCallback unchanged, so replying to it passes the comment
        // itself.
        CommentBody(data, canPostComment, replyCallback, likeCallback, reportCallback, deleteCallback)
        // Replies answer the comment they sit under, so a reply to a reply goes to that comment.
        data.reply.comments.forEach { reply ->
            Column(modifier = Modifier.padding(start = padding, top = padding)) {
                // Only direct replies are drawn, because CommentBody does not recurse. Like,
                // report and delete still receive the reply itself; only reply is redirected to
                // data.
                CommentBody(reply, canPostComment, { replyCallback(data) }, likeCallback, reportCallback, deleteCallback)
            }
        }
    }
}

/**
 * CommentBody has no container of its own, so its children go straight into the caller's Column
 * and stack vertically.
 */
@Composable
private fun CommentBody(
    comment: Comment,
    canPostComment: Boolean,
    replyCallback: (Comment) -> Unit,
    likeCallback: (Comment, Boolean) -> Unit,
    reportCallback: (Comment) -> Unit,
    deleteCallback: (Comment) -> Unit,
) {
    // listOfNotNull drops a missing alias or location, so an alias alone shows without a trailing
    // comma, and both missing gives an empty line.
    Text(
        text = listOfNotNull(comment.userAlias, comment.userLocation).joinToString(", "),
        color = getAttrColor(R.attr.w10),
        fontSize = 15.sp,
        fontWeight = FontWeight.W600,
        fontFamily = interFontFamily
    )
    // Without a formatted date no line or space is added.
    comment.formattedDateAndTime?.let {
        Text(text = it, color = getAttrColor(R.attr.w40), fontSize = 12.sp, fontFamily = interFontFamily)
    }
    Text(
        text = comment.messageDecoded,
        modifier = Modifier.padding(vertical = 8.dp),
        color = getAttrColor(R.attr.w10),
        fontSize = 15.sp,
        fontFamily = interFontFamily
    )
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Votes count only once: after a vote both buttons are disabled.
        val canVote = comment.votedOn == 0
        // The boolean tells the direction: true for the up button and false for the down one. Both
        // buttons use the same canVote for this comment.
        TextButton(onClick = { likeCallback(comment, true) }, enabled = canVote) {
            Text("\u25B2 " + comment.getUpCount(), fontFamily = interFontFamily)
        }
        TextButton(onClick = { likeCallback(comment, false) }, enabled = canVote) {
            Text("\u25BC " + comment.getDownCount(), fontFamily = interFontFamily)
        }
        // For a reply, the callback given here ignores its argument and replies to the parent
        // comment.
        if (canPostComment) {
            TextButton(onClick = { replyCallback(comment) }) {
                // A null alias is formatted into the label as an empty string.
                Text(stringResource(R.string.reply_to_label, comment.userAlias ?: ""), fontFamily = interFontFamily)
            }
        }
        // Report is offered on every comment, the reader's own included.
        TextButton(onClick = { reportCallback(comment) }) {
            Text(stringResource(R.string.landazo_core_report), fontFamily = interFontFamily)
        }
        // Delete shows only on the reader's own comments, and a press calls deleteCallback at
        // once. No confirmation is shown from here.
        if (comment.myComment) {
            TextButton(onClick = { deleteCallback(comment) }) {
                Text(stringResource(R.string.delete), fontFamily = interFontFamily)
            }
        }
    }
}
