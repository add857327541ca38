/*
 * View holder for a section header: it shows HTML description text, hides both text and divider
 * when the text is empty, and sends taps on links in the text to the host action callback through
 * InterceptHyperlink.
 */
package com.lanrezo.cmplib.presentation.privacy.settings.purposes

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.cmplib.R
import com.lanrezo.cmplib.databinding.ItemPrivacyHeaderBinding
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.presentation.touchdecorator.InterceptHyperlink
import com.lanrezo.cmplib.presentation.utils.TextUtils

class PurposesHeaderHolder(view: View) :
        RecyclerView.ViewHolder(view) {

    private val binding = ItemPrivacyHeaderBinding.bind(view)
    private val tvDescription = view.findViewById<TextView>(R.id.tvDescription)

    /**
     * One movement method per holder, reused on every bind; the tapped link is passed on as the
     * action.
     */
    private val movementMethod = (InterceptHyperlink {
        CMPDependencyResolverImpl.getInstance().cmpSettings.actionCallback(view.context, it)
    })

    fun setDescription(html: String) {
        if (TextUtils.isEmpty(html)) {
            tvDescription.visibility = View.GONE
            binding.headerDivider.visibility = View.GONE
        } else {
            tvDescription.visibility = View.VISIBLE
            // Html.fromHtml can leave trailing newlines after block tags, which would pad the
            // bottom of the header.
            tvDescription.text =
                TextUtils.trimTrailingWhitespace(Html.fromHtml(html))
            tvDescription.movementMethod = movementMethod
        }
    }

    fun setDividerEnabled(enabled: Boolean) {
        binding.headerDivider.visibility = if (enabled) View.VISIBLE else View.GONE
    }
}
