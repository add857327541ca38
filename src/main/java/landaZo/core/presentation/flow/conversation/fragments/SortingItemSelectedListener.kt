/*
 * Spinner listener that re-sorts the conversation through the view model and then resets the live
 * indicator layout, if a controller is present.
 */
package landaZo.core.presentation.flow.conversation.fragments

import android.view.View
import android.widget.AdapterView

import landaZo.core.presentation.flow.conversation.SortByItem
import landaZo.core.presentation.flow.conversation.adapters.SortingArrayAdapter

internal class SortingItemSelectedListener(
    private val adapter: SortingArrayAdapter,
    private val fragment: ConversationFragment
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        // Ignores selections from any spinner that is not backed by this adapter.
        if (parent.adapter != adapter) return
        // Throws if the item is not a SortByItem.
        val item = adapter.getItem(position) as SortByItem
        fragment.viewModel.sortConversation(item.option)
        fragment.liveIndicatorController?.resetLayout()
    }

    override fun onNothingSelected(parent: AdapterView<*>) = Unit
}
