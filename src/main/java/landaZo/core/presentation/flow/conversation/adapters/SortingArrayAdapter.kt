/*
 * Backs a drop-down of conversation sort options. The constructor turns each option, in array
 * order, into a SortByItem with resolved display text, so item positions match positions in
 * options. Callers use indexOf to map an option to its position and set selectedPosition.
 * getDropDownView then bolds that row and resets every other row to normal weight. Display text
 * comes from conversationOptions.sortOptionText when it maps the option's landaZoSortOption,
 * otherwise from the option's own resId.
 */
package landaZo.core.presentation.flow.conversation.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import landaZo.common.options.ConversationOptions
import landaZo.common.sort.LandaZoSortOption
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.presentation.flow.conversation.SortByItem

internal class SortingArrayAdapter(
    context: Context,
    private val options: Array<OWConversationSortOption>,
    layoutResId: Int,
    private val textViewResourceId: Int,
    private val conversationOptions: ConversationOptions
) : ArrayAdapter<SortByItem>(
    context,
    layoutResId,
    textViewResourceId,
    buildItems(context, options, conversationOptions)
) {

    /**
     * -1 matches no position, so no row is bold until a caller assigns a real index.
     */
    var selectedPosition = -1

    /**
     * Returns -1 for an option not in the array; otherwise the index is also the item's adapter
     * position, since buildItems keeps order.
     */
    fun indexOf(option: OWConversationSortOption) = options.indexOf(option)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        // An id of 0 means the row layout itself is the TextView, as ArrayAdapter expects;
        // otherwise the TextView is looked up inside the row and must exist.
        val textView = if (textViewResourceId == 0) {
            view as TextView
        } else {
            view.findViewById<TextView>(textViewResourceId)!!
        }
        if (position == selectedPosition) {
            // Highlight the currently selected sort option
            textView.setTypeface(textView.typeface, Typeface.BOLD)
        } else {
            // Recycled rows may still carry the bold style from another position
            textView.setTypeface(Typeface.create(textView.typeface, Typeface.NORMAL), Typeface.NORMAL)
        }
        return view
    }

    companion object {

        private fun buildItems(
            context: Context,
            options: Array<OWConversationSortOption>,
            conversationOptions: ConversationOptions
        ): ArrayList<SortByItem> {
            // Capacity is preset to the option count because exactly one item is added per option.
            return ArrayList<SortByItem>(options.size).apply {
                options.forEach {
                    val landaZoSortOption: LandaZoSortOption = it.landaZoSortOption
                    // An option whose landaZoSortOption is a key in sortOptionText uses that
                    // string resource; any option without a key falls back to it.resId.
                    val resourceId =
                        conversationOptions.sortOptionText[landaZoSortOption]
                            ?: it.resId
                    add(
                        SortByItem(
                            it,
                            context.getString(resourceId)
                        )
                    )
                }
            }
        }
    }
}
