/*
 * Reads and writes PrivacySettings.Builder as a JSON object with twenty named keys, handing each
 * value to a Moshi adapter obtained once in the constructor. fromJson gathers values into locals
 * while it walks the object, then copies them onto a new Builder, so any key the JSON leaves out
 * keeps the Builder's own initial value. The keys vendorListVersion, cmpVersion and
 * tcfPolicyVersion refuse JSON null. Every other key accepts null and, when present, overwrites
 * the Builder's value even with null. toJson writes all twenty keys back in the same order as
 * options.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class PrivacySettings_BuilderJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PrivacySettings.Builder>() {

    /**
     * Key order is the contract with fromJson: selectName returns the index in this list, so
     * "vendorListVersion" is 0, "cmpVersion" is 3 and "illustrationsLabel" is 19. Inserting or
     * reordering a name shifts every branch below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("vendorListVersion",
            "acListVersion", "nrvListVersion", "cmpVersion", "tcfPolicyVersion", "agree", "notAgree",
            "advertisingSettings", "purposesTitle", "purposes", "vendorsTitle", "vendors",
            "notAgreeDialog", "groupPurposeLabel", "groupLegPurposeLabel", "groupFeaturesLabel",
            "groupSpecialFeaturesLabel", "groupSpecialPurposesLabel", "groupDataCategoriesLabel",
            "illustrationsLabel")

    /**
     * Adapter for the primitive int type, used for the three version keys that must not be null;
     * the last argument names the property for Moshi's error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "mVendorListVersion")

    /**
     * Boxed Integer adapter, so a JSON null reads as null instead of failing; used for
     * acListVersion and nrvListVersion.
     */
    private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "mAcListVersion")

    /**
     * One String adapter serves all twelve text keys.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "mAgree")

    private val nullablePurposesDataAdapter: JsonAdapter<PurposesData.Builder> =
            moshi.adapter(PurposesData.Builder::class.java, emptySet(), "mPurposes")

    /**
     * Built from a parameterized MutableList<VendorGroup> type so that Moshi picks a list adapter
     * that applies VendorGroup's adapter to each element.
     */
    private val nullableMutableListOfVendorGroupAdapter: JsonAdapter<List<VendorGroup>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, VendorGroup::class.java),
                    emptySet(), "mVendors")

    private val nullableNotAgreeDialogAdapter: JsonAdapter<NotAgreeDialog.Builder> = moshi.adapter(
            NotAgreeDialog.Builder::class.java, emptySet(), "mNotAgreeDialog")



    /**
     * Fixed label naming the adapted type; 45 is only the initial buffer capacity.
     */
    override fun toString(): String {
        return buildString(45) {
            append("GeneratedJsonAdapter(").append("PrivacySettings.Builder").append(')')
        }
    }

    /**
     * Keys may come in any order because values are held in locals until the object ends. A
     * repeated key simply overwrites its local, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): PrivacySettings.Builder {
        var mVendorListVersion: Int? = null
        var mAcListVersion: Int? = null
        var mNrvListVersion: Int? = null
        var mCmpVersion: Int? = null
        var mTcfPolicyVersion: Int? = null
        var mAgree: String? = null
        var mNotAgree: String? = null
        var mAdvertisingSettings: String? = null
        var mPurposesTitle: String? = null
        var mPurposes: PurposesData.Builder? = null
        var mVendorsTitle: String? = null
        var mVendors: List<VendorGroup>? = null
        var mNotAgreeDialog: NotAgreeDialog.Builder? = null
        var mGroupPurposeLabel: String? = null
        var mGroupLegPurposeLabel: String? = null
        var mGroupFeaturesLabel: String? = null
        var mGroupSpecialFeaturesLabel: String? = null
        var mGroupSpecialPurposesLabel: String? = null
        var mGroupDataCategoriesLabel: String? = null
        var mIllustrationsLabel: String? = null
        // The IsSet flags record that a key was present even when its value was null, which a null
        // local alone cannot show. The three required version ints need no flag because they never
        // hold null once read.
        var mAcListVersionIsSet = false
        var mNrvListVersionIsSet = false
        var mAgreeIsSet = false
        var mNotAgreeIsSet = false
        var mAdvertisingSettingsIsSet = false
        var mPurposesTitleIsSet = false
        var mPurposesIsSet = false
        var mVendorsTitleIsSet = false
        var mVendorsIsSet = false
        var mNotAgreeDialogIsSet = false
        var mGroupPurposeLabelIsSet = false
        var mGroupLegPurposeLabelIsSet = false
        var mGroupFeaturesLabelIsSet = false
        var mGroupSpecialFeaturesLabelIsSet = false
        var mGroupSpecialPurposesLabelIsSet = false
        var mGroupDataCategoriesLabelIsSet = false
        var mIllustrationsLabelIsSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next name against options and returns its index, or -1 for a
            // name not in the list.
            when (reader.selectName(options)) {
                0 -> {
                    mVendorListVersion = intAdapter.fromJson(reader)
                    if (mVendorListVersion == null) {
                        // A present but null required version is an error rather than a fallback
                        // to the Builder default; Util.unexpectedNull builds the exception from
                        // the property name, the JSON key and the reader's current path.
                        throw Util.unexpectedNull("mVendorListVersion", "vendorListVersion", reader)
                    }
                }
                1 -> {
                    // The flag is set even for null, so {"acListVersion": null} later clears the
                    // Builder's value, while an absent key leaves it alone.
                    mAcListVersion = nullableIntAdapter.fromJson(reader)
                    mAcListVersionIsSet = true
                }
                2 -> {
                    mNrvListVersion = nullableIntAdapter.fromJson(reader)
                    mNrvListVersionIsSet = true
                }
                3 -> {
                    mCmpVersion = intAdapter.fromJson(reader)
                    if (mCmpVersion == null) {
                        throw Util.unexpectedNull("mCmpVersion", "cmpVersion", reader)
                    }
                }
                4 -> {
                    mTcfPolicyVersion = intAdapter.fromJson(reader)
                    if (mTcfPolicyVersion == null) {
                        throw Util.unexpectedNull("mTcfPolicyVersion", "tcfPolicyVersion", reader)
                    }
                }
                5 -> {
                    mAgree = nullableStringAdapter.fromJson(reader)
                    mAgreeIsSet = true
                }
                6 -> {
                    mNotAgree = nullableStringAdapter.fromJson(reader)
                    mNotAgreeIsSet = true
                }
                7 -> {
                    mAdvertisingSettings = nullableStringAdapter.fromJson(reader)
                    mAdvertisingSettingsIsSet = true
                }
                8 -> {
                    mPurposesTitle = nullableStringAdapter.fromJson(reader)
                    mPurposesTitleIsSet = true
                }
                9 -> {
                    mPurposes = nullablePurposesDataAdapter.fromJson(reader)
                    mPurposesIsSet = true
                }
                10 -> {
                    mVendorsTitle = nullableStringAdapter.fromJson(reader)
                    mVendorsTitleIsSet = true
                }
                11 -> {
                    mVendors = nullableMutableListOfVendorGroupAdapter.fromJson(reader)
                    mVendorsIsSet = true
                }
                12 -> {
                    mNotAgreeDialog = nullableNotAgreeDialogAdapter.fromJson(reader)
                    mNotAgreeDialogIsSet = true
                }
                13 -> {
                    mGroupPurposeLabel = nullableStringAdapter.fromJson(reader)
                    mGroupPurposeLabelIsSet = true
                }
                14 -> {
                    mGroupLegPurposeLabel = nullableStringAdapter.fromJson(reader)
                    mGroupLegPurposeLabelIsSet = true
                }
                15 -> {
                    mGroupFeaturesLabel = nullableStringAdapter.fromJson(reader)
                    mGroupFeaturesLabelIsSet = true
                }
                16 -> {
                    mGroupSpecialFeaturesLabel = nullableStringAdapter.fromJson(reader)
                    mGroupSpecialFeaturesLabelIsSet = true
                }
                17 -> {
                    mGroupSpecialPurposesLabel = nullableStringAdapter.fromJson(reader)
                    mGroupSpecialPurposesLabelIsSet = true
                }
                18 -> {
                    mGroupDataCategoriesLabel = nullableStringAdapter.fromJson(reader)
                    mGroupDataCategoriesLabelIsSet = true
                }
                19 -> {
                    mIllustrationsLabel = nullableStringAdapter.fromJson(reader)
                    mIllustrationsLabelIsSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName then skipValue discard both halves of the unknown entry, keeping
                    // the reader aligned on the next name, so unknown keys never raise an error.
                    reader.skipValue()
                }
            }
        }
        // The Builder is only created after the whole object is consumed, so a malformed object
        // throws before any Builder exists.
        reader.endObject()
        // Starting from a default Builder is what lets absent keys keep their initial values.
        val localResult = PrivacySettings.Builder()
        // An elvis fallback is enough for required ints because the local is null only when the
        // key was absent. Example: JSON with cmpVersion 2 and no vendorListVersion sets
        // mCmpVersion to 2 and leaves mVendorListVersion as initialized.
        localResult.mVendorListVersion = mVendorListVersion ?: localResult.mVendorListVersion
        // Nullable fields branch on the flag, not on null: {"acListVersion": null} assigns null,
        // while {} keeps the initial value.
        localResult.mAcListVersion = if (mAcListVersionIsSet) mAcListVersion else
            localResult.mAcListVersion
        localResult.mNrvListVersion = if (mNrvListVersionIsSet) mNrvListVersion else
            localResult.mNrvListVersion
        localResult.mCmpVersion = mCmpVersion ?: localResult.mCmpVersion
        localResult.mTcfPolicyVersion = mTcfPolicyVersion ?: localResult.mTcfPolicyVersion
        localResult.mAgree = if (mAgreeIsSet) mAgree else localResult.mAgree
        localResult.mNotAgree = if (mNotAgreeIsSet) mNotAgree else localResult.mNotAgree
        localResult.mAdvertisingSettings = if (mAdvertisingSettingsIsSet)
            mAdvertisingSettings else localResult.mAdvertisingSettings
        localResult.mPurposesTitle = if (mPurposesTitleIsSet) mPurposesTitle else
            localResult.mPurposesTitle
        localResult.mPurposes = if (mPurposesIsSet) mPurposes else localResult.mPurposes
        localResult.mVendorsTitle = if (mVendorsTitleIsSet) mVendorsTitle else
            localResult.mVendorsTitle
        localResult.mVendors = if (mVendorsIsSet) mVendors else localResult.mVendors
        localResult.mNotAgreeDialog = if (mNotAgreeDialogIsSet) mNotAgreeDialog else
            localResult.mNotAgreeDialog
        localResult.mGroupPurposeLabel = if (mGroupPurposeLabelIsSet) mGroupPurposeLabel else
            localResult.mGroupPurposeLabel
        localResult.mGroupLegPurposeLabel = if (mGroupLegPurposeLabelIsSet) mGroupLegPurposeLabel else
            localResult.mGroupLegPurposeLabel
        localResult.mGroupFeaturesLabel = if (mGroupFeaturesLabelIsSet) mGroupFeaturesLabel else
            localResult.mGroupFeaturesLabel
        localResult.mGroupSpecialFeaturesLabel = if (mGroupSpecialFeaturesLabelIsSet)
            mGroupSpecialFeaturesLabel else localResult.mGroupSpecialFeaturesLabel
        localResult.mGroupSpecialPurposesLabel = if (mGroupSpecialPurposesLabelIsSet)
            mGroupSpecialPurposesLabel else localResult.mGroupSpecialPurposesLabel
        localResult.mGroupDataCategoriesLabel = if (mGroupDataCategoriesLabelIsSet)
            mGroupDataCategoriesLabel else localResult.mGroupDataCategoriesLabel
        localResult.mIllustrationsLabel = if (mIllustrationsLabelIsSet) mIllustrationsLabel else
            localResult.mIllustrationsLabel
        return localResult
    }

    /**
     * Writes every key in the same order as options, so reading the output back assigns each field
     * that was written instead of falling back to Builder defaults.
     */
    override fun toJson(writer: JsonWriter, value_: PrivacySettings.Builder?) {
        // A null Builder is rejected here rather than written as JSON null; the nullSafe() wrapper
        // handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vendorListVersion")
        // The three version keys go through the primitive int adapter, the same keys that fromJson
        // refuses as null.
        intAdapter.toJson(writer, value_.mVendorListVersion)
        writer.name("acListVersion")
        nullableIntAdapter.toJson(writer, value_.mAcListVersion)
        writer.name("nrvListVersion")
        nullableIntAdapter.toJson(writer, value_.mNrvListVersion)
        writer.name("cmpVersion")
        intAdapter.toJson(writer, value_.mCmpVersion)
        writer.name("tcfPolicyVersion")
        intAdapter.toJson(writer, value_.mTcfPolicyVersion)
        writer.name("agree")
        nullableStringAdapter.toJson(writer, value_.mAgree)
        writer.name("notAgree")
        nullableStringAdapter.toJson(writer, value_.mNotAgree)
        writer.name("advertisingSettings")
        nullableStringAdapter.toJson(writer, value_.mAdvertisingSettings)
        writer.name("purposesTitle")
        nullableStringAdapter.toJson(writer, value_.mPurposesTitle)
        writer.name("purposes")
        // Nested builders and the vendor list are written by their own adapters, which decide
        // their inner keys.
        nullablePurposesDataAdapter.toJson(writer, value_.mPurposes)
        writer.name("vendorsTitle")
        nullableStringAdapter.toJson(writer, value_.mVendorsTitle)
        writer.name("vendors")
        nullableMutableListOfVendorGroupAdapter.toJson(writer, value_.mVendors)
        writer.name("notAgreeDialog")
        nullableNotAgreeDialogAdapter.toJson(writer, value_.mNotAgreeDialog)
        writer.name("groupPurposeLabel")
        nullableStringAdapter.toJson(writer, value_.mGroupPurposeLabel)
        writer.name("groupLegPurposeLabel")
        nullableStringAdapter.toJson(writer, value_.mGroupLegPurposeLabel)
        writer.name("groupFeaturesLabel")
        nullableStringAdapter.toJson(writer, value_.mGroupFeaturesLabel)
        writer.name("groupSpecialFeaturesLabel")
        nullableStringAdapter.toJson(writer, value_.mGroupSpecialFeaturesLabel)
        writer.name("groupSpecialPurposesLabel")
        nullableStringAdapter.toJson(writer, value_.mGroupSpecialPurposesLabel)
        writer.name("groupDataCategoriesLabel")
        nullableStringAdapter.toJson(writer, value_.mGroupDataCategoriesLabel)
        writer.name("illustrationsLabel")
        nullableStringAdapter.toJson(writer, value_.mIllustrationsLabel)
        writer.endObject()
    }
}
