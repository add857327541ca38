/*
 * Binds the consent button entry: it sets label text through the inherited markup processing,
 * applies optional text and background colors, and reports taps as accept on the shared
 * CMPCallbacks, which PrivacyDialogView emits as AGREE.
 */
package com.lanrezo.cmplib.presentation.base.privacydialog

import android.content.res.ColorStateList
import android.graphics.Color
import com.lanrezo.cmplib.databinding.LayoutPrivacyContentConsentButtonBinding
import com.lanrezo.cmplib.domain.privacy.model.CMPContent

class ViewHolderConsentButton(
    val binding: LayoutPrivacyContentConsentButtonBinding,
    val callback: CMPCallbacks
) : BindableViewHolder(binding.root) {

    override fun bind(data: CMPContent) {
        // Any other content type leaves the holder unchanged.
        if (data !is CMPContent.ConsentButton) return
        binding.button.text = markup.process(data.content.text)
        data.content.textColor?.let {
            // Colors arrive without the leading hash, e.g. FF0000 becomes #FF0000; an unparseable
            // value makes parseColor throw.
            binding.button.setTextColor(Color.parseColor("#$it"))
        }
        data.content.backgroundColor?.let {
            binding.button.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#$it"))
        }
        binding.button.setOnClickListener { callback.accept() }

    }
}
