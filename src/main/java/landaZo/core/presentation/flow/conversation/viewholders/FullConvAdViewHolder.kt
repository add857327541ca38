/*
 * Hosts a publisher ad view inside a list row that can be collapsed. The constructor expands or
 * collapses the row from the initial flag, and didExpand records whether expand has run. bind
 * re-shows or collapses the row, wires the close button, and moves the shared adView into this
 * row's frame. The close button collapses the row and then notifies the caller through
 * onCloseFullConversationAd.
 */
package landaZo.core.presentation.flow.conversation.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import landaZo.core.databinding.LandazoCoreItemConversationAdBinding
import landaZo.core.view.collapse
import landaZo.core.view.expand

internal class FullConvAdViewHolder(
    binding: LandazoCoreItemConversationAdBinding,
    showFullConvAd: Boolean,
    private val adView: ViewGroup?,
    private val onCloseFullConversationAd: () -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    private val closeButton: ImageButton = binding.closeBtn
    private var adViewContainer: ConstraintLayout = binding.fullConvAdContainer
    private val cellAdLayout: FrameLayout = binding.landazoCorePublisherAdView
    /**
     * Once true, later binds restore visibility and WRAP_CONTENT height directly instead of
     * running expand again.
     */
    private var didExpand = false

    init {
        if (!showFullConvAd) {
            itemView.collapse()
        } else {
            itemView.expand()
            didExpand = true
        }
    }

    fun bind(showFullConvAd: Boolean) {
        if (showFullConvAd) {
            // Nothing changes when the container is already visible with a nonzero height.
            if (!(adViewContainer.visibility == View.VISIBLE && adViewContainer.height != 0)) {
                if (didExpand) {
                    itemView.visibility = View.VISIBLE
                    itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    itemView.expand()
                    didExpand = true
                }
            }
        } else {
            itemView.collapse()
        }

        closeButton.setOnClickListener {
            itemView.collapse()
            onCloseFullConversationAd()
        }

        // A view can have only one parent, so an ad attached elsewhere is detached first; if it
        // already sits in cellAdLayout, the return leaves it in place.
        adView?.let {
            if (it.parent != null) {
                if (it.parent == cellAdLayout) return
                (it.parent as? ViewGroup)?.removeView(it)
            }
            cellAdLayout.addView(it)
        }
    }
}
