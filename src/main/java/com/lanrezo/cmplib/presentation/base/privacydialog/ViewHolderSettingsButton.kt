/*
 * Binds the settings button entry with the shared button layout and optional colors, but a tap
 * goes to the inherited privacyClickListener instead of CMPCallbacks, so it adds nothing to the
 * consent stream.
 */
package com.lanrezo.cmplib.presentation.base.privacydialog

import android.content.res.ColorStateList
import android.graphics.Color
import com.lanrezo.cmplib.databinding.LayoutPrivacyContentConsentButtonBinding
import com.lanrezo.cmplib.domain.privacy.model.CMPContent

class ViewHolderSettingsButton(
    val binding: LayoutPrivacyContentConsentButtonBinding,
    val callback: CMPCallbacks
) : BindableViewHolder(binding.root) {

    override fun bind(data: CMPContent) {
        if (data !is CMPContent.SettingsButton) return
        binding.button.text = markup.process(data.content.text)
        data.content.textColor?.let {
            binding.button.setTextColor(Color.parseColor("#$it"))
        }
        data.content.backgroundColor?.let {
            binding.button.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#$it"))
        }
        // Opening details neither accepts nor rejects, so the dialog's consent stream stays
        // silent.
        binding.button.setOnClickListener { privacyClickListener.onPrivacyDetailsClick() }
    }
}
