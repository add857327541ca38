/*
 * Carries the fields of a registration request, with Moshi @Json annotations giving each property
 * its wire key. The nested Builder collects values in public mutable fields, mostly through
 * chained setters. Its build() turns the three Boolean permissions into 1 or 0 when creating the
 * immutable request. toJson() writes a hand-picked subset of the properties into an org.json
 * JSONObject instead of going through Moshi. equals and hashCode both cover all sixteen
 * constructor properties in the same order, treating two nulls as equal.
 */
package com.lanrezo.online.repository.api.pojo.social

import com.squareup.moshi.Json
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Properties with the m prefix are private and have no getter visible from outside. The three
 * permissions are stored as Int, set to 1 or 0 by Builder.build().
 */
data class RegisterRequest(
    @Json(name = "email") val email: String?,
    @Json(name = "username") private val mUsername: String?,
    @Json(name = "city") val city: String?,
    @Json(name = "country") val country: String?,
    @Json(name = "lanreZoUpdates") private val mLanreZoUpdates: String?,
    @Json(name = "dmgtUpdates") private val mDmgtUpdates: String?,
    @Json(name = "deviceId") private val mDeviceId: String?,
    @Json(name = "providerId") val providerId: String?,
    @Json(name = "accessToken") val accessToken: String?,
    @Json(name = "authCode") private val mAuthCode: String?,
    @Json(name = "displayName") val displayName: String?,
    @Json(name = "permBrand") private val mPermBrand: Int,
    @Json(name = "permDmgt") private val mPermDmgt: Int,
    @Json(name = "perm3rdparty") private val mPerm3rdparty: Int,
    @Json(name = "account") val account: String?,
    @Json(name = "socialData") private val mSocialData: String?
) {

    /**
     * Mutable collector for a RegisterRequest. Setters assign one field and return this so calls
     * chain. mUsername, mLanreZoUpdates and mDmgtUpdates have no setter and are set only by direct
     * assignment or the copy constructor. build() reads the current values and can be called again
     * after further changes, each call making a new request.
     */
    class Builder {

        var mEmail: String? = null
        var mUsername: String? = null
        var mCity: String? = null
        var mCountry: String? = null

        var mLanreZoUpdates: String? = null
        var mDmgtUpdates: String? = null
        var mDeviceId: String? = null

        var mProviderId: String? = null
        var mAccessToken: String? = null
        var mAuthCode: String? = null

        var mDisplayName: String? = null

        // Marketing permissions, sent as 1 or 0
        var mPermBrand = false
        var mPermDmgt = false
        var mPerm3rdparty = false

        var mAccount: String? = null

        var mSocialData: String? = null

        /**
         * Leaves every String null and every permission false, which build() sends as 0.
         */
        constructor() // use default field values

        /**
         * Copy constructor.
         */
        constructor(toCopyFrom: Builder) {
            // Copies all sixteen fields one by one, so setters called on either builder afterwards
            // do not change the other.
            mEmail = toCopyFrom.mEmail
            mUsername = toCopyFrom.mUsername
            mCity = toCopyFrom.mCity
            mCountry = toCopyFrom.mCountry
            mLanreZoUpdates = toCopyFrom.mLanreZoUpdates
            mDmgtUpdates = toCopyFrom.mDmgtUpdates
            mDeviceId = toCopyFrom.mDeviceId
            mProviderId = toCopyFrom.mProviderId
            mAccessToken = toCopyFrom.mAccessToken
            mAuthCode = toCopyFrom.mAuthCode
            mDisplayName = toCopyFrom.mDisplayName
            mPermBrand = toCopyFrom.mPermBrand
            mPermDmgt = toCopyFrom.mPermDmgt
            mPerm3rdparty = toCopyFrom.mPerm3rdparty
            mAccount = toCopyFrom.mAccount
            mSocialData = toCopyFrom.mSocialData
        }

        fun setEmail(email: String?): Builder {
            mEmail = email
            return this
        }

        fun setCity(city: String?): Builder {
            mCity = city
            return this
        }

        fun setCountry(country: String?): Builder {
            mCountry = country
            return this
        }

        fun setDeviceId(deviceId: String?): Builder {
            mDeviceId = deviceId
            return this
        }

        fun setProviderId(providerId: String?): Builder {
            mProviderId = providerId
            return this
        }

        fun setAccessToken(accessToken: String?): Builder {
            mAccessToken = accessToken
            return this
        }

        fun setAuthCode(authCode: String?): Builder {
            mAuthCode = authCode
            return this
        }

        fun setDisplayName(displayName: String?): Builder {
            mDisplayName = displayName
            return this
        }

        /**
         * The permission setters take Boolean; the conversion to the Int 1 or 0 happens only in
         * build().
         */
        fun setPermBrand(permBrand: Boolean): Builder {
            this.mPermBrand = permBrand
            return this
        }

        fun setPermDmgt(permDmgt: Boolean): Builder {
            this.mPermDmgt = permDmgt
            return this
        }

        fun setPerm3rdparty(perm3rdparty: Boolean): Builder {
            this.mPerm3rdparty = perm3rdparty
            return this
        }

        fun setAccount(account: String?): Builder {
            this.mAccount = account
            return this
        }

        fun setSocialData(socialData: String?): Builder {
            this.mSocialData = socialData

            return this
        }

        /**
         * Arguments are positional and must follow the constructor's order, since most are String?
         * and a swap would still compile. Example: a builder given only setEmail("x") and
         * setPermBrand(true) yields email "x", permBrand 1, permDmgt 0, perm3rdparty 0 and null
         * for every other field.
         */
        fun build(): RegisterRequest {
            return RegisterRequest(
                this.mEmail,
                this.mUsername, this.mCity,
                this.mCountry, this.mLanreZoUpdates,
                this.mDmgtUpdates, this.mDeviceId,
                this.mProviderId, this.mAccessToken,
                this.mAuthCode, this.mDisplayName,
                if (this.mPermBrand) 1 else 0,
                if (this.mPermDmgt) 1 else 0,
                if (this.mPerm3rdparty) 1 else 0,
                this.mAccount, this.mSocialData
            )
        }
    }

    override fun toString(): String {
        return "Builder{" +
                "email='" + this.email + '\''.toString() +
                ", displayName='" + this.mUsername + '\''.toString() +
                ", mCity='" + this.city + '\''.toString() +
                ", country='" + this.country + '\''.toString() +
                ", permBrand='" + this.mLanreZoUpdates + '\''.toString() +
                ", permDmgt='" + this.mDmgtUpdates + '\''.toString() +
                ", perm3rdparty=" + this.mPerm3rdparty + '\''.toString() +
                ", deviceId='" + this.mDeviceId + '\''.toString() +
                ", providerId='" + this.providerId + '\''.toString() +
                ", accessToken='" + this.accessToken + '\''.toString() +
                ", mDisplayName='" + this.displayName + '\''.toString() +
                ", mUsername='" + this.mUsername + '\''.toString() +
                ", mPermBrand=" + this.mPermBrand + '\''.toString() +
                ", mPermDmgt=" + this.mPermDmgt +
                ", mSocialData=" + this.mSocialData +
                '}'.toString()
    }

    /**
     * Builds the object by hand rather than through the Moshi names, so only the keys listed here
     * appear. Putting a null value leaves its key out, so null fields are absent rather than JSON
     * null. The three permission fields are Ints and are always present.
     */
    fun toJson(): JSONObject {
        val result = JSONObject()

        try {
            // mUsername, mLanreZoUpdates, mDmgtUpdates, mAuthCode and account are not put here, so
            // they never appear in this object even when set, though Moshi still maps them by
            // their @Json names.
            result
                .put("email", email)
                .put("displayName", displayName)
                .put("city", city)
                .put("country", country)
                .put("permBrand", this.mPermBrand)
                .put("permDmgt", this.mPermDmgt)
                .put("perm3rdparty", this.mPerm3rdparty)
                .put("deviceId", mDeviceId)
                .put("providerId", providerId)
                .put("accessToken", accessToken)
                .put("socialData", this.mSocialData)
        } catch (e: JSONException) {
            // The exception is logged and not rethrown, so the caller gets an object holding only
            // the keys put before the failing call.
            Timber.e(e, "JSONException")
        }

        return result
    }

    /**
     * Compares the properties in constructor order and returns at the first mismatch. Data classes
     * cannot be subclassed, so the type check alone decides whether other is comparable.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RegisterRequest) {
            return false
        }

        // Each nullable check reads: if this side is non-null, differ when the values differ;
        // otherwise differ when the other side is non-null. So null matches only null, and "a"
        // against null returns false.
        if (if (email != null) email != other.email else other.email != null) {
            return false
        }

        if (if (this.mUsername != null) this.mUsername != other.mUsername else other.mUsername != null) {
            return false
        }

        if (if (city != null) city != other.city else other.city != null) {
            return false
        }

        if (if (country != null) country != other.country else other.country != null) {
            return false
        }

        if (if (this.mLanreZoUpdates != null) this.mLanreZoUpdates != other.mLanreZoUpdates else other.mLanreZoUpdates != null) {
            return false
        }

        if (if (this.mDmgtUpdates != null) this.mDmgtUpdates != other.mDmgtUpdates else other.mDmgtUpdates != null) {
            return false
        }

        if (if (this.mDeviceId != null) this.mDeviceId != other.mDeviceId else other.mDeviceId != null) {
            return false
        }

        if (if (providerId != null) providerId != other.providerId else other.providerId != null) {
            return false
        }

        if (if (accessToken != null) accessToken != other.accessToken else other.accessToken != null) {
            return false
        }

        if (if (this.mAuthCode != null) this.mAuthCode != other.mAuthCode else other.mAuthCode != null) {
            return false
        }

        if (if (displayName != null) displayName != other.displayName else other.displayName != null) {
            return false
        }

        // Permissions are plain Ints, so 1 and 0 compare directly.
        if (this.mPermBrand != other.mPermBrand) {
            return false
        }

        if (this.mPermDmgt != other.mPermDmgt) {
            return false
        }

        if (this.mPerm3rdparty != other.mPerm3rdparty) {
            return false
        }

        if (if (account != null) account != other.account else other.account != null) {
            return false
        }

        // The last field's test is inverted to return the match itself instead of checking for a
        // mismatch.
        return if (this.mSocialData != null) this.mSocialData == other.mSocialData else other.mSocialData == null

    }

    /**
     * Starts from email's hash, or 0 if null. For each later field it multiplies by 31 and adds
     * that field's hash or 0, in the same order as equals, so equal requests hash equally. Int
     * overflow wraps silently. Example: a request from a default Builder has every String null and
     * every permission 0, so each step is 31 * 0 + 0 and the result is 0.
     */
    override fun hashCode(): Int {
        var result: Int = if (email != null) email.hashCode() else 0
        result = 31 * result + if (this.mUsername != null) this.mUsername.hashCode() else 0
        result = 31 * result + if (city != null) city.hashCode() else 0
        result = 31 * result + if (country != null) country.hashCode() else 0
        result = 31 * result + if (this.mLanreZoUpdates != null) this.mLanreZoUpdates.hashCode() else 0
        result = 31 * result + if (this.mDmgtUpdates != null) this.mDmgtUpdates.hashCode() else 0
        result = 31 * result + if (this.mDeviceId != null) this.mDeviceId.hashCode() else 0
        result = 31 * result + if (providerId != null) providerId.hashCode() else 0
        result = 31 * result + if (accessToken != null) accessToken.hashCode() else 0
        result = 31 * result + if (this.mAuthCode != null) this.mAuthCode.hashCode() else 0
        result = 31 * result + if (displayName != null) displayName.hashCode() else 0
        // Int.hashCode() is the value itself, so a permission of 1 adds 1 at its step.
        result = 31 * result + this.mPermBrand.hashCode()
        result = 31 * result + this.mPermDmgt.hashCode()
        result = 31 * result + this.mPerm3rdparty.hashCode()
        result = 31 * result + if (account != null) account.hashCode() else 0
        result = 31 * result + if (this.mSocialData != null) this.mSocialData.hashCode() else 0
        return result
    }
}
