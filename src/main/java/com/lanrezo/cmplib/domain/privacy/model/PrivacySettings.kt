/*
 * Holds the consent screen's text and version numbers as an immutable model, built from a mutable
 * Builder that Moshi fills from JSON keys. Calling build() resolves missing versions and texts to
 * defaults and builds the nested purposes and dialog builders. Calling builder() on an instance
 * goes the other way and yields an editable Builder that can be changed and rebuilt.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Collections
import java.util.LinkedList

class PrivacySettings private constructor(builder: Builder) {
    val vendorListVersion: Int = builder.mVendorListVersion
    /**
     * A missing acListVersion becomes 1 and a missing nrvListVersion becomes 3, so an absent key
     * never reaches callers as null.
     */
    val acListVersion: Int = builder.mAcListVersion ?: DEFAULT_AC_VERSION
    val nrvListVersion: Int = builder.mNrvListVersion ?: DEFAULT_NRV_VERSION
    val tcfPolicyVersion: Int = builder.mTcfPolicyVersion
    val cmpVersion: Int = builder.mCmpVersion
    /**
     * A missing agree text becomes an empty string, and notAgree below gets the same treatment.
     */
    val agree: String = builder.mAgree ?: ""
    val advertisingSettings: String? = builder.mAdvertisingSettings
    val purposesTitle: String? = builder.mPurposesTitle
    /**
     * Construction throws a NullPointerException if the Builder has no purposes, and the same
     * holds for notAgreeDialog and vendors.
     */
    val purposes: PurposesData = builder.mPurposes!!.build()
    val notAgree: String = builder.mNotAgree ?: ""
    val notAgreeDialog: NotAgreeDialog = builder.mNotAgreeDialog!!.build()
    val vendorsTitle: String? = builder.mVendorsTitle
    /**
     * This is assigned in the init block at the end of the class rather than inline.
     */
    val vendors: List<VendorGroup>
    val groupPurposeLabel: String? = builder.mGroupPurposeLabel
    val groupLegPurposeLabel: String? = builder.mGroupLegPurposeLabel
    val groupFeaturesLabel: String? = builder.mGroupFeaturesLabel
    val groupSpecialFeaturesLabel: String? = builder.mGroupSpecialFeaturesLabel
    val groupSpecialPurposesLabel: String? = builder.mGroupSpecialPurposesLabel
    val groupDataCategoriesLabel: String? = builder.mGroupDataCategoriesLabel
    val illustrationsLabel: String? = builder.mIllustrationsLabel
    /**
     * Produces a Builder that rebuilds an equal instance, with nested builders taken from the
     * children's own builder() methods. Because the versions are copied as already resolved
     * values, a missing acListVersion comes back as an explicit 1. The vendors are copied into a
     * new LinkedList, so editing the returned Builder's list leaves this instance unchanged.
     */
    fun builder(): Builder {
        val builder = Builder()
        builder.mVendorListVersion = vendorListVersion
        builder.mAcListVersion = acListVersion
        builder.mNrvListVersion = nrvListVersion
        builder.mTcfPolicyVersion = tcfPolicyVersion
        builder.mCmpVersion = cmpVersion
        builder.mAgree = agree
        builder.mAdvertisingSettings = advertisingSettings
        builder.mNotAgree = notAgree
        builder.mNotAgreeDialog = notAgreeDialog.builder()
        builder.mPurposesTitle = purposesTitle
        builder.mPurposes = purposes.builder()
        builder.mVendorsTitle = vendorsTitle
        builder.mVendors = LinkedList(vendors)
        builder.mGroupPurposeLabel = groupPurposeLabel
        builder.mGroupLegPurposeLabel = groupLegPurposeLabel
        builder.mGroupFeaturesLabel = groupFeaturesLabel
        builder.mGroupSpecialFeaturesLabel = groupSpecialFeaturesLabel
        builder.mGroupSpecialPurposesLabel = groupSpecialPurposesLabel
        builder.mGroupDataCategoriesLabel = groupDataCategoriesLabel
        builder.mIllustrationsLabel = illustrationsLabel
        return builder
    }

    /**
     * Includes only the agree, notAgree, advertisingSettings and dialog fields; versions, purposes
     * and vendors are left out.
     */
    override fun toString(): String {
        return "PrivacySettings{" +
                "mAgree='" + agree + '\'' +
                ", mNotAgree='" + notAgree + '\'' +
                ", mAdvertisingSettings='" + advertisingSettings + '\'' +
                ", mNotAgreeDialog=" + notAgreeDialog +
                '}'
    }

    /**
     * Moshi generates an adapter for this class, so JSON is read into a Builder and build() must
     * be called afterwards to get a PrivacySettings.
     */
    @JsonClass(generateAdapter = true)
    class Builder {
        /**
         * A primitive with a default, so it stays 0 unless the JSON or a caller sets it.
         */
        @Json(name = "vendorListVersion")
        var mVendorListVersion = 0
        /**
         * Kept nullable so an absent value can be told apart and replaced by a default in
         * PrivacySettings.
         */
        @Json(name = "acListVersion")
        var mAcListVersion: Int? = null
        @Json(name = "nrvListVersion")
        var mNrvListVersion: Int? = null
        @Json(name = "cmpVersion")
        var mCmpVersion = 0
        @Json(name = "tcfPolicyVersion")
        var mTcfPolicyVersion = 0
        @Json(name = "agree")
        var mAgree: String? = null
        @Json(name = "notAgree")
        var mNotAgree: String? = null
        @Json(name = "advertisingSettings")
        var mAdvertisingSettings: String? = null
        @Json(name = "purposesTitle")
        var mPurposesTitle: String? = null
        @Json(name = "purposes")
        var mPurposes: PurposesData.Builder? = null
        @Json(name = "vendorsTitle")
        var mVendorsTitle: String? = null
        @Json(name = "vendors")
        var mVendors: List<VendorGroup>? = null
        @Json(name = "notAgreeDialog")
        var mNotAgreeDialog: NotAgreeDialog.Builder? = null
        @Json(name = "groupPurposeLabel")
        var mGroupPurposeLabel: String? = null
        @Json(name = "groupLegPurposeLabel")
        var mGroupLegPurposeLabel: String? = null
        @Json(name = "groupFeaturesLabel")
        var mGroupFeaturesLabel: String? = null
        @Json(name = "groupSpecialFeaturesLabel")
        var mGroupSpecialFeaturesLabel: String? = null
        @Json(name = "groupSpecialPurposesLabel")
        var mGroupSpecialPurposesLabel: String? = null
        @Json(name = "groupDataCategoriesLabel")
        var mGroupDataCategoriesLabel: String? = null
        @Json(name = "illustrationsLabel")
        var mIllustrationsLabel: String? = null
        /**
         * These setters return the Builder for chaining and accept null, but a null left in place
         * makes build() throw.
         */
        fun setVendors(vendors: List<VendorGroup>?): Builder {
            mVendors = vendors
            return this
        }

        fun setPurposes(purposes: PurposesData.Builder?): Builder {
            mPurposes = purposes
            return this
        }

        fun setNotAgreeDialog(notAgreeDialog: NotAgreeDialog.Builder?): Builder {
            mNotAgreeDialog = notAgreeDialog
            return this
        }

        /**
         * Needs mPurposes, mNotAgreeDialog and mVendors to be non-null.
         */
        fun build(): PrivacySettings {
            return PrivacySettings(this)
        }
    }

    companion object {
        const val DEFAULT_AC_VERSION = 1
        const val DEFAULT_NRV_VERSION = 3
    }

    init {
        // The resulting list is a read-only view over the Builder's list, not a copy.
        vendors = Collections.unmodifiableList(builder.mVendors!!)
    }
}
