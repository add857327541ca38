/*
 * Builds the detail page for one purpose-page entry: a stack gets its description and a list of
 * per-purpose rows, and any other entry gets one text block with its description, illustrations,
 * caption and tappable vendor names. The host activity, cast to the privacy view in onAttach,
 * supplies the settings in onViewCreated, and nothing is drawn when they are null. The page item
 * travels in the arguments bundle, which newInstance fills and onCreateView reads, so the fragment
 * must be made through newInstance. Vendor names open their privacy url in a custom tab, and the
 * vendor block gets a fixed 24 dp line height.
 */
package com.lanrezo.cmplib.presentation.privacy.settings.purposes.specialpurposes

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.LineHeightSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.cmplib.R
import com.lanrezo.cmplib.databinding.FragmentSpecialPurposesBinding
import com.lanrezo.cmplib.domain.privacy.model.Partner
import com.lanrezo.cmplib.domain.privacy.model.PrivacySettings
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyContract
import com.lanrezo.cmplib.presentation.privacy.settings.purposes.PurposeHolderView
import com.lanrezo.cmplib.presentation.privacy.settings.purposes.PurposeItemType
import com.lanrezo.cmplib.presentation.privacy.settings.purposes.PurposePageItem
import com.lanrezo.cmplib.presentation.utils.TextUtils
import com.lanrezo.cmplib.presentation.web.CustomTabActivityHelper
import kotlin.math.roundToInt
import timber.log.Timber

// The default gives the no-argument constructor the system uses to restore the fragment; a
// restored one has no row, and its row removes it when bound again.
class SpecialPurposesFragment(val purposeHolderView: PurposeHolderView? = null) : Fragment(),
    SpecialPurposesView {

    /**
     * Set in onCreateView; like the two fields below it is lateinit, so reading it before it is
     * set throws.
     */
    private lateinit var binding: FragmentSpecialPurposesBinding
    private lateinit var purposePageItem: PurposePageItem
    /**
     * The host activity, which supplies privacyData and is passed on to the stack adapter.
     */
    private lateinit var partialConsentCallback: PrivacyContract.PrivacyView

    companion object {
        /**
         * The same key is written by newInstance and read back in onCreateView.
         */
        const val ARGUMENT_KEY = "purpose_item"
        fun newInstance(
            purposePageItem: PurposePageItem,
            purposeHolderView: PurposeHolderView
        ): Fragment {
            val specialPurposesFragment = SpecialPurposesFragment(purposeHolderView)
            val args = Bundle()
            // Stored in the arguments, so the item is restored with the fragment, while the holder
            // view given to the constructor is not.
            args.putSerializable(ARGUMENT_KEY, purposePageItem)
            specialPurposesFragment.arguments = args
            return specialPurposesFragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement PrivacyContract.PrivacyView.
        this.partialConsentCallback = context as PrivacyContract.PrivacyView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Fails with a cast error when the arguments lack this key, as on a fragment not made by
        // newInstance.
        purposePageItem =
            arguments?.get(ARGUMENT_KEY) as PurposePageItem

        binding = FragmentSpecialPurposesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without settings the page stays blank.
        val data = partialConsentCallback.privacyData
        if (data != null) {
            createSpecialPurposesFragment(data)
        }
    }

    /**
     * Walks only the row views the layout manager has attached and sets their consent or
     * leg-interest switch; a toggle with any other id changes nothing.
     */
    fun setAllToggleStatus(toggle: CompoundButton, isChecked: Boolean) {
        binding.specialPurposesList.layoutManager?.let { layoutManager ->
            val count = layoutManager.childCount
            for (i in 0 until count) {
                val listItem = layoutManager.getChildAt(i) ?: continue
                when (toggle.id) {
                    R.id.toggleConsent -> {
                        val purposeConsent = listItem.findViewById<SwitchCompat>(R.id.purposeConsent)
                        purposeConsent.isChecked = isChecked
                    }
                    R.id.toggleLegInterest -> {
                        val purposeLegInterest =
                            listItem.findViewById<SwitchCompat>(R.id.purposeLegInterest)
                        // Rows whose leg-interest switch is hidden keep their state.
                        if (purposeLegInterest.visibility == View.VISIBLE) {
                            purposeLegInterest.isChecked = isChecked
                        }
                    }
                }
            }
        }
    }

    private fun createSpecialPurposesFragment(privacySettings: PrivacySettings) {
        when (purposePageItem) {
            is PurposePageItem.StackItem -> {
                // A fragment restored without its holder view leaves a stack page empty.
                val purposeHolderView = purposeHolderView ?: return
                binding.specialPurposesList.visibility = View.VISIBLE
                binding.purposeItemDescription.text =
                    (purposePageItem as PurposePageItem.StackItem).stack.description

                val adapter = SpecialPurposesAdapter(
                    purposeHolderView,
                    partialConsentCallback,
                    privacySettings,
                    purposePageItem as PurposePageItem.StackItem,
                    this
                )
                // The adapter gets this fragment as its last argument.
                binding.specialPurposesList.layoutManager = LinearLayoutManager(context)
                binding.specialPurposesList.adapter = adapter
            }
            is PurposePageItem.PurposeItem -> {
                binding.specialPurposesList.visibility = View.GONE

                with(SpannableStringBuilder()) {
                    val purpose = (purposePageItem as PurposePageItem.PurposeItem).purpose
                    // Each section ends with a blank line, so the vendor list starts two line
                    // breaks after the last section.
                    append(purpose.description).append("\n\n")

                    if (!purpose.illustrations.isNullOrBlank()) {
                        append(privacySettings.illustrationsLabel).append("\n\n")
                        append(purpose.illustrations).append("\n\n")
                    }

                    if (!purpose.vendorCaption.isNullOrBlank()) {
                        append(purpose.vendorCaption).append("\n\n")
                    }

                    // Dispatches to the interface method below, which appends the vendor names to
                    // this builder.
                    createPurposeVendors(purposePageItem, this, privacySettings)

                    // Needed for taps on the ClickableSpans added by createPurposeVendors to reach
                    // onClick.
                    binding.purposeItemDescription.movementMethod = LinkMovementMethod.getInstance()
                    binding.purposeItemDescription.text = this
                    // DPAD right moves focus to purposeTitleTv in the host activity; returning
                    // false still lets the view handle the key as usual.
                    binding.purposeItemDescription.setOnKeyListener { _, keyCode, _ ->
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            val activity = binding.purposeItemDescription.context as? Activity
                            activity?.findViewById<View?>(R.id.purposeTitleTv)?.requestFocus()
                        }
                        return@setOnKeyListener false
                    }
                }
            }
        }
    }

    override fun createPurposeVendors(
        purposePageItem: PurposePageItem,
        sb: SpannableStringBuilder,
        privacySettings: PrivacySettings
    ) {
        // Chooses which vendors belong on this page from the item's type and id.
        val partnerFilter = purposePageItem.resolveFilter()
        // Vendor text starts here, so the line-height span below covers only the vendor lines and
        // not the description.
        val vendorsStart = sb.length
        privacySettings.vendors.forEach { group ->
            group.list.filter(partnerFilter).forEach { vendor ->
                val start = sb.length
                sb.append(vendor.title).append("  ")
                // The span covers the title but not the two trailing spaces: a four-character
                // title appended at 10 takes 10 to 16, and the span runs 10 to 14.
                sb.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // A vendor without a privacy url ignores the tap.
                        vendor.privacyUrl?.run { openWeb(this) }
                    }
                }, start, sb.length - 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }
        sb.setSpan(object : LineHeightSpan {
            override fun chooseHeight(
                text: CharSequence?,
                start: Int,
                end: Int,
                spanstartv: Int,
                lineHeight: Int,
                fm: Paint.FontMetricsInt
            ) {
                // Scales ascent and descent so each line is 24 dp tall while keeping their
                // proportion; at density 2 with ascent -20 and descent 5, height 25, margin 48,
                // ratio 1.92, descent becomes 10 and ascent -38. A zero or negative height is left
                // as is.
                val originHeight = fm.descent - fm.ascent
                if (originHeight > 0) {
                    val margin = (24 * resources.displayMetrics.density).roundToInt()
                    val ratio = margin * 1.0f / originHeight
                    fm.descent = (fm.descent * ratio).roundToInt()
                    fm.ascent = fm.descent - margin
                }
            }
        }, vendorsStart, sb.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
    }

    /**
     * Purpose and CcpaPurpose match partners listing the id as a consent or legitimate-interest
     * purpose; the other types each check a single list.
     */
    private fun PurposePageItem.resolveFilter(): (Partner) -> Boolean =
        when (type) {
            PurposeItemType.Feature -> { p: Partner -> p.features.contains(id) }
            PurposeItemType.SpecialFeature -> { p: Partner -> p.specialFeatures.contains(id) }
            PurposeItemType.Purpose,
            PurposeItemType.CcpaPurpose -> { p: Partner ->
                p.purposes.contains(id) || p.legIntPurposes.contains(id)
            }
            PurposeItemType.SpecialPurpose -> { p: Partner -> p.specialPurposes.contains(id) }
            // A stack matches partners whose consent purposes share any id with the stack's
            // purposes, so stack purposes [1, 2] and partner purposes [2, 7] match through 2;
            // legitimate-interest purposes are not checked here.
            PurposeItemType.Stack -> { p: Partner -> p.purposes.intersect((this@resolveFilter as PurposePageItem.StackItem).stack.purposes.toSet()).isNotEmpty() }
            PurposeItemType.DataCategory -> { p: Partner -> p.dataCategories.contains(id) }
        }

    private fun openWeb(url: String) {
        // An empty url does nothing.
        if (TextUtils.isEmpty(url)) {
            return
        }

        // Prefix a scheme when the url has none
        val link = if (!url.startsWith("https://") && !url.startsWith("http://")) {
            "http://$url"
        } else {
            url
        }

        // Launch errors are logged with the raw url rather than thrown, so a bad link leaves the
        // page as it was.
        try {
            CustomTabActivityHelper.launchCustomTabWithUrl(activity as Context?, link, 0)
        } catch (e: Exception) {
            Timber.e(e, "Privacy url failed: %s", url)
        }
    }
}
