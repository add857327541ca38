/*
 * Lists the purposes of one stack as expandable rows. Each row has a consent toggle, plus a
 * legitimate-interest toggle when the purpose has one. Purpose ids come from the stack item and
 * are resolved through privacySettings. A toggle change is reported to the PrivacyView callback,
 * which is then asked for the stack's new state so that purposeHolderView can refresh the
 * stack-level toggle. Tapping the title or the arrow expands a description built from the purpose
 * text, optional illustrations, a bold vendor caption and vendor lines that SpecialPurposesView
 * appends.
 */
package com.lanrezo.cmplib.presentation.privacy.settings.purposes.specialpurposes

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.cmplib.R
import com.lanrezo.cmplib.databinding.ItemSpecialPurposeBinding
import com.lanrezo.cmplib.domain.privacy.model.PrivacySettings
import com.lanrezo.cmplib.domain.privacy.model.Purpose
import com.lanrezo.cmplib.presentation.privacy.settings.PartialConsentType
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyContract
import com.lanrezo.cmplib.presentation.privacy.settings.purposes.PurposeHolderView
import com.lanrezo.cmplib.presentation.privacy.settings.purposes.PurposeItemType
import com.lanrezo.cmplib.presentation.privacy.settings.purposes.PurposePageItem
import com.lanrezo.cmplib.presentation.privacy.settings.purposes.hasLegitimateInterest

class SpecialPurposesAdapter(
    val purposeHolderView: PurposeHolderView,
    val partialConsentCallback: PrivacyContract.PrivacyView,
    val privacySettings: PrivacySettings,
    val stackItem: PurposePageItem.StackItem,
    val specialPurposesView: SpecialPurposesView,
) : RecyclerView.Adapter<SpecialPurposesAdapter.SpecialPurposesViewHolder>() {

    /**
     * Adapter positions map one to one onto this list, so the item count and each bind read it by
     * index.
     */
    private val purposesIds: List<Int> = stackItem.stack.purposes

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialPurposesViewHolder {
        val itemBinding =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_special_purpose,
                parent,
                false
            )
        return SpecialPurposesViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: SpecialPurposesViewHolder, position: Int) {
        val purposeId = purposesIds[position]
        val purpose = privacySettings.purposes.purposeById(purposeId)
        // When no purpose matches the id, setData is not called and the row is left as it is.
        if (purpose == null) {
            return
        }
        holder.setData(purpose)
    }

    override fun getItemCount(): Int {
        return purposesIds.size
    }

    inner class SpecialPurposesViewHolder(var itemSpecialPurposesView: View) :
        RecyclerView.ViewHolder(itemSpecialPurposesView) {

        private val binding = ItemSpecialPurposeBinding.bind(itemSpecialPurposesView)

        fun setData(purpose: Purpose) {
            binding.purposesTitle.text = purpose.name
            // Wraps the purpose as a page item of type Purpose so the toggle and dropdown helpers
            // can use the page-item checks such as hasConsent and hasLegitimateInterest.
            val purposePageItem = PurposePageItem.PurposeItem(
                purpose,
                PurposeItemType.Purpose,
                0
            )
            initToggles(purposePageItem)
            bindTitleAndDropDownOnClickListener(purposePageItem, privacySettings)
        }

        private fun initToggles(purpose: PurposePageItem) {
            // A purpose without consent hides its toggle with GONE. A missing legitimate-interest
            // toggle uses INVISIBLE, so it still takes its space in the row.
            if (purpose.type.hasConsent()) {
                bindToggle(
                    purpose.id,
                    PartialConsentType.Purpose,
                    binding.purposeConsent
                )
                binding.purposeConsent.visibility = View.VISIBLE
            } else {
                binding.purposeConsent.visibility = View.GONE
            }
            if (purpose.hasLegitimateInterest()) {
                bindToggle(
                    purpose.id,
                    PartialConsentType.PurposeLegInt,
                    binding.purposeLegInterest
                )
                binding.purposeLegInterest.visibility = View.VISIBLE
            } else {
                binding.purposeLegInterest.visibility = View.INVISIBLE
            }
        }

        private fun bindToggle(
            purposeItemId: Int,
            partialConsentType: PartialConsentType,
            toggle: SwitchCompat
        ) {
            // A locked entry stays visible but is disabled, so the user cannot change it.
            val isLocked =
                partialConsentCallback.isLocked(partialConsentType, purposeItemId)
            toggle.isEnabled = !isLocked
            // The listener is cleared before isChecked is set. Otherwise restoring the stored
            // state on a recycled row would fire the earlier row's listener and record a consent
            // change the user never made.
            toggle.setOnCheckedChangeListener(null)
            toggle.isChecked = partialConsentCallback.initIsConsented(
                partialConsentType,
                purposeItemId
            )
            // After the purpose's change is saved, the callback is asked again for the enclosing
            // stack's state, since one purpose change can flip the stack-level consent. The view
            // id of the toggle that fired chooses whether Stack or StackLegInt is refreshed.
            toggle.setOnCheckedChangeListener { _, isChecked ->
                partialConsentCallback.initPartialConsent(
                    partialConsentType,
                    purposeItemId,
                    isChecked
                )
                if (toggle.id == R.id.purposeConsent) {
                    val isConsented = partialConsentCallback.initIsConsented(
                        PartialConsentType.Stack,
                        stackItem.id
                    )
                    purposeHolderView.updateToggle(PartialConsentType.Stack, isConsented)
                } else if (toggle.id == R.id.purposeLegInterest) {
                    val isConsented = partialConsentCallback.initIsConsented(
                        PartialConsentType.StackLegInt,
                        stackItem.id
                    )
                    purposeHolderView.updateToggle(
                        PartialConsentType.StackLegInt,
                        isConsented
                    )
                }
            }
        }

        private fun bindTitleAndDropDownOnClickListener(
            purposeItem: PurposePageItem.PurposeItem,
            privacySettings: PrivacySettings
        ) {
            // The open state lives in this closure for each bind, so every rebind starts
            // collapsed: the description is hidden, any running arrow animation is stopped and the
            // arrow is reset to 0 degrees.
            var dropDownOpenOrClose = false
            binding.purposesLegalDescriptionTextView.visibility = View.GONE
            binding.purposesDropDown.animate().cancel()
            binding.purposesDropDown.rotation = 0f
            val listener =
                View.OnClickListener {
                    dropDownOpenOrClose = !dropDownOpenOrClose
                    if (dropDownOpenOrClose) {
                        // The text is rebuilt on each open in this order: description, a blank
                        // line, then the illustrations label and the illustrations each followed
                        // by a blank line when illustrations are not blank, then the vendor
                        // caption.
                        val spannableStringBuilder = SpannableStringBuilder()
                        spannableStringBuilder.append(purposeItem.purpose.description)
                        spannableStringBuilder.append("\n\n")
                        if (!purposeItem.purpose.illustrations.isNullOrBlank()) {
                            spannableStringBuilder.append(privacySettings.illustrationsLabel)
                                .append("\n\n")
                            spannableStringBuilder.append(purposeItem.purpose.illustrations)
                                .append("\n\n")
                        }
                        val strongSpan = StyleSpan(Typeface.BOLD)
                        // boldStart marks where the caption begins, so the bold span covers only
                        // the caption, from that offset to the builder's current end. Because the
                        // span is INCLUSIVE_EXCLUSIVE, the newline and vendor text appended
                        // afterwards are not bold.
                        var boldStart = spannableStringBuilder.length
                        spannableStringBuilder.append(purposeItem.purpose.vendorCaption)
                        spannableStringBuilder.setSpan(
                            strongSpan,
                            boldStart,
                            spannableStringBuilder.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        spannableStringBuilder.append("\n")
                        // Vendor entries are appended by SpecialPurposesView into the same
                        // builder, after the caption and its newline.
                        specialPurposesView.createPurposeVendors(
                            purposeItem,
                            spannableStringBuilder,
                            privacySettings
                        )
                        binding.purposesLegalDescriptionTextView.text = spannableStringBuilder
                        // Measures the text view with the row's measured width as the upper bound
                        // and no height limit, so the wrapped text has a size before it becomes
                        // visible.
                        binding.purposesLegalDescriptionTextView.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                itemSpecialPurposesView.measuredWidth,
                                View.MeasureSpec.AT_MOST
                            ),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        )
                        // Lets any clickable spans in the built text respond to taps.
                        binding.purposesLegalDescriptionTextView.movementMethod =
                            LinkMovementMethod.getInstance()
                        binding.purposesLegalDescriptionTextView.visibility = View.VISIBLE
                    } else {
                        binding.purposesLegalDescriptionTextView.visibility = View.GONE
                    }
                    // The arrow animates to 180 degrees when the row opens and back to 0 when it
                    // closes.
                    binding.purposesDropDown.animate()
                        .rotation(if (dropDownOpenOrClose) 180f else 0f)
                }
            // The title and the arrow share one listener, so both flip the same open state.
            binding.purposesDropDown.setOnClickListener(listener)
            binding.purposesTitle.setOnClickListener(listener)
        }
    }
}
