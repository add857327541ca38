/*
 * Holds a user's TCF choices as sets of ids for each PartialConsentType. At construction the sets
 * are seeded from stored TC, AC and NRV strings; if the TC string can't be decoded, defaults are
 * derived from the privacy data. UI toggles go through setConsent and the allow/reject helpers,
 * which keep items locked by "premium" restrictions switched on for a locked user. build,
 * buildAcString and buildNrvString rewrite their encoders from the current sets, so they can be
 * called again after further changes. hasConsent, isRejectAll and checkConsentValidForUserStatus
 * read the same sets.
 */
package com.lanrezo.cmplib.domain.privacy

import com.lanrezo.cmplib.CMPUserStatus
import com.lanrezo.cmplib.dependency.CMPDependencyResolverImpl
import com.lanrezo.cmplib.domain.privacy.model.Partner
import com.lanrezo.cmplib.domain.privacy.model.PrivacyData
import com.lanrezo.cmplib.domain.privacy.model.Purpose
import com.lanrezo.cmplib.domain.privacy.model.purposeHasLegInt
import com.lanrezo.cmplib.presentation.privacy.settings.ConsentScreen
import com.lanrezo.cmplib.presentation.privacy.settings.PartialConsentType
import com.iabtcf.decoder.TCString
import com.iabtcf.encoder.PublisherRestrictionEntry
import com.iabtcf.encoder.TCStringEncoder
import com.iabtcf.utils.BitSetIntIterable
import com.iabtcf.v2.RestrictionType
import timber.log.Timber
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * Maps the same-named PartialConsentType kinds to ConsentType; any other kind, such as AllOn or
 * NonTcfVendorConsent, gives null, which isLocked treats as never locked.
 */
internal fun PartialConsentType.getToConsentType(): ConsentType? = when (this) {
    PartialConsentType.Stack -> ConsentType.Stack
    PartialConsentType.StackLegInt -> ConsentType.StackLegInt
    PartialConsentType.Purpose -> ConsentType.Purpose
    PartialConsentType.PurposeLegInt -> ConsentType.PurposeLegInt
    PartialConsentType.VendorConsent -> ConsentType.VendorConsent
    PartialConsentType.VendorLegInt -> ConsentType.VendorLegInt
    PartialConsentType.SpecialFeature -> ConsentType.SpecialFeature
    else -> null
}

class GDPRConsentModel(
    private val privacyData: PrivacyData,
    private val consentScreen: ConsentScreen,
    consentString: String? = null,
    acString: String? = null,
    nrvString: String? = null
) {
    /**
     * Current choices, where each key holds the ids switched on. init gives every
     * PartialConsentType entry an empty set first, so later lookups always find one.
     */
    private val consents = mutableMapOf<PartialConsentType, MutableSet<Int>>()
    private val builder: TCStringEncoder.Builder
    private val acStringBuilder: ACString.Builder
    private val nrvStringBuilder: NRVString.Builder
    /**
     * Items a locked user can't switch off; assigned by initMandatoryConsents, which init runs
     * before createNewTCBuilder and isLocked read it.
     */
    private lateinit var mandatoryConsents: Set<ConsentItem>

    init {
        PartialConsentType.entries.forEach {
            consents[it] = mutableSetOf()
        }

        initMandatoryConsents(privacyData)

        // A stored TC string seeds the sets through decode; when decoding throws, a fresh builder
        // with defaults is used, and the error is logged only if a string was passed.
        val decodedBuilder = try {
            decode(consentString)
        } catch (e: Exception) {
            consentString?.let { Timber.e(e, "TCF Decoding failed - $it") }
            createNewTCBuilder()
        }

        // Header fields are overwritten on either builder, so version, screen and list versions
        // come from the current privacy data, not from the stored string.
        builder = decodedBuilder.initTCStringParams()

        acStringBuilder = try {
            // A missing AC string gives an empty builder, and a readable one adds its vendor ids
            // to NonTcfVendorConsent; on a parse failure the set stays as it was and an empty
            // builder is used.
            if (acString == null) {
                ACString.newBuilder()
            } else {
                val decoded = ACString.decode(acString)
                consents[PartialConsentType.NonTcfVendorConsent]?.addAll(decoded.vendors)
                decoded.newBuilder()
            }
        } catch (e: Exception) {
            Timber.w("Failed to parse AC String: ${e.message}")
            ACString.newBuilder()
        }

        nrvStringBuilder = try {
            // Same handling as the AC string, applied to NonRegisteredVendorConsent.
            if (nrvString == null) {
                NRVString.newBuilder()
            } else {
                val decoded = NRVString.decode(nrvString)
                consents[PartialConsentType.NonRegisteredVendorConsent]?.addAll(decoded.vendors)
                decoded.newBuilder()
            }
        } catch (e: Exception) {
            Timber.w("Failed to parse NRV String: ${e.message}")
            NRVString.newBuilder()
        }
    }

    /**
     * Builds mandatory items from purposesStacks entries whose consent or legInt restriction is
     * "premium"; entries of other types are ignored. A premium stack also adds its member
     * purposes: stack 3 with purposes [1, 2] and consent "premium" yields Stack 3, Purpose 1 and
     * Purpose 2.
     */
    private fun initMandatoryConsents(privacyData: PrivacyData) {
        // The field is assigned before the set is filled; both names refer to the same object, so
        // readers see the filled set.
        val set = mutableSetOf<ConsentItem>().also { mandatoryConsents = it }
        privacyData.privacySettings.purposes.purposesStacks.forEach { purpose ->
            when (purpose.type) {
                "purpose" -> {
                    // If receiving a premium restrictedPurpose from the backend, then we consider it as a mandatory consent
                    if (purpose.restriction.consent == "premium") set += ConsentItem(ConsentType.Purpose, purpose.id)
                    if (purpose.restriction.legInt == "premium") set += ConsentItem(ConsentType.PurposeLegInt, purpose.id)
                }

                "specialFeature" -> {
                    // If receiving a premium restrictedPurpose from the backend, then we consider it as a mandatory consent
                    if (purpose.restriction.consent == "premium") set += ConsentItem(ConsentType.SpecialFeature, purpose.id)
                }

                "stack" -> {
                    if (purpose.restriction.consent == "premium") {
                        val consentItem = ConsentItem(ConsentType.Stack, purpose.id)
                        set += consentItem
                        addStackPurposes(set, consentItem)
                    }
                    if (purpose.restriction.legInt == "premium") {
                        val consentItem = ConsentItem(ConsentType.StackLegInt, purpose.id)
                        set += consentItem
                        addStackPurposes(set, consentItem)
                    }
                }
            }
        }
    }

    /**
     * Finds the stack by id in the stacks list, and an unknown id adds nothing. Stack members
     * become Purpose items, StackLegInt members become PurposeLegInt items, and other kinds are
     * ignored.
     */
    private fun addStackPurposes(mandatoryConsents: MutableSet<ConsentItem>, consentItem: ConsentItem) {
        when (consentItem.consentType) {
            ConsentType.Stack, ConsentType.StackLegInt -> {
                // Find stack from stacks list to get the linked purposes
                val stack = privacyData.privacySettings.purposes.stacks.find { it.id == consentItem.id }
                stack?.purposes?.forEach { purposeId ->
                    val type = if (consentItem.consentType == ConsentType.Stack) ConsentType.Purpose else ConsentType.PurposeLegInt
                    mandatoryConsents += ConsentItem(type, purposeId)
                }
            }

            else -> {}
        }
    }

    /**
     * Version 1 strings are re-encoded as version 2 before reading. Only purpose consent, purpose
     * legInt transparency, special features, vendor consent and vendor legInt are copied into the
     * sets. Stack choices are not stored, because hasConsent derives them from purposes. The
     * returned builder keeps the decoded string's other fields.
     */
    private fun decode(consentString: String?): TCStringEncoder.Builder {
        val tcString = TCString.decode(consentString)
        val decodedTCString = if (tcString.version == 1) {
            // Convert from version 1 to version 2
            TCStringEncoder.newBuilder(tcString).version(2).toTCString()
        } else {
            tcString
        }

        consents[PartialConsentType.Purpose]?.addAll(decodedTCString.purposesConsent)
        consents[PartialConsentType.PurposeLegInt]?.addAll(decodedTCString.purposesLITransparency)
        consents[PartialConsentType.SpecialFeature]?.addAll(decodedTCString.specialFeatureOptIns)
        consents[PartialConsentType.VendorConsent]?.addAll(decodedTCString.vendorConsent)
        consents[PartialConsentType.VendorLegInt]?.addAll(decodedTCString.vendorLegitimateInterest)
        return TCStringEncoder.newBuilder(decodedTCString)
    }

    /**
     * Defaults for a user without a readable TC string: legInt is on for every purpose that has
     * legInt and for every TCF vendor that lists legInt purposes. Vendor consent, non-TCF and
     * non-registered ids, and the mandatory items themselves, are switched on only for a locked
     * user with at least one mandatory item. The new builder's created time is now.
     */
    private fun createNewTCBuilder(): TCStringEncoder.Builder {
        privacyData.privacySettings.purposes.purposes.forEach { purpose ->
            if (purposeHasLegInt(purpose.id)) {
                consents[PartialConsentType.PurposeLegInt]?.add(purpose.id)
            }
        }

        // Mandatory consents apply only to a locked user
        val mandatoryConsentsApply = !getUserStatus().unlocked && mandatoryConsents.isNotEmpty()

        // Partners with a positive id are TCF vendors; those with a positive gid or nid go into
        // the non-TCF or non-registered sets.
        privacyData.privacySettings.vendors.forEach { domain ->
            domain.list.filter { it.id > 0 }.forEach { partner ->
                if (partner.legIntPurposes.isNotEmpty()) {
                    consents[PartialConsentType.VendorLegInt]?.add(partner.id)
                }
                if (mandatoryConsentsApply && partner.purposes.isNotEmpty()) {
                    consents[PartialConsentType.VendorConsent]?.add(partner.id)
                }
            }

            if (mandatoryConsentsApply) {
                domain.list.filter { it.gid > 0 }.forEach { partner ->
                    consents[PartialConsentType.NonTcfVendorConsent]?.add(partner.gid)
                }

                domain.list.filter { it.nid > 0 }.forEach { partner ->
                    consents[PartialConsentType.NonRegisteredVendorConsent]?.add(partner.nid)
                }
            }
        }

        // Add mandatory consents
        if (mandatoryConsentsApply) mandatoryConsents.forEach {
            // Stack items go into the Stack set; their member purposes were already added as
            // Purpose or PurposeLegInt items by initMandatoryConsents.
            when (it.consentType) {
                ConsentType.Purpose -> consents[PartialConsentType.Purpose]?.add(it.id)
                ConsentType.PurposeLegInt -> consents[PartialConsentType.PurposeLegInt]?.add(it.id)
                ConsentType.Stack -> consents[PartialConsentType.Stack]?.add(it.id)
                ConsentType.StackLegInt -> consents[PartialConsentType.StackLegInt]?.add(it.id)
                ConsentType.SpecialFeature -> consents[PartialConsentType.SpecialFeature]?.add(it.id)
                else -> {}
            }
        }

        return TCStringEncoder.newBuilder().created(Instant.now())
    }

    /**
     * Writes fixed header values (version 2, cmpId 27, language "EN", publisher country "GB",
     * service-specific) and takes the screen id and the CMP, policy and vendor list versions from
     * the current data.
     */
    private fun TCStringEncoder.Builder.initTCStringParams(): TCStringEncoder.Builder = this
        .version(2)
        .cmpId(27)
        .consentLanguage("EN")
        .consentScreen(consentScreen.getId())
        .publisherCC("GB")
        .isServiceSpecific(true)
        .cmpVersion(privacyData.privacySettings.cmpVersion)
        .tcfPolicyVersion(privacyData.privacySettings.tcfPolicyVersion)
        .vendorListVersion(privacyData.privacySettings.vendorListVersion)

    /**
     * Purposes are set before vendors because setVendorsConsented clears and refills the vendor
     * sets that PurposeLegInt toggles change.
     */
    fun allowAll() {
        setPurposesConsented(true)
        setVendorsConsented(true)
    }

    /**
     * Turns everything off except what isLocked keeps on.
     */
    fun rejectAll() {
        setPurposesConsented(false)
        setVendorsConsented(false)
    }

    /**
     * Like rejectAll, but keeps legitimate interest: purpose legInt and vendor legInt are switched
     * on while consents are switched off.
     */
    fun rejectAllConsent() {
        setPurposesConsented(false, true)
        setVendorsConsented(false, true)
    }

    fun setConsent(type: PartialConsentType, id: Int, consent: Boolean) {
        Timber.v("Consent toggle: $type $id $consent")
        // A locked item stays on whatever is requested: with mandatory Purpose 1 and a locked
        // user, setConsent(Purpose, 1, false) keeps 1 in the set.
        val consentState = consent || isLocked(type, id) // isLocked or isAllow
        when (type) {
            // Set the stack
            PartialConsentType.Stack,
            PartialConsentType.StackLegInt ->
                privacyData.privacySettings.purposes.stacks.find { it.id == id }
                    ?.purposes?.forEach { purposeId ->
                        if (type == PartialConsentType.Stack) {
                            // A stack has no set of its own here; the choice goes to each member
                            // purpose, where that member's own lock is checked again.
                            setConsent(PartialConsentType.Purpose, purposeId, consentState)
                        } else {
                            setConsent(PartialConsentType.PurposeLegInt, purposeId, consentState)
                        }
                    }

            // Special handling of legInt
            PartialConsentType.PurposeLegInt -> {
                // Only purposes that have legInt can change. Switching one on adds vendor legInt
                // for every TCF vendor listing that purpose; switching it off removes those
                // vendors, even if they list other legInt purposes that are still on.
                if (purposeHasLegInt(id)) {
                    if (consentState) {
                        consents[type]?.add(id)
                        forEachTcfVendor { vendor ->
                            if (vendor.legIntPurposes.contains(id)) {
                                consents[PartialConsentType.VendorLegInt]?.add(vendor.id)
                            }
                        }
                    } else {
                        consents[type]?.remove(id)
                        // Remove consent for legInt vendors when legInt is revoked
                        forEachTcfVendor { vendor ->
                            if (vendor.legIntPurposes.contains(id)) {
                                consents[PartialConsentType.VendorLegInt]?.remove(vendor.id)
                            }
                        }
                    }
                }
            }

            // These three ignore id and consent and reset the whole state.
            PartialConsentType.AllOn -> allowAll()
            PartialConsentType.AllOff -> rejectAll()
            PartialConsentType.AllConsentOff -> rejectAllConsent()

            // Set the consent
            else -> if (consentState) consents[type]?.add(id) else consents[type]?.remove(id)
        }
    }

    /**
     * Each item goes through setConsent, so locks and the legInt vendor side effects apply; legInt
     * only touches purposes that have legInt.
     */
    private fun setPurposesConsented(consent: Boolean, legitimateInterest: Boolean = consent) {
        privacyData.privacySettings.purposes.purposes.forEach {
            setConsent(PartialConsentType.Purpose, it.id, consent)
        }
        privacyData.privacySettings.purposes.purposes.filter { purposeHasLegInt(it.id) }
            .forEach { purpose ->
                setConsent(PartialConsentType.PurposeLegInt, purpose.id, legitimateInterest)
            }
        privacyData.privacySettings.purposes.specialFeatures.forEach {
            setConsent(PartialConsentType.SpecialFeature, it.id, consent)
        }
    }

    private fun setVendorsConsented(consent: Boolean, legitimateInterest: Boolean = consent) {
        // All four vendor sets are cleared and rebuilt, so earlier per-vendor toggles are lost.
        consents[PartialConsentType.VendorConsent]?.clear()
        consents[PartialConsentType.VendorLegInt]?.clear()
        consents[PartialConsentType.NonTcfVendorConsent]?.clear()
        consents[PartialConsentType.NonRegisteredVendorConsent]?.clear()

        if (legitimateInterest || isLocked(PartialConsentType.VendorLegInt, 0)) {
            forEachTcfVendor { vendor ->
                if (vendor.legIntPurposes.isNotEmpty()) {
                    consents[PartialConsentType.VendorLegInt]?.add(vendor.id)
                }
            }
        }

        // For a locked user with any mandatory item, isLocked(VendorConsent, ...) is true for
        // every id, so vendor, non-TCF and non-registered consents are refilled even on reject.
        if (consent || isLocked(PartialConsentType.VendorConsent, 0)) {
            forEachTcfVendor { vendor ->
                if (vendor.purposes.isNotEmpty()) {
                    consents[PartialConsentType.VendorConsent]?.add(vendor.id)
                }
            }

            // Vendors that declare only special purposes are recorded under vendor legInt.
            forEachTcfVendor { vendor ->
                if (vendor.purposes.isEmpty() && vendor.legIntPurposes.isEmpty() && vendor.specialPurposes.isNotEmpty()) {
                    consents[PartialConsentType.VendorLegInt]?.add(vendor.id)
                }
            }

            privacyData.privacySettings.vendors.forEach { domain ->
                domain.list.filter { it.gid > 0 }.forEach {
                    consents[PartialConsentType.NonTcfVendorConsent]?.add(it.gid)
                }
            }

            privacyData.privacySettings.vendors.forEach { domain ->
                domain.list.filter { it.nid > 0 }.forEach {
                    consents[PartialConsentType.NonRegisteredVendorConsent]?.add(it.nid)
                }
            }
        }
    }

    /**
     * Reads the shared user status from the resolver singleton and uses a default CMPUserStatus
     * when none has been emitted.
     */
    fun getUserStatus(): CMPUserStatus {
        return CMPDependencyResolverImpl.getInstance().userStatus.value ?: CMPUserStatus()
    }

    /**
     * Not locked when there are no mandatory items, when the kind has no ConsentType, or when the
     * user is unlocked. Otherwise an exact mandatory match locks the item, and VendorConsent is
     * locked for any id. With mandatory {Purpose 1}: (Purpose, 1) is true, (Purpose, 2) is false
     * and (VendorConsent, 99) is true.
     */
    fun isLocked(type: PartialConsentType, id: Int): Boolean {
        val userStatus = getUserStatus()
        // No mandatory consent, no restricted purpose, not locked
        if (mandatoryConsents.isEmpty()) {
            return false
        }

        var toConsentType = type.getToConsentType() ?: return false

        if (userStatus.unlocked) return false

        return when {
            // Locks exist override the user status
            mandatoryConsents.contains(ConsentItem(toConsentType, id)) -> true
            // Vendor consent is always locked while mandatory consents apply
            type == PartialConsentType.VendorConsent -> true

            else -> false
        }
    }

    /**
     * Stack kinds are derived. A stack counts as on when all its purposes are consented; for
     * StackLegInt, when all its purposes that have legInt are on. An unknown stack id gives false,
     * and a stack with no legInt purposes counts as on for StackLegInt. AllOn and AllOff ignore
     * id.
     */
    fun hasConsent(type: PartialConsentType, id: Int): Boolean {
        val purposes = privacyData.privacySettings.purposes
        return when (type) {
            PartialConsentType.Stack ->
                purposes.stacks.find { it.id == id }?.let { stack ->
                    consents[PartialConsentType.Purpose]?.containsAll(stack.purposes)
                } ?: false

            PartialConsentType.StackLegInt ->
                purposes.stacks.find { it.id == id }?.let { stack ->
                    val filteredRestrictedPurposes = stack.purposes.filter {
                        purposeHasLegInt(it)
                    }
                    consents[PartialConsentType.PurposeLegInt]?.containsAll(filteredRestrictedPurposes)

                } ?: false

            PartialConsentType.AllOn -> isAllPurposesOn() && isAllVendorsOn()
            PartialConsentType.AllOff -> isAllPurposesOff() && isAllVendorsOff()
            else -> consents[type]?.contains(id) ?: false
        }
    }

    fun isRejectAll() = isAllPurposesOff() && isAllVendorsOff()

    /**
     * Rewrites the TC builder from the current sets. Each section is cleared first; otherwise ids
     * removed since the last build would stay encoded.
     */
    fun build(): String {
        builder.clearPurposesConsent()
        builder.clearPurposesLITransparency()
        builder.clearSpecialFeatureOptIns()
        builder.clearVendorConsent()
        builder.clearVendorLegitimateInterest()
        builder.clearDisclosedVendors()

        // Purpose.noLegInt ids are removed from the set itself, not only from the output, so later
        // reads no longer see them.
        consents[PartialConsentType.PurposeLegInt]?.removeAll(Purpose.noLegInt)

        consents[PartialConsentType.Purpose]?.forEach {
            builder.addPurposesConsent(it)
        }

        consents[PartialConsentType.PurposeLegInt]?.forEach {
            builder.addPurposesLITransparency(it)
        }

        consents[PartialConsentType.SpecialFeature]?.forEach {
            builder.addSpecialFeatureOptIns(it)
        }

        consents[PartialConsentType.VendorConsent]?.forEach {
            builder.addVendorConsent(it)
        }

        consents[PartialConsentType.VendorLegInt]?.forEach {
            builder.addVendorLegitimateInterest(it)
        }

        // Every TCF vendor is disclosed, whether or not it has consent.
        forEachTcfVendor {
            builder.addDisclosedVendors(it.id)
        }

        // Reset all restrictions
        builder.clearPublisherRestrictionEntry()

        setPublisherTC(builder)

        // lastUpdated is set to now, and reduceDateTimePrecision then truncates it together with
        // created, so both are encoded at day precision.
        builder.lastUpdated(Instant.now())

        reduceDateTimePrecision(builder)

        return builder.encode()
    }

    /**
     * Reduce precision of timestamps to 1 day
     */
    private fun reduceDateTimePrecision(builder: TCStringEncoder.Builder) {
        // The builder is read back as a TCString to get its current timestamps. Instant truncation
        // works in UTC, so 17:45:12 becomes 00:00:00 of the same UTC day.
        val cleanConsentString = builder.toTCString()
        builder.created(cleanConsentString.created.truncatedTo(ChronoUnit.DAYS))
        builder.lastUpdated(cleanConsentString.lastUpdated.truncatedTo(ChronoUnit.DAYS))
    }

    /**
     * Clears the builder and then adds the current non-TCF vendor ids, so ids removed since the
     * last call are not written.
     */
    fun buildAcString(): String {
        acStringBuilder.clearVendors()
        consents[PartialConsentType.NonTcfVendorConsent]?.forEach {
            acStringBuilder.addVendor(it)
        }
        return acStringBuilder.encode()
    }

    /**
     * Same as buildAcString, for the non-registered vendor ids.
     */
    fun buildNrvString(): String {
        nrvStringBuilder.clearVendors()
        consents[PartialConsentType.NonRegisteredVendorConsent]?.forEach {
            nrvStringBuilder.addVendor(it)
        }
        return nrvStringBuilder.encode()
    }

    /**
     * Treats the first partner of the first vendor domain as the publisher and writes its purposes
     * and legInt purposes as publisher consent and transparency; with no such partner, the
     * publisher section is left as it was.
     */
    private fun setPublisherTC(builder: TCStringEncoder.Builder) {
        val publisher = privacyData.privacySettings.vendors.getOrNull(0)?.list?.getOrNull(0)
        publisher?.let {
            builder.clearPubPurposesConsent()
            builder.clearPubPurposesLITransparency()
            builder.addPubPurposesConsent(BitSetIntIterable.from(publisher.purposes))
            builder.addPubPurposesLITransparency(BitSetIntIterable.from(publisher.legIntPurposes))
        }
    }

    private fun setRestrictions(purposeId: Int, builder: TCStringEncoder.Builder) {
        val restrictedIds = mutableListOf<Int>()
        privacyData.privacySettings.vendors.forEach { domain ->
            val vendorsWithFlexibleTogglePurposeXirledInt = domain.list.filter {
                it.id > 0 && it.legIntPurposes.contains(purposeId) && it.flexiblePurposes.contains(purposeId)
            }

            vendorsWithFlexibleTogglePurposeXirledInt.forEach { partner ->
                if (consents[PartialConsentType.VendorConsent]?.contains(partner.id) == true ||
                    consents[PartialConsentType.VendorLegInt]?.contains(partner.id) == true
                ) {
                    restrictedIds.add(partner.id)
                }
            }
        }
        if (restrictedIds.isNotEmpty()) {
            builder.addPublisherRestrictionEntry(
                PublisherRestrictionEntry.newBuilder()
                    .purposeId(purposeId)
                    .restrictionType(RestrictionType.REQUIRE_CONSENT)
                    .addVendor(BitSetIntIterable.from(restrictedIds))
                    .build()
            )
        }
    }

    /**
     * Runs action for each partner with a positive id, the TCF vendors, across all domains.
     */
    private fun forEachTcfVendor(action: (Partner) -> Unit) {
        privacyData.privacySettings.vendors.forEach { domain ->
            domain.list.filter { it.id > 0 }.forEach { partner ->
                action(partner)
            }
        }
    }

    /**
     * True when all purposes, all purposes that have legInt and all special features are on; empty
     * lists count as all on.
     */
    private fun isAllPurposesOn(): Boolean {
        val purposes = privacyData.privacySettings.purposes

        return consents[PartialConsentType.Purpose]?.containsAll(purposes.purposes.map { it.id }) ?: false &&
                (consents[PartialConsentType.PurposeLegInt]?.containsAll(purposes.purposes.map { it.id }.filter { purposeHasLegInt(it) }) ?: false) &&
                (consents[PartialConsentType.SpecialFeature]?.containsAll(purposes.specialFeatures.map { it.id }) ?: false)
    }

    /**
     * Every key has a set, so the null fallbacks never apply; off means all three sets are empty.
     */
    private fun isAllPurposesOff(): Boolean =
        (consents[PartialConsentType.Purpose]?.isEmpty() ?: false) &&
                (consents[PartialConsentType.PurposeLegInt]?.isEmpty() ?: false) &&
                (consents[PartialConsentType.SpecialFeature]?.isEmpty() ?: false)

    /**
     * Each partner is checked by its first positive id, in the order id, gid, nid. A TCF vendor
     * needs consent only if it lists purposes, and legInt only if it lists legInt purposes. A
     * partner with none of the three ids is ignored, and the method returns at the first missing
     * item.
     */
    private fun isAllVendorsOn(): Boolean {
        privacyData.privacySettings.vendors.forEach { domain ->
            domain.list.forEach { partner ->
                if (partner.id > 0) {
                    if (partner.purposes.isNotEmpty() && !hasConsent(PartialConsentType.VendorConsent, partner.id)) {
                        return false
                    }
                    if (partner.legIntPurposes.isNotEmpty() && !hasConsent(PartialConsentType.VendorLegInt, partner.id)) {
                        return false
                    }
                } else if (partner.gid > 0) {
                    if (!hasConsent(PartialConsentType.NonTcfVendorConsent, partner.gid)) {
                        return false
                    }
                } else if (partner.nid > 0 && !hasConsent(PartialConsentType.NonRegisteredVendorConsent, partner.nid)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Off means all four vendor sets are empty.
     */
    private fun isAllVendorsOff(): Boolean =
        (consents[PartialConsentType.VendorConsent]?.isEmpty() ?: false) &&
                (consents[PartialConsentType.VendorLegInt]?.isEmpty() ?: false) &&
                (consents[PartialConsentType.NonTcfVendorConsent]?.isEmpty() ?: false) &&
                (consents[PartialConsentType.NonRegisteredVendorConsent]?.isEmpty() ?: false)

    /**
     * An unlocked user is always valid. Otherwise every mandatory Purpose, PurposeLegInt and
     * SpecialFeature item must be in its set; Stack items are skipped because their member
     * purposes are checked as separate items.
     */
    fun checkConsentValidForUserStatus(): Boolean {
        val userStatus = getUserStatus()
        Timber.d("checkConsentValidForUserStatus unlocked: ${userStatus.unlocked}")

        if (userStatus.unlocked) return true

        mandatoryConsents.forEach {
            val result = when (it.consentType) {
                ConsentType.Purpose -> consents[PartialConsentType.Purpose]?.contains(it.id)
                ConsentType.PurposeLegInt -> consents[PartialConsentType.PurposeLegInt]?.contains(it.id)
                ConsentType.SpecialFeature -> consents[PartialConsentType.SpecialFeature]?.contains(it.id)
                else -> true
            }
            if (result != true) {
                Timber.d("checkConsentValidForUserStatus - false - $it")
                return false
            }
        }
        return true
    }
}
