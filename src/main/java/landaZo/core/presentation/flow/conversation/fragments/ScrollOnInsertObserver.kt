/*
 * Adapter observer that scrolls the list in response to inserted items, using the fragment's
 * pending scroll position when one is set (not -1).
 */
package landaZo.core.presentation.flow.conversation.fragments

import androidx.recyclerview.widget.RecyclerView

import landaZo.core.databinding.LandazoCoreConversationBinding
import landaZo.core.presentation.flow.conversation.adapters.ConversationAdapter

internal class ScrollOnInsertObserver(
    private val binding: LandazoCoreConversationBinding,
    private val adapter: ConversationAdapter,
    private val fragment: ConversationFragment
) : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(
        positionStart: Int,
        itemCount: Int
    ) {
        if (positionStart == 0) {
            if (itemCount == 1) {
                binding.landazoCoreList.scrollToPosition(positionStart)
                adapter.notifyItemChanged(1, true)
            } else if (fragment.pendingScrollPosition != -1 && itemCount > fragment.pendingScrollPosition) {
                // A batch at 0 must exceed the pending index: for example, a pending index of 5
                // needs 6 or more items.
                fragment.scrollToPendingPosition(binding)
            }
        }
        // Any single insert also lands here, so one insert at 0 triggers both scrolls.
        if (itemCount == 1 && fragment.pendingScrollPosition != -1) {
            fragment.scrollToPendingPosition(binding)
        }
    }
}
