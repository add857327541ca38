/*
 * A RecyclerView row shows one privacy partner: its title, an expandable details section and
 * consent toggles. setPartner binds the row and wires click handlers as local functions. Those
 * functions share the local expanded, expandedHeight and cookiesExpanded variables, so every bind
 * starts from collapsed state with fresh closures. Expanding builds the purpose and retention rows
 * (initPurposeRetention) and the rich text (initPurposeTextView), measures vgPurposes and animates
 * its height through createAnimator. Toggles report to PrivacyContract.PrivacyView, and links go
 * through openWeb or the configured action callback.
 */
package com.lanrezo.cmplib.presentation.privacy.settings.vendors

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.cmplib.R
import com.lanrezo.cmplib.databinding.ItemPrivacyVendorBinding
import com.lanrezo.cmplib.databinding.ItemPrivacyVendorPurposeRetentionBinding
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.domain.privacy.ConsentVersion
import com.lanrezo.cmplib.domain.privacy.model.DataRetention
import com.lanrezo.cmplib.domain.privacy.model.Partner
import com.lanrezo.cmplib.domain.privacy.model.PrivacySettings
import com.lanrezo.cmplib.presentation.base.privacydialog.PrivacyMarkup
import com.lanrezo.cmplib.presentation.privacy.settings.PartialConsentType
import com.lanrezo.cmplib.presentation.privacy.settings.PrivacyContract
import com.lanrezo.cmplib.presentation.privacy.settings.vendors.cookies.CookiesFragment
import com.lanrezo.cmplib.presentation.touchdecorator.InterceptHyperlink
import com.lanrezo.cmplib.presentation.utils.SimpleAnimatorListener
import com.lanrezo.cmplib.presentation.utils.TextUtils
import com.lanrezo.cmplib.presentation.utils.TimeFormat
import com.lanrezo.cmplib.presentation.web.CustomTabActivityHelper
import timber.log.Timber

/**
 * Holders are recycled, so everything setPartner shows or hides must be set again on every bind
 * rather than assumed from the layout defaults.
 */
class VendorsPartnerHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val binding: ItemPrivacyVendorBinding = ItemPrivacyVendorBinding.bind(view)
    private val privacyMarkup = PrivacyMarkup(view.context)
    private var view: View = view
    /**
     * Last bound partner, which the purpose helpers read, so setPartner must assign it before any
     * expansion can run.
     */
    private var partner: Partner? = null
    /**
     * The animator currently driving vgPurposes height; createAnimator replaces it and its end
     * listener compares against it by identity.
     */
    private var animator: ValueAnimator? = null
    /**
     * Tapped links in the info text are not opened directly; the lambda forwards each url it
     * receives, with the context, to the action callback in cmpSettings.
     */
    private val movementMethod = InterceptHyperlink { url ->
        CMPDependencyResolverImpl.getInstance().cmpSettings.actionCallback.invoke(
            view.context,
            url
        )
    }


    fun setPartner(
        partner: Partner,
        info: String?,
        partialConsentCallback: PrivacyContract.PrivacyView?,
    ) {
        // Stored first because initPurposeRetention and initPurposeTextView read this field rather
        // than the parameter.
        this.partner = partner

        // Set vendor title
        binding.tvTitle.text = partner.title

        // Set animation
        var expanded = false
        var expandedHeight = 0
        val padding = view.context.resources.getDimensionPixelSize(R.dimen.grid_4)
        var cookiesExpanded = false
        // Cast throws if the holder's context is not a FragmentActivity; the fragment manager is
        // needed to host the cookies fragment.
        val activity = view.context as FragmentActivity

        // Toggles a CookiesFragment inside declaredCookiesFrame, tagged with the partner id so the
        // same tag finds it again for removal.
        fun onClickCookies() {
            if (cookiesExpanded) {
                activity.supportFragmentManager.findFragmentByTag(partner.id.toString())?.let {
                    activity.supportFragmentManager.beginTransaction().remove(it).commit()
                }
            } else {
                // If the partner has no storage disclosure URL, the elvis return leaves
                // onClickCookies before any commit, arrow rotation or state change.
                activity.supportFragmentManager.beginTransaction()
                    .add(
                        binding.declaredCookiesFrame.id, CookiesFragment.createInstance(
                            partner.deviceStorageDisclosureUrl ?: return
                        ), partner.id.toString()
                    ).commit()
            }

            // Width is capped at the constraint layout's width and height is unspecified, so the
            // measured height is the section's natural content height.
            binding.vgPurposes.measure(
                View.MeasureSpec.makeMeasureSpec(
                    binding.constraintLayout.measuredWidth,
                    View.MeasureSpec.AT_MOST
                ),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            // Only the target height is refreshed here; the running height is not animated, but a
            // later collapse starts from this value. If vgPurposes measures 400 px and grid_4 is
            // 32 px, the height becomes 432.
            expandedHeight = binding.vgPurposes.measuredHeight + padding
            cookiesExpanded = !cookiesExpanded
            binding.declaredCookiesArrow.animate().rotation(if (cookiesExpanded) 180F else 0F)
        }
        binding.declaredCookiesTitle.setOnClickListener { onClickCookies() }
        binding.declaredCookiesArrow.setOnClickListener { onClickCookies() }

        // Without a callback the row behaves as GDPR.
        val version = partialConsentCallback?.consentVersion ?: ConsentVersion.GDPR

        // Flips the details section between open and closed and rotates the arrow to match.
        fun onClick() {
            expanded = !expanded

            if (expanded) {
                // Content is rebuilt on every expansion and only when privacy data exists. The
                // retention column is filled only for GDPR.
                partialConsentCallback?.privacyData?.let {
                    initPurposeRetention(it, version == ConsentVersion.GDPR)
                    initPurposeTextView(it)
                    if (!partner.deviceStorageDisclosureUrl.isNullOrEmpty()) {
                        binding.declaredCookies.visibility = View.VISIBLE
                    }
                }

                // Measured while its layout height is still 0; the unspecified height spec lets it
                // report full content height anyway.
                binding.vgPurposes.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        binding.constraintLayout.measuredWidth,
                        View.MeasureSpec.AT_MOST
                    ),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )

                expandedHeight = binding.vgPurposes.measuredHeight + padding
                binding.vgPurposes.visibility = View.VISIBLE
                // Made visible before animating so the first frames at small heights are drawn.
                createAnimator(0, expandedHeight)
            } else {
                // Collapsing also closes the cookies fragment and resets its flag, so the next
                // expansion starts with cookies closed.
                activity.supportFragmentManager.findFragmentByTag(partner.id.toString())?.let {
                    activity.supportFragmentManager.beginTransaction().remove(it).commit()
                }
                cookiesExpanded = false
                // Animates down from the last measured height; vgPurposes is hidden only when this
                // animator ends as the current one.
                createAnimator(expandedHeight, 0)
            }

            binding.btnArrow.animate().rotation(if (expanded) 180F else 0F)

        }

        binding.tvTitle.setOnClickListener { onClick() }
        binding.btnArrow.setOnClickListener { onClick() }

        // Reset animation
        binding.btnArrow.rotation = 0F

        // Set stated purposes
        binding.purposesTextView.text = ""
        // Returns a recycled row to its collapsed state whatever the previous partner left behind.
        binding.vgPurposes.visibility = View.GONE
        binding.declaredCookies.visibility = View.GONE
        binding.vgPurposes.layoutParams.height = 0

        // Set LI toggle
        if (version == ConsentVersion.GDPR && (partner.legIntPurposes.isNotEmpty()) && partner.id > 0) {
            // The legitimate interest toggle needs GDPR, a registered vendor id above 0 and at
            // least one legitimate interest purpose.
            binding.toggleLegInterest.visibility = View.VISIBLE
            // The listener is detached before isChecked is set, so the programmatic state change
            // does not call initPartialConsent through a listener left from an earlier bind.
            binding.toggleLegInterest.setOnCheckedChangeListener(null)
            binding.toggleLegInterest.isChecked =
                partialConsentCallback?.initIsConsented(PartialConsentType.VendorLegInt, partner.id)
                    ?: false
            binding.toggleLegInterest.setOnCheckedChangeListener { _, isChecked ->
                partialConsentCallback?.initPartialConsent(
                    PartialConsentType.VendorLegInt,
                    partner.id,
                    isChecked
                )
            }
        } else {
            binding.toggleLegInterest.visibility = View.GONE
        }

        // Set consent toggle
        if (version == ConsentVersion.GDPR && (((partner.id > 0) && partner.purposes.isNotEmpty()) || (partner.gid > 0) || (partner.nid > 0))) {
            // id takes precedence, then gid, then nid. With id 0, gid 12 and nid 5, the toggle
            // uses NonTcfVendorConsent with 12.
            val id: Int
            val type: PartialConsentType
            if (partner.id > 0) {
                id = partner.id
                type = PartialConsentType.VendorConsent
            } else if (partner.gid > 0) {
                id = partner.gid
                type = PartialConsentType.NonTcfVendorConsent
            } else {
                id = partner.nid
                type = PartialConsentType.NonRegisteredVendorConsent
            }

            binding.toggleConsent.visibility = View.VISIBLE
            // The lock is queried with VendorConsent and -1 whatever type was chosen above; a null
            // callback means unlocked.
            val locked =
                partialConsentCallback?.isLocked(PartialConsentType.VendorConsent, -1) ?: false

            binding.toggleConsent.isEnabled = !locked

            // Same detach and reattach order as the legitimate interest toggle, for the same
            // reason.
            binding.toggleConsent.setOnCheckedChangeListener(null)
            binding.toggleConsent.isChecked =
                partialConsentCallback?.initIsConsented(type, id) ?: false
            binding.toggleConsent.setOnCheckedChangeListener { _, isChecked ->
                partialConsentCallback?.initPartialConsent(type, id, isChecked)
            }

            // The explanatory text appears only when the toggle is locked and info was supplied;
            // it goes through PrivacyMarkup with the intercepting movement method.
            if (locked && info != null) {
                binding.info.visibility = View.VISIBLE
                binding.info.movementMethod = movementMethod
                binding.info.text = privacyMarkup.process(info)

            } else {
                binding.info.visibility = View.GONE
            }

        } else {
            binding.toggleConsent.visibility = View.GONE
            binding.info.visibility = View.GONE
        }
    }

    /**
     * The field is cleared before cancelling. cancel() also fires the old animator's
     * onAnimationEnd, and because the field no longer points at that animator, it cannot hide
     * vgPurposes under the new animation.
     */
    private fun createAnimator(startY: Int, endY: Int) {
        val previousAnimator = animator
        animator = null
        previousAnimator?.cancel()
        val newAnimator = ValueAnimator.ofFloat(startY.toFloat(), endY.toFloat())
        newAnimator?.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                // Transient state stops RecyclerView from recycling this view while its height is
                // changing.
                view.setHasTransientState(true)
            }

            override fun onAnimationEnd(animation: Animator) {
                view.setHasTransientState(false)
                newAnimator.removeAllListeners()
                // Hides the section only after a collapse that is still the current animation; a
                // superseded collapse leaves visibility alone.
                if (endY == 0 && animator === newAnimator) {
                    binding.vgPurposes.visibility = View.GONE
                }
            }
        })
        // Each frame applies the animated height and requests layout on both sections.
        newAnimator?.addUpdateListener {
            // The float value is truncated, so 431.7 gives a height of 431 px.
            binding.vgPurposes.layoutParams.height = (it.animatedValue as Float).toInt()
            binding.vgPurposes.requestLayout()
            binding.declaredCookies.requestLayout()
        }
        newAnimator?.start()
        animator = newAnimator
    }

    /**
     * Builds the purpose table: a bold header, one row per purpose with its retention, then a
     * spacer and the special purposes group.
     */
    private fun initPurposeRetention(data: PrivacySettings, showRetention: Boolean) {
        // Cleared first so that expanding again does not append duplicate rows.
        binding.purposesRetention.removeAllViews()
        partner?.let { partner ->
            if (partner.purposes.isNotEmpty() && data.groupPurposeLabel != null) {
                binding.purposesRetention.addView(
                    createRetentionItem(data.groupPurposeLabel, if (showRetention) "Retention" else "", true)
                )
                for (purposeId in partner.purposes) {

                    // Ids that purposeById cannot resolve are skipped silently.
                    data.purposes.purposeById(purposeId.toInt())?.let { purpose ->
                        val retention = purposeRetention(partner.dataRetention, purpose.id)
                        binding.purposesRetention.addView(createRetentionItem(purpose.name,
                            if (showRetention)retention else ""))
                    }
                }
            }

            if (partner.specialPurposes.isNotEmpty() && data.groupSpecialPurposesLabel != null) {

                if (partner.purposes.isNotEmpty()) {
                    // A spacer of grid_1 height separates the groups only when the partner also
                    // has standard purposes.
                    binding.purposesRetention.addView(View(itemView.context).apply {
                        layoutParams = LinearLayout.LayoutParams(0, itemView.resources.getDimensionPixelSize(R.dimen.grid_1))
                    })
                }

                // The Retention heading goes on this header only when the standard purposes
                // header, which would carry it, is absent.
                binding.purposesRetention.addView(
                    createRetentionItem(data.groupSpecialPurposesLabel, if (partner.purposes.isEmpty()) {"Retention"} else "", true)
                )

                for (purposeId in partner.specialPurposes) {

                    data.purposes.specialPurposeById(purposeId.toInt())?.let { purpose ->
                        val retention = spPurposeRetention(partner.dataRetention, purpose.id)
                        binding.purposesRetention.addView(createRetentionItem(purpose.name, retention))
                    }
                }
            }
        }
    }

    /**
     * Each row is inflated without a parent, so it takes the default layout params that addView
     * gives it.
     */
    private fun createRetentionItem(name: String?, value: String?, bold: Boolean = false) =
        ItemPrivacyVendorPurposeRetentionBinding.inflate(LayoutInflater.from(view.context))
            .apply {
                tvTitle.text = name
                tvRetention.text = value
                if (bold) {
                    tvTitle.typeface = Typeface.DEFAULT_BOLD
                    tvRetention.typeface = Typeface.DEFAULT_BOLD
                }
            }
            .root

    /**
     * Text order is legitimate interest purposes, features, special features, data categories, the
     * privacy policy link, an optional legitimate interest link and the cookie age. Each group is
     * added only when the partner has entries and the label exists.
     */
    private fun initPurposeTextView(data: PrivacySettings) {
        // Needed so the ClickableSpans below receive taps.
        binding.purposesTextView.movementMethod = LinkMovementMethod.getInstance()

        val builder = SpannableStringBuilder()
        var start: Int

        partner?.let { partner ->
            if (partner.legIntPurposes.isNotEmpty() && data.groupLegPurposeLabel != null) {
                // Each bold header span runs from the header's start through its trailing newline.
                start = builder.length
                builder.append(data.groupLegPurposeLabel).append("\n")
                builder.setSpan(
                    StyleSpan(Typeface.BOLD), start, builder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

                for (purposeId in partner.legIntPurposes) {
                    data.purposes.purposeById(purposeId.toInt())?.let { purpose ->
                        builder.append("- ").append(purpose.name).append("\n")
                    }
                }
            }

            if (partner.features.isNotEmpty() && data.groupFeaturesLabel != null) {
                start = builder.length
                builder.append(data.groupFeaturesLabel).append("\n")
                builder.setSpan(
                    StyleSpan(Typeface.BOLD), start, builder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

                for (featureId in partner.features) {
                    data.purposes.featureById(featureId.toInt())?.let { feature ->
                        builder.append("- ").append(feature.name).append("\n")
                    }
                }
            }

            if (partner.specialFeatures.isNotEmpty() && data.groupSpecialFeaturesLabel != null) {
                start = builder.length
                builder.append(data.groupSpecialFeaturesLabel).append("\n")
                builder.setSpan(
                    StyleSpan(Typeface.BOLD), start, builder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

                for (featureId in partner.specialFeatures) {
                    data.purposes.specialFeatureById(featureId.toInt())?.let { specialFeature ->
                        builder.append("- ").append(specialFeature.name).append("\n")
                    }
                }
            }

            if (partner.dataCategories.isNotEmpty() && data.groupDataCategoriesLabel != null) {
                // An extra blank line sets the data categories group apart from the lists above
                // it.
                builder.append("\n")
                start = builder.length
                builder.append(data.groupDataCategoriesLabel).append("\n")
                builder.setSpan(
                    StyleSpan(Typeface.BOLD), start, builder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

                for (dataCategoryId in partner.dataCategories) {
                    data.purposes.dataCategoryById(dataCategoryId.toInt())?.let { dataCategory ->
                        builder.append("\n")
                        // Only the category name is bold; the description follows on its own line
                        // in normal weight.
                        start = builder.length
                        builder.append(dataCategory.name)
                        builder.setSpan(
                            StyleSpan(Typeface.BOLD), start, builder.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        builder.append("\n").append(dataCategory.description).append("\n")
                    }
                }
            }

            // Adding privacy policy link to the end
            start = builder.length
            // start is not moved past this point, so the later colour span covers both the privacy
            // link and the optional legitimate interest link.
            builder.append('\n').append(view.context.getString(R.string.privacy_policy)).append('\n')
            // The clickable range includes the surrounding newlines, so taps on those line ends
            // also open the privacy URL.
            builder.setSpan(object : ClickableSpan() {

                override fun onClick(widget: View) {
                    openWeb(partner.privacyUrl)
                }

            }, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            // Adding legitimate interest link
            if (!partner.legIntUrl.isNullOrEmpty()) {
                // A separate start index keeps start at the privacy link for colouring.
                val legIntStart = builder.length
                builder.append('\n').append(view.context.getString(R.string.legitimate_interest_claim)).append('\n')

                builder.setSpan(object : ClickableSpan() {

                        override fun onClick(widget: View) {
                            openWeb(partner.legIntUrl)
                        }

                    }, legIntStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            // Colouring all links, from the privacy policy link to the end
            builder.setSpan(
                ForegroundColorSpan(ResourcesCompat.getColor(view.resources, R.color.news_blue, null)),
                start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // Adding cookie age info line
            if ((partner.cookieMaxAgeSeconds ?: 0L) > 0L) {
                // Shown only when the maximum age is above 0, with null counted as 0. The bold
                // span covers the age line and the storage line. A value of true for isUsesCookies
                // selects usesOtherStorage; false or null selects notUsesOtherStorage.
                builder.append('\n')
                start = builder.length
                builder.append(view.context.getString(R.string.maximum_cookie_life))
                        .append(" ").append(TimeFormat.formatSeconds(partner.cookieMaxAgeSeconds ?: 0L))
                        .append('\n').append(if (partner.isUsesCookies == true) view.context.getString(R.string.usesOtherStorage) else view.context.getString(R.string.notUsesOtherStorage))
                builder.setSpan(
                    StyleSpan(Typeface.BOLD), start, builder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        // With no bound partner, the builder stays empty and the text is cleared.
        binding.purposesTextView.text = builder
    }

    private fun openWeb(privacyUrl: String?) {
        // If url is empty, nothing will happen
        if (privacyUrl == null || TextUtils.isEmpty(privacyUrl)) {
            return
        }

        var url = privacyUrl

        // If no scheme passed we will assume it's http
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = "http://$url"
        }

        // Launch failures are logged with the URL and not rethrown, so a bad link cannot crash the
        // list.
        try {
            CustomTabActivityHelper.launchCustomTabWithUrl(view.context, url, 0)
        } catch (e: Exception) {
            Timber.e(e, "Privacy url failed: %s", url)
        }
    }

    /**
     * Looks up the purpose id as a string key. If that key is missing, it falls back to
     * stdRetention, and then to 0. With purposes holding 30 for "3", id 3 gives formatDays(30).
     */
    private fun purposeRetention(dataRetention: DataRetention?, id: Int): String {
        val retention = dataRetention?.purposes?.get(id.toString()) ?: dataRetention?.stdRetention
        return TimeFormat.formatDays(retention ?: 0)
    }

    /**
     * Same lookup as purposeRetention, but keyed into the special purposes map, with the same
     * fallback to stdRetention and then 0.
     */
    private fun spPurposeRetention(dataRetention: DataRetention?, id: Int): String {
        val retention = dataRetention?.specialPurposes?.get(id.toString()) ?: dataRetention?.stdRetention
        return TimeFormat.formatDays(retention ?: 0)
    }
}
