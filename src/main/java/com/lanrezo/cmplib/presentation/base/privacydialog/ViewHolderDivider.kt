/*
 * Binds a divider entry, showing its text as given with no markup processing, unlike the other
 * content holders.
 */
package com.lanrezo.cmplib.presentation.base.privacydialog

import com.lanrezo.cmplib.databinding.LayoutPrivacyContentDividerBinding
import com.lanrezo.cmplib.domain.privacy.model.CMPContent

class ViewHolderDivider(
    val binding: LayoutPrivacyContentDividerBinding,
    val callback: CMPCallbacks
) : BindableViewHolder(binding.root) {

    override fun bind(data: CMPContent) {
        if (data !is CMPContent.Divider) return
        // Uses the inherited movement method so any spans in the text can react to touches.
        binding.text.movementMethod = movementMethod
        binding.text.text = data.content.text
    }
}
