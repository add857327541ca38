/*
 * Binds a divider row with an optional headline and a top padding chosen by the item's
 * first-position flag. Each bind rewrites visibility and padding, so a recycled holder keeps
 * nothing from its previous item.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ItemChannelDividerBinding
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.BindableChannelItem
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.pojo.ChannelItemModule

class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view), BindableChannelItem {

    /**
     * Created once per holder and reused on every bind.
     */
    private val binding: ItemChannelDividerBinding = ItemChannelDividerBinding.bind(view)

    override fun bind(channelItemInterface: ChannelItemInterface, channelCallbacks: ChannelCallbacks) {
        val channelItem = channelItemInterface as ChannelItemModule

        with(channelItem.headline) {
            // Null or empty hides the headline and the divider together; the else branch restores
            // both because a recycled holder may have been hidden before.
            if (this.isNullOrEmpty()) {
                binding.headline.visibility = View.GONE
                binding.divider.visibility = View.GONE
            } else {
                binding.headline.text = this
                binding.headline.visibility = View.VISIBLE
                binding.divider.visibility = View.VISIBLE
            }
        }

        // Only the top padding changes: zero for the first item, otherwise grid_6 in pixels; the
        // other sides are read back unchanged.
        if (channelItem.isFirst) {
            binding.root.setPadding(
                binding.root.paddingLeft,
                0,
                binding.root.paddingRight,
                binding.root.paddingBottom
            )
        } else {
            binding.root.setPadding(
                binding.root.paddingLeft,
                binding.root.resources.getDimensionPixelSize(R.dimen.grid_6),
                binding.root.paddingRight,
                binding.root.paddingBottom
            )
        }
    }
}
