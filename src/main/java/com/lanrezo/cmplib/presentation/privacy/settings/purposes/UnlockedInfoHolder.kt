/*
 * Binds a purposes-list row whose info text is shown only while the user status is unlocked. The
 * text goes through PrivacyMarkup before display. Taps on its links are caught by
 * InterceptHyperlink and passed, with the row's context, to the action callback held in the shared
 * settings resolver.
 */
package com.lanrezo.cmplib.presentation.privacy.settings.purposes

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.cmplib.databinding.ViewUnlockInfoBinding
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.presentation.base.privacydialog.PrivacyMarkup
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyContract
import com.lanrezo.cmplib.presentation.touchdecorator.InterceptHyperlink

class UnlockedInfoHolder(val binding: ViewUnlockInfoBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val privacyMarkup: PrivacyMarkup = PrivacyMarkup(binding.root.context)

    private val movementMethod = InterceptHyperlink {
        CMPDependencyResolverImpl.getInstance().cmpSettings.actionCallback.invoke(
            binding.root.context,
            it
        )
    }

    fun bind(
        data: UnlockedInfo,
        callback: PrivacyContract.PrivacyView
    ) {
        // Visibility is set on every bind, so a recycled holder never keeps the previous state.
        binding.info.visibility = if (callback.userStatus.unlocked) View.VISIBLE else View.GONE
        binding.info.text = privacyMarkup.process(data.info)
        binding.info.movementMethod = movementMethod
    }
}
