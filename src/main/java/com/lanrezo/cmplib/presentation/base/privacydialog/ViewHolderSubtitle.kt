/*
 * Binds a subtitle entry: text goes through the inherited markup processing, the inherited
 * movement method is set, and links are drawn in the text's own colors.
 */
package com.lanrezo.cmplib.presentation.base.privacydialog

import com.lanrezo.cmplib.databinding.LayoutPrivacyContentSubtitleBinding
import com.lanrezo.cmplib.domain.privacy.model.CMPContent

class ViewHolderSubtitle(
    val binding: LayoutPrivacyContentSubtitleBinding,
    val callback: CMPCallbacks
) : BindableViewHolder(binding.root) {

    override fun bind(data: CMPContent) {
        if (data !is CMPContent.Subtitle) return
        binding.text.movementMethod = movementMethod
        binding.text.text = markup.process(data.content.text)
        // Copies the normal text colors onto links so they do not stand out.
        binding.text.setLinkTextColor(binding.text.textColors)
    }
}
