/*
 * Row holder for the reject-and-subscribe action: a tap calls the listener with false.
 */
package com.lanrezo.cmplib.presentation.privacy.settings.vendors

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.cmplib.databinding.ItemPrivacyRejectAllAndSubscribeBinding

class VendorsRejectAndSubscribeHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding = ItemPrivacyRejectAllAndSubscribeBinding.bind(view)

    fun bind(clickListener: (Boolean) -> Unit) {
        binding.tvRejectAndSubscribe.setOnClickListener {
            clickListener.invoke(false)
        }
    }
}
