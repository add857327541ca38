/*
 * Binds a paragraph entry; its text alone is processed together with the inherited userStatus, and
 * links take the text's own colors.
 */
package com.lanrezo.cmplib.presentation.base.privacydialog

import com.lanrezo.cmplib.databinding.LayoutPrivacyContentParagraphBinding
import com.lanrezo.cmplib.domain.privacy.model.CMPContent

class ViewHolderParagraph(
    val binding: LayoutPrivacyContentParagraphBinding,
    val callback: CMPCallbacks
) : BindableViewHolder(binding.root) {

    override fun bind(data: CMPContent) {
        if (data !is CMPContent.Paragraph) return
        binding.text.movementMethod = movementMethod
        binding.text.text = markup.process(data.content.text, userStatus)
        // Reusing the text's color list keeps links the same color as the text around them.
        binding.text.setLinkTextColor(binding.text.textColors)
    }
}
