/*
 * Holds the outcome of a login, whether parsed from JSON by Moshi through the @Json names or built
 * in code, and turns it into a Bundle of account user data. Instances start from the create
 * factory or from createError, then the with* methods set fields in place and return the same
 * object so calls can be chained. The nested ResultCodes enum maps the string codes kept as
 * constants in the companion to named outcomes. Equality and hashing cover every constructor field
 * but leave out moreInfoData, so two responses differing only in that Bundle compare equal.
 */
package com.lanrezo.online.domain.accounts

import android.os.Bundle
import android.text.TextUtils
import com.squareup.moshi.Json
import java.security.InvalidParameterException

/**
 * This class is used to store the pieces of information received when logging in.
 *
 *
 * Use [.create] to create an instance bound to an account name and type.
 */

data class LoginResponse(
    @Json(name = "token")
    var token: String? = null,
    @Json(name = "userid")
    var userId: String? = null,
    @Json(name = "serverId")
    private val mServerId: String? = null,
    @Json(name = "accountProperties")
    val accountProperties: Map<String, String> = HashMap(),
    @Json(name = "resultCodes")
    var resultCodes: ResultCodes? = null,
    @Json(name = "errorDescription")
    var errorDescription: String? = null,
    @Json(name = "accountDisplayName")
    var accountDisplayName: String? = null,
    @Json(name = "accountCountry")
    var mAccountCountry: String? = null,
    @Json(name = "accountCity")
    var mAccountCity: String? = null,
    @Json(name = "accountSource")
    var accountSource //The account source
            : String? = null,
    @Json(name = "needMoreInfo")
    var needMoreInfo: Boolean = false,
    @Json(name = "emailActivation")
    var emailActivation: Boolean = false,
    @Json(name = "email")
    var email: String? = null,
    @Json(name = "errorCode")
    var errorCode : Int = 0,
    @Json(name = "code")
    val code: String? = null,
    @Json(name = "accountName")
    val accountName: String = "",
    @Json(name = "accountType")
    val accountType: String = ""
) {
    //Data attached when more info is needed to complete the login
    var moreInfoData: Bundle? = null
    /**
     * Sets only accountName and accountType and leaves every other field at its default; create
     * calls it once the name has passed its emptiness check.
     */
    private constructor(@Json(name = "accountName") accountNamePrivate: String, @Json(name = "accountType") accountTypePrivate : String) : this(accountName = accountNamePrivate, accountType = accountTypePrivate)

    /**
     * Sets the flag and its Bundle together; passing false with a Bundle still stores the Bundle,
     * and because moreInfoData sits outside equals and hashCode only the flag affects comparison.
     */
    fun withNeedMoreInfo(needed: Boolean, withData: Bundle?): LoginResponse {
        needMoreInfo = needed
        moreInfoData = withData
        return this
    }

    fun needMoreInfo(): Boolean {
        return needMoreInfo
    }

    /**
     * Unlike withUserId, userId and email must be non-null here, so an activation response carries
     * both along with the flag.
     */
    fun withEmailActivation(emailActivation: Boolean, userId: String, email: String): LoginResponse {
        this.emailActivation = emailActivation
        this.userId = userId
        this.email = email
        return this
    }

    fun emailActivation(): Boolean {
        return emailActivation
    }

    /**
     * Stores the code as given, including null; getLoginResultCode reads back the same resultCodes
     * field.
     */
    fun withLoginResultCode(code : ResultCodes?): LoginResponse {
        resultCodes = code
        return this
    }
    fun getLoginResultCode(): ResultCodes? {
        return resultCodes
    }
    fun withErrorDescription(errorDescription: String?): LoginResponse {
        this.errorDescription = errorDescription
        return this
    }
    fun withToken(token: String?): LoginResponse {
        this.token = token
        return this
    }

    fun withDisplayName(accountDisplayName: String?): LoginResponse {
        this.accountDisplayName = accountDisplayName
        return this
    }
    fun withAccountSource(accountSource: String?): LoginResponse {
        this.accountSource = accountSource
        return this
    }

    fun withCountry(accountCountry: String?): LoginResponse {
        mAccountCountry = accountCountry
        return this
    }

    fun withCity(accountCity: String?): LoginResponse {
        mAccountCity = accountCity
        return this
    }
    fun withUserId(userId: String?): LoginResponse {
        this.userId = userId
        return this
    }

    /**
     * Any positive value makes hasErrorCode true, while zero and negative values leave it false.
     */
    fun withErrorCode(errorCode: Int): LoginResponse {
        this.errorCode = errorCode
        return this
    }
    /**
     * Only strictly positive codes count, so the default of 0 means no error; for example
     * createError(TOKEN_EXPIRED) stores ordinal 2 and this returns true.
     */
    fun hasErrorCode() : Boolean {
        return errorCode > 0
    }

    /**
     * Puts accountName and accountType first and includes moreInfoData, which equals and hashCode
     * skip; the token is printed as is.
     */
    override fun toString(): String {
        return "LoginResponse(accountName='$accountName', accountType='$accountType', token=$token, userId=$userId, mServerId=$mServerId, accountProperties=$accountProperties, resultCodes=$resultCodes, errorDescription=$errorDescription, accountDisplayName=$accountDisplayName, mAccountCountry=$mAccountCountry, mAccountCity=$mAccountCity, accountSource=$accountSource, needMoreInfo=$needMoreInfo, emailActivation=$emailActivation, email=$email, errorCode=$errorCode, moreInfoData=$moreInfoData, code=$code)"
    }

    /**
     * Returns this LoginResponse its properties as a Bundle.
     *
     * @return all the UserData.
     */
    val propertiesAsBundle: Bundle
        get() = Bundle().apply {
            // Each read of the property builds a fresh Bundle; null fields are still put under
            // their key with a null value, and accountProperties, email, resultCodes and the
            // boolean flags are not copied.
            putString("com.lanrezo.online.accounts.key.LOGIN_SOURCE", accountSource)
            putString("com.lanrezo.online.accounts.key.USER_ID", userId)
            putString("com.lanrezo.online.accounts.key.SERVER_ID", mServerId)
            putString("com.lanrezo.online.accounts.key.USER_TOKEN", token)
            putString("com.lanrezo.online.accounts.key.DISPLAY_NAME", accountDisplayName)
            putString("com.lanrezo.online.accounts.key.ACCOUNT_NAME", accountName)
            putString("com.lanrezo.online.accounts.key.DISPLAY_CITY", mAccountCity)
            putString("com.lanrezo.online.accounts.key.DISPLAY_COUNTRY", mAccountCountry)
        }

    /**
     * Compares the same set of fields that hashCode folds in, so equal objects get equal hashes;
     * moreInfoData is left out of both.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LoginResponse ) {
            return false
        }
        val response = other
        if (token != response.token) return false
        if (userId != response.userId) return false
        if (mServerId != response.mServerId) return false
        if (accountProperties != response.accountProperties) return false
        if (resultCodes != response.resultCodes) return false
        if (errorDescription != response.errorDescription) return false
        if (accountDisplayName != response.accountDisplayName) return false
        if (mAccountCountry != response.mAccountCountry) return false
        if (mAccountCity != response.mAccountCity) return false
        if (accountSource != response.accountSource) return false
        if (needMoreInfo != response.needMoreInfo) return false
        if (emailActivation != response.emailActivation) return false
        if (email != response.email) return false
        if (errorCode != response.errorCode) return false
        if (code != response.code) return false
        if (accountName != response.accountName) return false
        if (accountType != response.accountType) return false

        return true
    }

    /**
     * Starts from 0 and folds each field as result = 31 * result + its hash, with null counting as
     * 0 and Int overflow wrapping silently; since var fields feed in, a with* call on an instance
     * already used as a hash set element or map key changes its hash.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (token?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (mServerId?.hashCode() ?: 0)
        result = 31 * result + accountProperties.hashCode()
        result = 31 * result + (resultCodes?.hashCode() ?: 0)
        result = 31 * result + (errorDescription?.hashCode() ?: 0)
        result = 31 * result + (accountDisplayName?.hashCode() ?: 0)
        result = 31 * result + (mAccountCountry?.hashCode() ?: 0)
        result = 31 * result + (mAccountCity?.hashCode() ?: 0)
        result = 31 * result + (accountSource?.hashCode() ?: 0)
        // Booleans hash through the JVM Boolean, giving 1231 for true and 1237 for false.
        result = 31 * result + needMoreInfo.hashCode()
        result = 31 * result + emailActivation.hashCode()
        result = 31 * result + (email?.hashCode() ?: 0)
        // Int.hashCode returns the value itself, so an errorCode of 3 adds exactly 3 at this step.
        result = 31 * result + errorCode.hashCode()
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + accountName.hashCode()
        result = 31 * result + accountType.hashCode()
        return result
    }


/**
 * Each constant carries its string code from the outer companion as error; fromCode maps a string
 * back to the constant.
 */
enum class ResultCodes(val error : String) {
    SUCCESS(SUCCESS_CODE),
    NETWORK_ERROR(NETWORK_ERROR_CODE),
    TOKEN_EXPIRED(TOKEN_EXPIRED_CODE),
    TOKEN_NOT_VALID(TOKEN_NOT_VALID_CODE),
    NEED_MORE_INFO(NEED_MORE_INFO_CODE),
    VALIDATION_FAIL(VALIDATION_FAIL_CODE),
    EMAIL_ACTIVATION(EMAIL_ACTIVATION_CODE),
    EMAIL_ACTIVATION_NOT_NEEDED(EMAIL_ACTIVATION_NOT_NEEDED_CODE),
    NEW_USER(NEW_USER_CODE);
    companion object {
        /**
         * Matches the exact string, so "601" gives TOKEN_EXPIRED while " 601" or "404" falls
         * through to the exception.
         */
        @JvmStatic
        fun fromCode(code: String) : ResultCodes {
            when(code) {
                SUCCESS_CODE -> return SUCCESS
                NETWORK_ERROR_CODE -> return NETWORK_ERROR
                TOKEN_EXPIRED_CODE -> return TOKEN_EXPIRED
                TOKEN_NOT_VALID_CODE -> return TOKEN_NOT_VALID
                NEED_MORE_INFO_CODE -> return NEED_MORE_INFO
                VALIDATION_FAIL_CODE -> return VALIDATION_FAIL
                EMAIL_ACTIVATION_CODE -> return EMAIL_ACTIVATION
                NEW_USER_CODE -> return NEW_USER
                EMAIL_ACTIVATION_NOT_NEEDED_CODE -> return EMAIL_ACTIVATION_NOT_NEEDED
            }
            // Reached only when no branch returned, so an unknown code raises an exception instead
            // of yielding a default constant.
            throw IllegalArgumentException("Cannot manage code=" + code)

        }
    }

}
    /**
     * Server result codes kept as strings; ResultCodes wraps each one and fromCode maps them back,
     * so adding a code needs a constant here, an enum entry and a when branch.
     */
    companion object {
        const val SUCCESS_CODE = "200"
        const val NETWORK_ERROR_CODE = "0"
        const val TOKEN_EXPIRED_CODE = "601"
        const val TOKEN_NOT_VALID_CODE = "603"
        const val NEED_MORE_INFO_CODE = "604"
        const val VALIDATION_FAIL_CODE = "607"
        const val EMAIL_ACTIVATION_CODE = "608"
        const val NEW_USER_CODE = "610"
        const val EMAIL_ACTIVATION_NOT_NEEDED_CODE = "609"

        /**
         * This is a factory method to create a [LoginResponse], based on the given accountName/email
         * and accountType.
         *
         * @param accountName The accountName for the account; must not be empty.
         * @param accountType The accountType for the account.
         * @return a new LoginResponse instance.
         */
        @JvmStatic
        fun create(accountName: String, accountType: String): LoginResponse {
            // TextUtils.isEmpty rejects an empty name with InvalidParameterException; accountType
            // gets no such check and may be empty.
            if (TextUtils.isEmpty(accountName)) {
                throw InvalidParameterException("AccountMane cannot be empty!!!")
            }
            return LoginResponse(accountName, accountType)
        }

        /**
         * Builds an all-default response and stores the enum position, not its string code, in
         * errorCode; NETWORK_ERROR is second and gives 1, while SUCCESS gives 0, so hasErrorCode
         * returns false for it.
         */
        @JvmStatic
        fun createError(errorCode: ResultCodes): LoginResponse {
            return LoginResponse()
                .withErrorCode(errorCode.ordinal)
        }
    }

}
