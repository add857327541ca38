/*
 * Copies a TCF consent string into the default SharedPreferences under IABTCF_ keys, reads back
 * the purpose consents, and removes those keys. setConsentString decodes the string with the
 * iabtcf decoder and stores its scalar fields directly. It turns each id set into '0'/'1' flags
 * with binaryEncode and each purpose's publisher restrictions into per-vendor characters with
 * encodeRestrictions. All writes go through one editor applied at the end, and clear removes every
 * key with the IABTCF_ prefix.
 */
package com.lanrezo.cmplib.domain.privacy

import android.content.Context
import android.preference.PreferenceManager

import com.iabtcf.decoder.TCString
import com.iabtcf.utils.IntIterable
import com.iabtcf.v2.PublisherRestriction

import kotlin.math.max

class TCFStorage {

    companion object {

        /**
         * Exposed as a static method to Java callers; returns null until setConsentString has
         * stored a value.
         */
        @JvmStatic
        fun getPurposesConsents(context: Context): String? {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("IABTCF_PurposeConsents", null)
        }

        fun setConsentString(context: Context, privacyString: String) {
            // If decoding throws, the exception reaches the caller before any preference is
            // edited.
            val tcString = TCString.decode(privacyString)
            val pref = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = pref.edit().apply {
                putInt("IABTCF_CmpSdkID", tcString.cmpId)
                putInt("IABTCF_CmpSdkVersion", tcString.cmpVersion)
                putInt("IABTCF_PolicyVersion", tcString.tcfPolicyVersion)
                // Always written as 1, because storing a string here implies GDPR applies.
                putInt("IABTCF_gdprApplies", 1)
                putString("IABTCF_PublisherCC", tcString.publisherCC)

                putInt("IABTCF_PurposeOneTreatment",
                        if (tcString.purposeOneTreatment) 1 else 0)
                putInt("IABTCF_UseNonStandardStacks", 0)
                putString("IABTCF_TCString", privacyString)
                putString("IABTCF_VendorConsents", binaryEncode(tcString.vendorConsent))
                putString("IABTCF_VendorLegitimateInterests",
                        binaryEncode(tcString.vendorLegitimateInterest))
                putString("IABTCF_PurposeConsents",
                        binaryEncode(tcString.purposesConsent, 11))
                putString("IABTCF_PurposeLegitimateInterests",
                        binaryEncode(tcString.purposesLITransparency, 11))

                putString("IABTCF_SpecialFeaturesOptIns",
                        binaryEncode(tcString.specialFeatureOptIns, 2))
                putString("IABTCF_PublisherConsent",
                        binaryEncode(tcString.pubPurposesConsent, 11))
                putString("IABTCF_PublisherLegitimateInterests",
                        binaryEncode(tcString.pubPurposesLITransparency, 11))
                putString("IABTCF_PublisherCustomPurposesConsents",
                        binaryEncode(tcString.customPurposesConsent, 11))
                putString("IABTCF_PublisherCustomPurposesLegitimateInterests",
                        binaryEncode(tcString.customPurposesLITransparency, 11))
                // One key per purpose 1 to 11; a purpose with no restrictions is stored as an
                // empty string.
                for (i in 1..11) {
                    putString("IABTCF_PublisherRestrictions$i",
                            encodeRestrictions(i, tcString.publisherRestrictions))
                }
            }

            // apply() commits the batch in memory at once and writes it to disk in the background.
            editor.apply()
        }

        /**
         * Encodes the ids of [iterable] as a string of '1'/'0' flags for ids 1 to maxId
         * (the highest contained id when maxId is not given)
         */
        private fun binaryEncode(iterable: IntIterable, maxId: Int? = null): String {

            return StringBuilder().apply {
                // With no maxId and an empty iterable, max is 0 and the result is "".
                val max: Int = maxId ?: iterable.maxOrNull() ?: 0
                for (index in 1..max) {
                    // Example: ids {1, 3} with no maxId give "101"; with maxId 11 they give
                    // "10100000000".
                    append(if (iterable.contains(index)) '1' else '0')
                }
            }.toString()
        }

        /**
         * Encodes a list of publisher restrictions for a certain purpose
         */
        private fun encodeRestrictions(purposeId: Int, list: List<PublisherRestriction>): String {

            return StringBuilder().apply {

                // Vendor id -> restriction type ('0', '1', '2'); '_' marks vendors without restriction
                val map = hashMapOf<Int, Char>()
                var maxVendorId = 0
                for (restriction in list.filter { it.purposeId == purposeId }) {
                    // The string length is the highest vendor id across this purpose's
                    // restrictions.
                    maxVendorId = max(maxVendorId, restriction.vendorIds.maxOrNull() ?: 0)
                    for (vendorId in restriction.vendorIds) {
                        // If two restrictions name the same vendor, the later one in the list
                        // wins.
                        map[vendorId] = "012_"[restriction.restrictionType.ordinal]
                    }
                }

                // Example: one restriction of type ordinal 1 on vendors {2, 4} gives "_1_1".
                for (index in 1..maxVendorId) {
                    append(map[index] ?: '_')
                }

            }.toString()
        }

        fun clear(context: Context) {
            val pref = PreferenceManager.getDefaultSharedPreferences(context)
            // Keys are read from a snapshot of all entries, and every matching removal is applied
            // in one batch.
            val keys = pref.all.keys
            pref.edit().apply {
                for (k in keys) {
                    if (k.startsWith("IABTCF_")) {
                        remove(k)
                    }
                }
            }.apply()
        }
    }

}
