/*
 * Row holder for a vendor group heading. It renders the HTML description with tappable links and
 * trailing whitespace trimmed, and collapses the text and divider when the description is empty.
 */
package com.lanrezo.cmplib.presentation.privacy.settings.vendors

import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.cmplib.databinding.ItemPrivacyHeaderBinding
import com.lanrezo.cmplib.presentation.utils.TextUtils

class VendorsHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding: ItemPrivacyHeaderBinding = ItemPrivacyHeaderBinding.bind(view)

    /**
     * Lets links inside the HTML text respond to taps.
     */
    private val movementMethod = LinkMovementMethod.getInstance()

    /**
     * An empty description hides both text and divider; a non-empty one shows the text and leaves
     * the divider as setDividerEnabled set it.
     */
    fun setDescription(description: String) {
        with(binding) {
            if (TextUtils.isEmpty(description)) {
                tvDescription.visibility = View.GONE
                headerDivider.visibility = View.GONE
            } else {
                tvDescription.visibility = View.VISIBLE
                tvDescription.text =
                    TextUtils.trimTrailingWhitespace(Html.fromHtml(description))
                tvDescription.movementMethod = movementMethod
            }
        }
    }

    fun setDividerEnabled(enabled: Boolean) {
        binding.headerDivider.visibility = if (enabled) View.VISIBLE else View.GONE
    }
}
