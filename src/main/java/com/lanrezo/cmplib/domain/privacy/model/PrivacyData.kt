package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList

/**
 * This class represents a collection of all the configuration data used by the privacy dialogs
 * and settings.
 */
class PrivacyData private constructor(builder: Builder) {
    /**
     * @return the version number of the data that generated this object.
     */
    val version: Int

    /**
     * @return data values used for the consent dialog.
     */
    val consentDialog: ConsentDialog

    /**
     * @return data values used for the thank you dialog.
     */
    val thankYouDialog: OKDialog

    /**
     * @return data values used for the opt out dialog.
     */
    val optOutDialog: OptOutDialog

    /**
     * @return data values used for the partial opt out dialog.
     */
    val partialDialog: OptOutDialog

    /**
     * @return values used for the privacy settings on the CMP editor gui.
     */
    val privacySettings: PrivacySettings

    /**
     * @return values used to define countries that should be considered part of the EU.
     */
    val countries: List<String>

    /**
     * A list of states that should be checked against before using CCPA.
     */
    val ccpaStates: List<String>

    /**
     * A list of states that should be displayed by uspa if applicable.
     */
    val uspaStates: Map<String, String>

    /**
     * The various ccpa data.
     */
    val ccpaData: CcpaData

    /**
     * Returns a new builder that matches the values of **this** instance exactly.
     *
     * @return cannot be null.
     */
    fun builder(): Builder {
        // Dialogs go back to builders so a rebuild runs their build() again; the consent dialog
        // and ccpa data are stored as they are.
        val builder = Builder()
        builder.mVersion = version
        builder.mConsentDialog = consentDialog
        builder.mThankYouDialog = thankYouDialog.builder()
        builder.mOptOutDialog = optOutDialog.builder()
        builder.mPartialDialog = partialDialog.builder()
        builder.mPrivacySettings = privacySettings.builder()
        // The lists and map are copied, so edits through the returned builder never change this
        // instance.
        builder.mCountries = LinkedList(countries)
        builder.mCcpaStates = LinkedList(ccpaStates)
        builder.mUspaStates = HashMap(uspaStates)
        // The same CcpaData object is shared by this instance and the new builder.
        builder.mCcpaData = ccpaData //save as is because it is the same.
        return builder
    }

    /**
     * Only the version, dialogs, settings and countries are printed; the state lists and ccpa data
     * are not.
     */
    override fun toString(): String {
        return "PrivacyData{" +
                "mVersion=" + version +
                ", mConsentDialog=" + consentDialog +
                ", mThankYouDialog=" + thankYouDialog +
                ", mOptOutDialog=" + optOutDialog +
                ", mPartialDialog=" + partialDialog +
                ", mPrivacySettings=" + privacySettings +
                ", mCountries=" + countries +
                '}'
    }

    /**
     * Simple builder class that is responsible for creating [PrivacyData] objects.  We
     * have chosen to use [Moshi](https://github.com/square/moshi) for creating builder objects
     * directly from json.
     */
    @JsonClass(generateAdapter = true)
    class Builder {
        /**
         * An integer that identifies the version number of the data that generated this object
         */
        @Json(name = "version") var mVersion = 0

        /**
         * Values that describe the main consent dialog.
         */
        @Json(name = "consentDialog") var mConsentDialog: ConsentDialog? = null

        /**
         * Values that describe the thank you dialog.
         */
        @Json(name = "thankYouDialog") var mThankYouDialog: OKDialog.Builder? = null

        /**
         * Values that describe the opt out dialog.
         */
        @Json(name = "optOutDialog") var mOptOutDialog: OptOutDialog.Builder? = null

        /**
         * Values that describe the partial opt out dialog.
         */
        @Json(name = "partialDialog") var mPartialDialog: OptOutDialog.Builder? = null

        /**
         * Values that describe the privacy settings.
         */
        @Json(name = "privacySettings") var mPrivacySettings: PrivacySettings.Builder? = null

        /**
         * Countries that are considered part of the EU.
         */
        @Json(name = "countries") var mCountries: List<String>? = null

        /**
         * States that we should apply ccpa rules on.
         */
        @Json(name = "ccpaStates") var mCcpaStates: List<String>? = null

        /**
         * States that we should apply uspa rules on.
         */
        @Json(name = "uspaStates") var mUspaStates: Map<String, String>? = null

        /**
         * The ccpa data.
         */
        @Json(name = "ccpa") var mCcpaData: CcpaData? = null

        /**
         * Sets the version of the data.
         *
         * @param version can be anything.
         * @return cannot be null.
         */
        fun setVersion(version: Int): Builder {
            mVersion = version
            return this
        }

        /**
         * Sets the values used for the consent dialog.
         *
         * @param consentDialog cannot be null.
         * @return cannot be null.
         */
        fun setConsentDialog(consentDialog: ConsentDialog?): Builder {
            mConsentDialog = consentDialog
            return this
        }

        /**
         * Sets the values used for the thank you dialog.
         *
         * @param thankYouDialog cannot be null
         * @return cannot be null.
         */
        fun setThankYouDialog(thankYouDialog: OKDialog.Builder?): Builder {
            mThankYouDialog = thankYouDialog
            return this
        }

        /**
         * Sets the values used for the opt out dialog.
         *
         * @param optOutDialog cannot be null.
         * @return cannot be null.
         */
        fun setOptOutDialog(optOutDialog: OptOutDialog.Builder?): Builder {
            mOptOutDialog = optOutDialog
            return this
        }

        /**
         * Sets the values used for the partial opt out dialog.
         *
         * @param partialDialog cannot be null.
         * @return cannot be null.
         */
        fun setPartialDialog(partialDialog: OptOutDialog.Builder?): Builder {
            mPartialDialog = partialDialog
            return this
        }

        /**
         * Sets the values used for the privacy settings.
         *
         * @param privacySettings cannot be null.
         * @return cannot be null.
         */
        fun setPrivacySettings(privacySettings: PrivacySettings.Builder?): Builder {
            mPrivacySettings = privacySettings
            return this
        }

        /**
         * Sets the countries that are said to be part of the EU.
         *
         * @param countries cannot be null, values can be empty.
         * @return cannot be null.
         */
        fun setCountries(countries: List<String>?): Builder {
            mCountries = countries
            return this
        }

        /**
         * Creates an immutable [PrivacyData] from the values of this builder.  The dialogs must
         * be set; missing lists and maps are initialized empty.
         *
         * @return cannot be null.
         */
        fun build(): PrivacyData {
            //testing required fields for null.
            require(!(mConsentDialog == null || mThankYouDialog == null
                    || mOptOutDialog == null || mPartialDialog == null)) { "mConsentDialog == null || mThankYouDialog == null || mOptOutDialog == null" }

            //initializing optional fields
            if (mCountries == null) {
                // These defaults are written into the builder itself, so after build() the builder
                // keeps the empty collections.
                mCountries = LinkedList()
            }
            if (mCcpaStates == null) {
                mCcpaStates = LinkedList()
            }
            if (mUspaStates == null) {
                mUspaStates = HashMap()
            }

            // Any exception from the constructor, such as a null mPrivacySettings hitting `!!` or
            // a nested build() failing, reaches the caller as an IllegalArgumentException with the
            // original as its cause.
            return try {
                PrivacyData(this)
            } catch (ex: Exception) {
                throw IllegalArgumentException("Failed building PrivacyData", ex)
            }
        }
    }

    /**
     * Creates a new instance from the builder.  The builder needs to have its dialogs and privacy
     * settings defined.
     *
     * @param builder cannot be null.
     */
    init {
        // Only build() can reach this constructor, and build() has already checked the four
        // dialogs. mPrivacySettings is not checked there, so a missing value fails here and
        // build() wraps the error.
        version = builder.mVersion
        consentDialog = builder.mConsentDialog!!
        // Each nested builder is built now, so its own validation runs as part of building this
        // object.
        thankYouDialog = builder.mThankYouDialog!!.build()
        optOutDialog = builder.mOptOutDialog!!.build()
        partialDialog = builder.mPartialDialog!!.build()
        privacySettings = builder.mPrivacySettings!!.build()
        // This is a read-only view of a copy of the builder's list, so later changes to that
        // list do not reach it.
        countries = Collections.unmodifiableList(LinkedList(builder.mCountries ?: emptyList()))
        // ccpaStates and uspaStates are copied, so later builder changes do not reach them.
        ccpaStates = LinkedList(
            builder.mCcpaStates ?: emptyList()
        )
        uspaStates = HashMap(
            builder.mUspaStates ?: emptyMap()
        )
        // A missing ccpa section falls back to a CcpaData built from an empty string, so ccpaData
        // is never null.
        ccpaData = builder.mCcpaData ?: CcpaData("")
    }
}
