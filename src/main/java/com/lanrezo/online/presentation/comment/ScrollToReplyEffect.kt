/*
 * After a fixed 500 ms wait, animates the selected tab's list to the stored reply index.
 */
package com.lanrezo.online.presentation.comment

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.lanrezo.online.repository.api.dto.pojo.Comment
import kotlinx.coroutines.delay

internal class ScrollToReplyEffect(
  private val listStates: Map<Int, LazyListState>,
  private val replyToComment: MutableState<Pair<Int, Comment>?>,
  private val selectedTabIndexDelegate: MutableIntState,
) {
  suspend fun run() {
    // wait, then scroll the selected tab's list to the replied item
    delay(500)
    // Read after the delay, so a tab switch during the wait changes the target list, and a tab
    // with no stored state is skipped.
    val listState = listStates[selectedTabIndexDelegate.intValue]
    listState?.apply {
      // With no reply target, the list scrolls to item 0.
      animateScrollToItem(replyToComment.value?.first ?: 0)
    }
  }
}
