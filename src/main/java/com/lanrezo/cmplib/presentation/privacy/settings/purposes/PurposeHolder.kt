/*
 * RecyclerView row for a purposes page item. setPurpose fills the title, binds the consent and
 * legitimate interest toggles through bindToggle, which reads and writes their state through the
 * PrivacyView callback, shows the disclosure for a locked item, and wires the arrow and title to
 * add or remove a SpecialPurposesFragment in the row's frame. The holder passes itself to that
 * fragment, and updateToggle lets the details change a toggle without the change being reported
 * back through its listener.
 */
package com.lanrezo.cmplib.presentation.privacy.settings.purposes

import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.cmplib.databinding.ItemPrivacyPurposeBinding
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.presentation.base.privacydialog.PrivacyMarkup
import com.lanrezo.cmplib.presentation.privacy.settings.PartialConsentType
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyContract
import com.lanrezo.cmplib.presentation.privacy.settings.purposes.specialpurposes.SpecialPurposesFragment
import com.lanrezo.cmplib.presentation.touchdecorator.InterceptHyperlink

/**
 * Row holder for one purpose, special feature or stack: its consent and legitimate interest
 * toggles, and its details, opened below the row with the arrow or the title.
 */
class PurposeHolder(private val view: View) : RecyclerView.ViewHolder(view), PurposeHolderView {
    private val binding = ItemPrivacyPurposeBinding.bind(view)
    private val privacyMarkup = PrivacyMarkup(view.context)
    private val movementMethod = InterceptHyperlink {
        CMPDependencyResolverImpl.getInstance().cmpSettings.actionCallback.invoke(view.context, it)
    }
    /**
     * Kept so updateToggle can reattach them after a silent change; null while that toggle is
     * hidden.
     */
    private var consentListener: CompoundButton.OnCheckedChangeListener? = null
    private var legIntListener: CompoundButton.OnCheckedChangeListener? = null

    fun setPurpose(item: PurposePageItem, callback: PrivacyContract.PrivacyView) {
        binding.tvTitle.text = item.name
        // This holder never shows the on/off toggle.
        binding.toggleOnOff.visibility = View.GONE

        // Types without a consent toggle fall back to Purpose; the value then only reaches
        // bindToggle, which hides that toggle.
        val consentType = when (item.type) {
            PurposeItemType.Stack -> PartialConsentType.Stack
            PurposeItemType.SpecialFeature -> PartialConsentType.SpecialFeature
            else -> PartialConsentType.Purpose
        }
        // hasConsent short-circuits, so isLocked is asked only for rows that show a consent
        // toggle; the disclosure below follows this consent lock only, not the legitimate interest
        // lock.
        val locked = item.type.hasConsent() && callback.isLocked(consentType, item.id)
        consentListener = bindToggle(binding.toggleConsent, item.type.hasConsent(), consentType, item.id, locked, callback)
        // Only a Stack uses StackLegInt and every other type PurposeLegInt, while
        // item.hasLegitimateInterest decides whether this toggle shows at all.
        val legIntType = if (item.type == PurposeItemType.Stack) PartialConsentType.StackLegInt else PartialConsentType.PurposeLegInt
        legIntListener = bindToggle(
            binding.toggleLegInterest, item.hasLegitimateInterest(), legIntType, item.id,
            callback.isLocked(legIntType, item.id), callback
        )

        // The disclosure explains why a locked item can't be switched off.
        if (locked && item.info != null) {
            binding.info.visibility = View.VISIBLE
            binding.info.movementMethod = movementMethod
            binding.info.text = privacyMarkup.process(item.info)
        } else {
            binding.info.visibility = View.GONE
        }

        // Details are shown in this row's frame, tagged with the row's type and id.
        val activity = view.context as FragmentActivity
        // For example a Stack with id 3 is tagged Stack3, so rows of different types that share an
        // id don't clash.
        val tag = "${item.type}${item.id}"
        // Details already open under this tag are removed at once with commitNow, so each bind
        // starts collapsed to match the arrow reset to 0 below, and the click handler's lookup
        // finds no leftover fragment.
        activity.supportFragmentManager.findFragmentByTag(tag)?.let {
            activity.supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
        binding.btnArrow.rotation = 0F
        val onClick = View.OnClickListener {
            val details = activity.supportFragmentManager.findFragmentByTag(tag)
            if (details == null) {
                // Rows inflate the same layout, so their frames share one id; a generated id lets
                // the fragment manager find this row's frame.
                binding.vendorFrameLayout.id = View.generateViewId()
                activity.supportFragmentManager.beginTransaction()
                    .add(binding.vendorFrameLayout.id, SpecialPurposesFragment.newInstance(item, this), tag)
                    .commit()
            } else {
                activity.supportFragmentManager.beginTransaction().remove(details).commit()
            }
            // details is the lookup made before the transaction, so the arrow turns to 180 when
            // opening and back to 0 when closing.
            binding.btnArrow.animate().rotation(if (details == null) 180F else 0F)
        }
        binding.btnArrow.setOnClickListener(onClick)
        binding.tvTitle.setOnClickListener(onClick)
    }

    /**
     * The old listener is detached first so that restoring the stored state reports no change.
     */
    private fun bindToggle(
        toggle: CompoundButton,
        visible: Boolean,
        type: PartialConsentType,
        id: Int,
        locked: Boolean,
        callback: PrivacyContract.PrivacyView
    ): CompoundButton.OnCheckedChangeListener? {
        // Also done before the visibility check, so a hidden toggle keeps no listener.
        toggle.setOnCheckedChangeListener(null)
        if (!visible) {
            toggle.visibility = View.GONE
            return null
        }
        toggle.visibility = View.VISIBLE
        // A locked toggle still shows its stored state but the user can't change it.
        toggle.isEnabled = !locked
        toggle.isChecked = callback.initIsConsented(type, id)
        val listener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            callback.initPartialConsent(type, id, isChecked)
        }
        toggle.setOnCheckedChangeListener(listener)
        return listener
    }

    override fun updateToggle(type: PartialConsentType, isConsented: Boolean) {
        // Every type other than StackLegInt goes to the consent toggle, including PurposeLegInt.
        val (toggle, listener) = if (type == PartialConsentType.StackLegInt) {
            binding.toggleLegInterest to legIntListener
        } else {
            binding.toggleConsent to consentListener
        }
        // The listener is detached around setChecked so the change coming from the details is not
        // sent back through initPartialConsent; a null listener, from a hidden toggle, leaves it
        // with none.
        toggle.setOnCheckedChangeListener(null)
        toggle.isChecked = isConsented
        toggle.setOnCheckedChangeListener(listener)
    }
}
