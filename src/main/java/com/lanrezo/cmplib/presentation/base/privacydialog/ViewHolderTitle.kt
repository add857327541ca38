/*
 * Binds a title entry by setting the inherited movement method and markup-processed text; link
 * colors are left to the layout.
 */
package com.lanrezo.cmplib.presentation.base.privacydialog

import com.lanrezo.cmplib.databinding.LayoutPrivacyContentTitleBinding
import com.lanrezo.cmplib.domain.privacy.model.CMPContent

class ViewHolderTitle(
    val binding: LayoutPrivacyContentTitleBinding,
    val callback: CMPCallbacks
) : BindableViewHolder(binding.root) {

    override fun bind(data: CMPContent) {
        // Any type other than Title returns before the holder is changed.
        if (data !is CMPContent.Title) return
        binding.text.movementMethod = movementMethod
        binding.text.text = markup.process(data.content.text)
    }
}
