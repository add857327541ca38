/*
 * Backs Id5Storage with Android SharedPreferences, with each property reading or writing one key.
 * Cached ID5 values and the last-known consent live in the private "id5_prefs" file. The current
 * consent strings come from the app's default preferences under the IAB keys, so anything in the
 * app that writes those keys changes what the repository sees. Setters use apply(), which updates
 * the in-memory values at once and writes to disk asynchronously.
 */
package com.lanrezo.id5.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.lanrezo.id5.PrivacyRegion

class Id5StorageImpl(val context: Context) : Id5Storage {

    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val id5Preferences: SharedPreferences = context.getSharedPreferences("id5_prefs", Context.MODE_PRIVATE)

    override var signature: String?
        get() = id5Preferences.getString(Companion.KEY_SIGNATURE, null)
        set(value) {
            with(id5Preferences.edit())
            {
                putString(Companion.KEY_SIGNATURE, value)
                apply()
            }
        }

    override var universalUid: String?
        get() = id5Preferences.getString(Companion.KEY_UNIVERSAL_UID, null)
        set(value) {
            with(id5Preferences.edit())
            {
                putString(Companion.KEY_UNIVERSAL_UID, value)
                apply()
            }
        }

    override var linkType: Int
        get() = id5Preferences.getInt(Companion.KEY_LINK_TYPE, 0)
        set(value) {
            with(id5Preferences.edit())
            {
                putInt(Companion.KEY_LINK_TYPE, value)
                apply()
            }
        }

    /**
     * A missing createdAt reads as 0, which becomes the epoch date in the bidding data.
     */
    override var createdAt: Long
        get() = id5Preferences.getLong(Companion.KEY_CREATED_AT, 0)
        set(value) {
            with(id5Preferences.edit())
            {
                putLong(Companion.KEY_CREATED_AT, value)
                apply()
            }
        }

    /**
     * A missing timestamp reads as 0, which makes any stored id look older than the eight-hour
     * cache time.
     */
    override var timestamp: Long
        get() = id5Preferences.getLong(Companion.KEY_TIMESTAMP, 0)
        set(value) {
            with(id5Preferences.edit())
            {
                putLong(Companion.KEY_TIMESTAMP, value)
                apply()
            }
        }

    override var lastKnownPrivacyRegion: PrivacyRegion
        get() {
            val lastKnownPrivacyRegion: String? =
                id5Preferences.getString(Companion.KEY_LAST_PRIVACY_REGION, null)
            // A missing value maps to the constant named unset. valueOf throws
            // IllegalArgumentException for any stored name that is not a PrivacyRegion constant.
            return PrivacyRegion.valueOf(lastKnownPrivacyRegion ?: "unset")
        }
        set(value) {
            with(id5Preferences.edit())
            {
                // Stored by enum name, so renaming a constant makes old stored values fail in
                // valueOf.
                putString(Companion.KEY_LAST_PRIVACY_REGION, value.name)
                apply()
            }
        }

    override var lastKnownTcfConsent: String?
        get() = id5Preferences.getString(Companion.KEY_LAST_TCF_CONSENT, null)
        set(value) {
            with(id5Preferences.edit())
            {
                putString(Companion.KEY_LAST_TCF_CONSENT, value)
                apply()
            }
        }

    override var lastKnownUsConsent: String?
        get() = id5Preferences.getString(Companion.KEY_LAST_US_CONSENT, null)
        set(value) {
            with(id5Preferences.edit())
            {
                putString(Companion.KEY_LAST_US_CONSENT, value)
                apply()
            }
        }

    /**
     * Read from the default preferences rather than id5_prefs. A null value blocks refresh in the
     * gdpr region, as a null usConsent does in ccpa.
     */
    override var tcfConsent: String?
        get() = sharedPreferences.getString(Companion.KEY_TCF_CONSENT, null)
        set(value) {
            with(sharedPreferences.edit())
            {
                putString(Companion.KEY_TCF_CONSENT, value)
                apply()
            }
        }
    override var usConsent: String?
        get() = sharedPreferences.getString(Companion.KEY_US_CONSENT, null)
        set(value) {
            with(sharedPreferences.edit())
            {
                putString(Companion.KEY_US_CONSENT, value)
                apply()
            }
        }

    /**
     * These strings are the stored keys; changing one loses any value already saved under the old
     * name.
     */
    companion object {
        private const val KEY_TCF_CONSENT = "IABTCF_TCString"
        private const val KEY_US_CONSENT = "IABUSPrivacy_String"
        private const val KEY_SIGNATURE = "signature"
        private const val KEY_UNIVERSAL_UID = "universalUid"
        private const val KEY_LINK_TYPE = "linkType"
        private const val KEY_CREATED_AT = "createdAt"
        private const val KEY_TIMESTAMP = "timestamp"
        private const val KEY_LAST_PRIVACY_REGION = "lastLastKnownPrivacyRegion"
        private const val KEY_LAST_TCF_CONSENT = "lastKnownTcfConsent"
        private const val KEY_LAST_US_CONSENT = "lastKnownUsConsent"
    }
}
