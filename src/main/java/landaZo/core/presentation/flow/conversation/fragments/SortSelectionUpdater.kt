/*
 * Observer that moves the sorting spinner's selection to the index of the received sort option in
 * its adapter.
 */
package landaZo.core.presentation.flow.conversation.fragments

import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.databinding.LandazoCoreConversationBinding
import landaZo.core.presentation.flow.conversation.adapters.SortingArrayAdapter

internal class SortSelectionUpdater(
    private val binding: LandazoCoreConversationBinding
) : Function1<OWConversationSortOption, Unit> {
    override fun invoke(sortOption: OWConversationSortOption) {
        // Returns without changing anything when the spinner's adapter is missing or is not a
        // SortingArrayAdapter.
        val adapter = binding.layoutConversationInfo.spSorting.getAdapter() as? SortingArrayAdapter ?: return
        val index = adapter.indexOf(sortOption)
        binding.layoutConversationInfo.spSorting.setSelection(index)
    }
}
