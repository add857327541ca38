/*
 * Binds the reject button entry using the consent button layout; colors are applied the same way,
 * and a tap calls reject, which PrivacyDialogView emits as NOT_AGREE.
 */
package com.lanrezo.cmplib.presentation.base.privacydialog

import android.content.res.ColorStateList
import android.graphics.Color
import com.lanrezo.cmplib.databinding.LayoutPrivacyContentConsentButtonBinding
import com.lanrezo.cmplib.domain.privacy.model.CMPContent

class ViewHolderRejectButton(
    val binding: LayoutPrivacyContentConsentButtonBinding,
    val callback: CMPCallbacks
) : BindableViewHolder(binding.root) {

    override fun bind(data: CMPContent) {
        // Any content type other than RejectButton is skipped, leaving the holder untouched.
        if (data !is CMPContent.RejectButton) return
        binding.button.text = markup.process(data.content.text)
        data.content.textColor?.let {
            binding.button.setTextColor(Color.parseColor("#$it"))
        }
        // Without a background color the layout's own tint stays, including whatever a recycled
        // holder last set.
        data.content.backgroundColor?.let {
            binding.button.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#$it"))
        }
        binding.button.setOnClickListener { callback.reject() }
    }
}
