/*
 * Holds a login response that Moshi fills from the JSON keys given in the @Json annotations, while
 * status, code and errors keep their defaults when their keys are absent.
 */
package com.lanrezo.online.domain.accounts

import com.squareup.moshi.Json

class LoginData {
    enum class LoginStatus {
        SUCCESS, ERROR
    }

    var status: LoginStatus? = null

    /**
     * Any lateinit field that the JSON did not supply throws UninitializedPropertyAccessException
     * when read.
     */
    @Json(name = "userid")
    lateinit var userId: String

    @Json(name = "authid")
    lateinit var userToken: String

    @Json(name = "displayName")
    lateinit var displayName: String

    @Json(name = "code")
    var code = 0

    @Json(name = "email")
    lateinit var email: String

    @Json(name = "country")
    lateinit var country: String

    @Json(name = "city")
    lateinit var city: String

    @Json(name = "socialData")
    lateinit var socialData: String

    @Json(name = "errors")
    var errors: Map<String, String>? = null

    companion object {
        /**
         * Private copies of several JSON key names, reachable only inside this class.
         */
        private const val USER_ID = "userid"
        private const val TOKEN = "authid"
        private const val DISPLAY_NAME = "displayName"
        private const val CODE = "code"
        private const val COUNTRY = "country"
        private const val CITY = "city"
        private const val ERRORS = "errors"
    }
}
