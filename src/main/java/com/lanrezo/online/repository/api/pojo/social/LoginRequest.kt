/*
 * Describes the body of a social login call as a Moshi-mapped data class with sixteen nullable
 * string fields, each tied to a JSON key by @Json. Callers fill the nested Builder through chained
 * setters. Each setter stores one value and returns the same Builder. They then call build, which
 * copies every slot into a new LoginRequest in constructor order. Any field that was never set
 * reaches the request as null.
 */
package com.lanrezo.online.repository.api.pojo.social

import com.squareup.moshi.Json

/**
 * Only one property has a JSON key that differs from its Kotlin name: idToken is written to and
 * read from the identityToken key. Every other key matches its property name.
 */
data class LoginRequest(

        @Json(name = "email")
        val email: String?,

        @Json(name = "username")
        val username: String?,

        @Json(name = "city")
        val city: String?,

        @Json(name = "country")
        val country: String?,

        @Json(name = "lanreZoUpdates")
        val lanreZoUpdates: String?,

        @Json(name = "dmgtUpdates")
        val dmgtUpdates: String?,

        @Json(name = "deviceId")
        val deviceId: String?,

        @Json(name = "providerId")
        val providerId: String?,

        @Json(name = "accessToken")
        val accessToken: String?,

        @Json(name = "authCode")
        val authCode: String?,

        @Json(name = "state")
        val state: String?,

        @Json(name = "encryptedState")
        val encryptedState: String?,

        @Json(name = "token")
        val token: String?,

        @Json(name = "identityToken")
        val idToken: String?,

        @Json(name = "displayName")
        val displayName: String?,

        @Json(name = "appId")
        val appId: String?
) {

        /**
         * Holds one mutable slot per LoginRequest field, and every slot starts as null. Setters
         * may be called in any order and more than once, and the last value wins. Nothing is
         * checked before build, so an empty Builder produces a request whose fields are all null.
         */
        class Builder {
                /**
                 * mEmail has a private setter, so outside code can change it only through
                 * setEmail. The other slots can also be assigned directly as properties.
                 */
                var mEmail: String? = null
                        private set
                var mUsername: String? = null
                var mCity: String? = null
                var mCountry: String? = null
                var mLanreZoUpdates: String? = null
                var mDmgtUpdates: String? = null
                var mDeviceId: String? = null
                var mProviderId: String? = null
                var mAccessToken: String? = null
                var mAuthCode: String? = null
                var mState: String? = null
                var mEncryptedState: String? = null
                var mToken: String? = null
                var mIdToken: String? = null
                var mAppId: String? = null
                var mDisplayName: String? = null

                /**
                 * Each setter stores its argument, including null, and returns this so calls can
                 * be chained, for example Builder().setEmail(e).setToken(t).build().
                 */
                fun setEmail(email: String?): LoginRequest.Builder {
                        mEmail = email
                        return this
                }

                fun setUsername(username: String?): LoginRequest.Builder {
                        mUsername = username
                        return this
                }

                fun setCity(city: String?): LoginRequest.Builder {
                        mCity = city
                        return this
                }

                fun setCountry(country: String?): LoginRequest.Builder {
                        mCountry = country
                        return this
                }

                fun setLanreZoUpdates(lanreZoUpdates: String?): LoginRequest.Builder {
                        mLanreZoUpdates = lanreZoUpdates
                        return this
                }

                fun setDmgtUpdates(dmgtUpdates: String?): LoginRequest.Builder {
                        mDmgtUpdates = dmgtUpdates
                        return this
                }

                fun setDeviceId(deviceId: String?): LoginRequest.Builder {
                        mDeviceId = deviceId
                        return this
                }

                fun setProviderId(providerId: String?): LoginRequest.Builder {
                        mProviderId = providerId
                        return this
                }

                fun setAccessToken(accessToken: String?): LoginRequest.Builder {
                        mAccessToken = accessToken
                        return this
                }

                fun setAuthCode(authCode: String?): LoginRequest.Builder {
                        mAuthCode = authCode
                        return this
                }

                fun setState(state: String?): LoginRequest.Builder {
                        mState = state
                        return this
                }

                fun setEncryptedState(encryptedState: String?): LoginRequest.Builder {
                        mEncryptedState = encryptedState
                        return this
                }

                fun setToken(token: String?): LoginRequest.Builder {
                        mToken = token
                        return this
                }

                fun setIdToken(idToken: String?): LoginRequest.Builder {
                        mIdToken = idToken
                        return this
                }

                fun setAppId(appId: String?): LoginRequest.Builder {
                        mAppId = appId
                        return this
                }

                fun setDisplayName(displayName: String?): LoginRequest.Builder {
                        mDisplayName = displayName
                        return this
                }

                /**
                 * The arguments are positional and all of type String?, so a swapped pair would
                 * still compile. The order here follows the constructor, with mIdToken, then
                 * mDisplayName, then mAppId. Each call creates a new LoginRequest from the current
                 * slots, so changing a slot afterwards leaves an already built request unchanged.
                 */
                fun build(): LoginRequest {
                        return LoginRequest(mEmail, mUsername, mCity, mCountry, mLanreZoUpdates,
                                mDmgtUpdates, mDeviceId, mProviderId, mAccessToken, mAuthCode, mState,
                                mEncryptedState, mToken, mIdToken, mDisplayName, mAppId)
                }
        }

}
