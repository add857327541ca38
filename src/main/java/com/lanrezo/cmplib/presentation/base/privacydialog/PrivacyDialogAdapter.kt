/*
 * RecyclerView adapter that turns a list of CMPContent items into privacy dialog rows. Each item's
 * content type selects the row layout and holder class, and every holder receives the same
 * CMPCallbacks. Replacing data or userStatus rebinds the whole list, and the current userStatus is
 * pushed into each holder right before it binds.
 */
package com.lanrezo.cmplib.presentation.base.privacydialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.cmplib.CMPUserStatus
import com.lanrezo.cmplib.databinding.LayoutPrivacyContentConsentButtonBinding
import com.lanrezo.cmplib.databinding.LayoutPrivacyContentDividerBinding
import com.lanrezo.cmplib.databinding.LayoutPrivacyContentParagraphBinding
import com.lanrezo.cmplib.databinding.LayoutPrivacyContentSubtitleBinding
import com.lanrezo.cmplib.databinding.LayoutPrivacyContentTitleBinding
import com.lanrezo.cmplib.domain.privacy.model.CMPContent
import com.lanrezo.cmplib.domain.privacy.model.CMPContentType

public class PrivacyDialogAdapter(
    public val context: Context,
    public val callback: CMPCallbacks
) : RecyclerView.Adapter<BindableViewHolder>() {

    /**
     * Setting a new status triggers notifyDataSetChanged, so every visible row rebinds with the
     * new status.
     */
    public var userStatus: CMPUserStatus = CMPUserStatus()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    public var data: List<CMPContent> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is the ordinal returned by getItemViewType, so values()[viewType] recovers the
        // same type. For example, an item typed paragraph reports paragraph.ordinal and maps back
        // to paragraph here. Both sides read the same enum, so the mapping stays consistent even
        // if the enum is reordered.
        return when (CMPContentType.values()[viewType]) {
            CMPContentType.title -> ViewHolderTitle(
                binding = LayoutPrivacyContentTitleBinding.inflate(
                    inflater,
                    parent,
                    false
                ),
                callback = callback
            )
            CMPContentType.subtitle -> ViewHolderSubtitle(
                binding = LayoutPrivacyContentSubtitleBinding.inflate(
                    inflater,
                    parent,
                    false
                ),
                callback = callback
            )
            CMPContentType.paragraph -> ViewHolderParagraph(
                binding = LayoutPrivacyContentParagraphBinding.inflate(
                    inflater,
                    parent,
                    false
                ),
                callback = callback
            )
            // Reject, consent and settings rows all inflate the consent button layout and differ
            // only in their holder class.
            CMPContentType.rejectButton -> ViewHolderRejectButton(
                binding = LayoutPrivacyContentConsentButtonBinding.inflate(
                    inflater,
                    parent,
                    false
                ),
                callback = callback
            )
            CMPContentType.consentButton -> ViewHolderConsentButton(
                binding = LayoutPrivacyContentConsentButtonBinding.inflate(
                    inflater,
                    parent,
                    false
                ),
                callback = callback
            )
            CMPContentType.divider -> ViewHolderDivider(
                binding = LayoutPrivacyContentDividerBinding.inflate(
                    inflater,
                    parent,
                    false
                ),
                callback = callback
            )
            CMPContentType.settingsButton -> ViewHolderSettingsButton(
                binding = LayoutPrivacyContentConsentButtonBinding.inflate(
                    inflater,
                    parent,
                    false
                ),
                callback = callback
            )
        }
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: BindableViewHolder, position: Int) {
        // The status is assigned before bind because each holder starts with a default status that
        // bind may read.
        holder.userStatus = userStatus
        holder.bind(data[position])
    }

    /**
     * Rows of the same content type share one view type, so RecyclerView reuses a holder only for
     * rows of its own type.
     */
    override fun getItemViewType(position: Int) = data[position].type.ordinal
}
