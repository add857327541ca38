/*
 * Row holder with "all on" and "all off" links, both underlined. The link whose consent flag is
 * true is drawn bold, and a tap calls the listener with true for "all on" and false for "all off".
 */
package com.lanrezo.cmplib.presentation.privacy.settings.vendors

import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.cmplib.databinding.ItemPrivacyToggleAllBinding

class VendorsToggleAllHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding = ItemPrivacyToggleAllBinding.bind(view)

    fun bind(allOnConsent: Boolean, allOffConsent: Boolean, toggleListener: (Boolean) -> Unit) {
        // Assigning rather than OR-ing replaces all paint flags with underline only; the same
        // holds for tvAllOff.
        binding.tvAllOn.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        binding.tvAllOn.setTypeface(if (allOnConsent) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        binding.tvAllOn.setOnClickListener { toggleListener.invoke(true) }
        binding.tvAllOff.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        binding.tvAllOff
            .setTypeface(if (allOffConsent) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        binding.tvAllOff.setOnClickListener { toggleListener.invoke(false) }
    }
}
