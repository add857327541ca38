/*
 * Renders one pager page as a CommentsTab. The page index picks the tab's sort type, the view
 * model key and the listStates entry, so all three line up by page. The reply callback sets the
 * shared reply target and popup flag.
 */
package com.lanrezo.online.presentation.comment

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import com.lanrezo.online.presentation.profile.comments.CommentPageViewModel
import com.lanrezo.online.repository.api.dto.pojo.Comment
import com.lanrezo.online.repository.api.dto.pojo.CommentConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CommentsPagerPage(
  private val rememberTabItems: List<TabItem>,
  private val activity: AppCompatActivity,
  private val viewModelFactory: ArticleCommentsViewModelFactory,
  private val listStates: MutableMap<Int, LazyListState>,
  private val commentConfig: CommentConfig,
  private val canCommentRemember: MutableState<Boolean>,
  private val showMessage: (SnackBarMessage) -> Unit,
  private val commentPageViewModel: CommentPageViewModel,
  private val coroutineScope: CoroutineScope,
  private val pagerState: PagerState,
  private val rememberOpenAddCommentPopup: MutableState<Boolean>,
  private val replyToComment: MutableState<Pair<Int, Comment>?>,
  private val selectedTabIndexDelegate: MutableIntState,
) {
  @Composable
  operator fun invoke(pagerScope: PagerScope, page: Int) {
    // rememberLazyListState gives back the same state on every recomposition, and it is stored
    // under the page index each time so other code can scroll this page's list.
    CommentsTab(
      commentConfig,
      viewModelFactory.run {
        // The provider is scoped to the activity and keyed by the page number as a string, so page
        // 2 uses key "2" and each page keeps its own view model across recompositions.
        ViewModelProvider(activity, this)
          .get(page.toString(), ArticleCommentsViewModel::class.java)
      },
      tabSortType = rememberTabItems[page].tabSortType,
      canCommentRemember = canCommentRemember,
      lazyListState = rememberLazyListState().also { listStates[page] = it },
      showSuccessMessage = showMessage,
      commentPageViewModel = commentPageViewModel,
      replyCallback =
      remember(coroutineScope, pagerState, rememberOpenAddCommentPopup) {
        { index: Int, comment: Comment ->
          // invalid reply comment
          if (comment.id != 0L) {
            // launch returns at once, so the reply target and popup flag below are set while the
            // pager is still animating.
            coroutineScope.launch {
              // keep the pager on the selected tab
              pagerState.animateScrollToPage(selectedTabIndexDelegate.intValue)
            }
            // Keeps the item's list index with the comment so a later scroll can go to that index.
            replyToComment.value = index to comment
            rememberOpenAddCommentPopup.value = true
          }
        }
      },
    )
  }
}
