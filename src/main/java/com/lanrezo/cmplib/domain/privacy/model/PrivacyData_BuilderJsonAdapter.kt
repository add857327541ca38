/*
 * Turns a JSON object into a PrivacyData.Builder and writes a builder back out as JSON, handing
 * each nested value to an adapter obtained from the Moshi instance once, in the constructor. The
 * name list in options fixes the index that selectName returns, and those indexes pick the
 * branches in fromJson, so both must stay in the same order. fromJson only fills the builder,
 * while PrivacyData.Builder.build later checks for the required dialogs. The opt out adapter and
 * the string list adapter are each shared by two fields.
 */
package com.lanrezo.cmplib.domain.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Json adapter for [PrivacyData.Builder].  The names must match those of the json data.
 */
class PrivacyData_BuilderJsonAdapter(moshi: Moshi) : JsonAdapter<PrivacyData.Builder>() {
    /**
     * Name table for selectName; a key's position here is the index the when in fromJson switches
     * on, for example "countries" gives 6.
     */
    private val options: JsonReader.Options
    /**
     * Despite its name, this adapter reads and writes the Int version value.
     */
    private val stringAdapter: JsonAdapter<Int>
    private val consentSettingsAdapter: JsonAdapter<ConsentDialog?>
    private val okDialogAdapter: JsonAdapter<OKDialog.Builder?>
    private val optOutDialogAdapter: JsonAdapter<OptOutDialog.Builder?>
    private val privacySettingsAdapter: JsonAdapter<PrivacySettings.Builder?>
    private val mutableListOfStringAdapter: JsonAdapter<List<String>?>
    private val mutableMapOfStringAdapter: JsonAdapter<Map<String, String>?>
    private val ccpaData: JsonAdapter<CcpaData?>
    override fun toString(): String {
        // The capacity 41 is the length of the label, 21 chars for "GeneratedJsonAdapter(", 19 for
        // "PrivacyData.Builder" and 1 for ")".
        val builder = StringBuilder(41)
        builder.append("GeneratedJsonAdapter(").append("PrivacyData.Builder").append(")")
        return builder.toString()
    }

    /**
     * Reads keys in any order; when a key appears twice, the later value wins because each branch
     * just overwrites its local.
     */
    override fun fromJson(reader: JsonReader): PrivacyData.Builder {
        reader.beginObject()
        var mVersion: Int? = null
        var mConsentDialog: ConsentDialog? = null
        var mThankYouDialog: OKDialog.Builder? = null
        var mOptOutDialog: OptOutDialog.Builder? = null
        var mPartialDialog: OptOutDialog.Builder? = null
        var mPrivacySettings: PrivacySettings.Builder? = null
        var mCountries: List<String>? = null
        var mCcpaStates: List<String>? = null
        var mUspaStates: Map<String, String>? = null
        var mCcpaData: CcpaData? = null
        // These flags record whether a key was present, so an explicit JSON null (flag true, value
        // null) can be told apart from a missing key, which leaves the builder default.
        var mConsentDialogSet = false
        var mThankYouDialogSet = false
        var mOptOutDialogSet = false
        var mPartialDialogSet = false
        var mPrivacySettingsSet = false
        var mCountriesSet = false
        var mCcpaStatesSet = false
        var mUspaStatesSet = false
        var mCcpaDataSet = false
        while (reader.hasNext()) {
            // Returns -1 for any name not in options, otherwise that name's position in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped so extra JSON data does not stop
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    mVersion = stringAdapter.fromJson(reader)
                    // A null version is rejected here, while a missing "version" key just leaves
                    // the builder's default of 0.
                    if (mVersion == null) {
                        throw Util.unexpectedNull("mVersion", "version", reader)
                    }
                }

                1 -> {
                    mConsentDialog = consentSettingsAdapter.fromJson(reader)
                    mConsentDialogSet = true
                }

                2 -> {
                    mThankYouDialog = okDialogAdapter.fromJson(reader)
                    mThankYouDialogSet = true
                }

                3 -> {
                    mOptOutDialog = optOutDialogAdapter.fromJson(reader)
                    mOptOutDialogSet = true
                }

                4 -> {
                    mPartialDialog = optOutDialogAdapter.fromJson(reader)
                    mPartialDialogSet = true
                }

                5 -> {
                    mPrivacySettings = privacySettingsAdapter.fromJson(reader)
                    mPrivacySettingsSet = true
                }

                6 -> {
                    mCountries = mutableListOfStringAdapter.fromJson(reader)
                    mCountriesSet = true
                }

                7 -> {
                    mCcpaStates = mutableListOfStringAdapter.fromJson(reader)
                    mCcpaStatesSet = true
                }

                8 -> {
                    mUspaStates = mutableMapOfStringAdapter.fromJson(reader)
                    mUspaStatesSet = true
                }

                9 -> {
                    mCcpaData = ccpaData.fromJson(reader)
                    mCcpaDataSet = true
                }
            }
        }
        reader.endObject()
        val _instance = PrivacyData.Builder()
        // Version needs no flag, since null here can only mean the key was absent.
        if (mVersion != null) {
            _instance.mVersion = mVersion
        }
        // For example, {"version":3,"countries":null} sets mVersion to 3 and mCountries to null,
        // leaves the dialogs null, and build() then fails its require check.
        if (mConsentDialogSet) {
            _instance.mConsentDialog = mConsentDialog
        }
        if (mThankYouDialogSet) {
            _instance.mThankYouDialog = mThankYouDialog
        }
        if (mOptOutDialogSet) {
            _instance.mOptOutDialog = mOptOutDialog
        }
        if (mPartialDialogSet) {
            _instance.mPartialDialog = mPartialDialog
        }
        if (mPrivacySettingsSet) {
            _instance.mPrivacySettings = mPrivacySettings
        }
        if (mCountriesSet) {
            _instance.mCountries = mCountries
        }
        if (mCcpaStatesSet) {
            _instance.mCcpaStates = mCcpaStates
        }
        if (mUspaStatesSet) {
            _instance.mUspaStates = mUspaStates
        }
        if (mCcpaDataSet) {
            _instance.mCcpaData = mCcpaData
        }
        return _instance
    }

    /**
     * Writes all ten keys every time, in the same order as options, with null fields passed on to
     * the nested adapters.
     */
    override fun toJson(writer: JsonWriter, value_: PrivacyData.Builder?) {
        if (value_ == null) {
            // A null builder is refused; callers wanting null support must wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        stringAdapter.toJson(writer, value_.mVersion)
        writer.name("consentDialog")
        consentSettingsAdapter.toJson(writer, value_.mConsentDialog)
        writer.name("thankYouDialog")
        okDialogAdapter.toJson(writer, value_.mThankYouDialog)
        writer.name("optOutDialog")
        optOutDialogAdapter.toJson(writer, value_.mOptOutDialog)
        writer.name("partialDialog")
        optOutDialogAdapter.toJson(writer, value_.mPartialDialog)
        writer.name("privacySettings")
        privacySettingsAdapter.toJson(writer, value_.mPrivacySettings)
        writer.name("countries")
        mutableListOfStringAdapter.toJson(writer, value_.mCountries)
        writer.name("ccpaStates")
        mutableListOfStringAdapter.toJson(writer, value_.mCcpaStates)
        writer.name("uspaStates")
        mutableMapOfStringAdapter.toJson(writer, value_.mUspaStates)
        writer.name("ccpa")
        ccpaData.toJson(writer, value_.mCcpaData)
        writer.endObject()
    }

    init {
        // The order here must match the branch numbers in fromJson; inserting a name in the middle
        // would send later keys to the wrong fields.
        options = JsonReader.Options.of(
            "version",
            "consentDialog",
            "thankYouDialog",
            "optOutDialog",
            "partialDialog",
            "privacySettings",
            "countries",
            "ccpaStates",
            "uspaStates",
            "ccpa"
        )
        stringAdapter = moshi.adapter(Int::class.java, emptySet(), "mVersion")
        consentSettingsAdapter =
            moshi.adapter(ConsentDialog::class.java, emptySet(), "mConsentDialog")
        okDialogAdapter =
            moshi.adapter(OKDialog.Builder::class.java, emptySet(), "mThankYouDialog")
        optOutDialogAdapter =
            moshi.adapter(OptOutDialog.Builder::class.java, emptySet(), "mOptOutDialog")
        privacySettingsAdapter =
            moshi.adapter(PrivacySettings.Builder::class.java, emptySet(), "mPrivacySettings")
        // Typed as a MutableList of String and used for both "countries" and "ccpaStates".
        mutableListOfStringAdapter = moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(), "mCountries"
        )
        // Reads and writes a String-to-String map, used only for "uspaStates".
        mutableMapOfStringAdapter = moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java, String::class.java
            ), emptySet(), "mUspaStates"
        )
        // A missing or null "ccpa" leaves mCcpaData null here; PrivacyData's init then substitutes
        // CcpaData("").
        ccpaData = moshi.adapter(CcpaData::class.java, emptySet(), "mCcpaData")
    }
}
