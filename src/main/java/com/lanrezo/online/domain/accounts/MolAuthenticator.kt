/*
 * Answers the system account manager for the app's account type. Adding an account, or asking for
 * a token when none is stored, returns a bundle carrying the login screen's intent under
 * KEY_INTENT; a stored token is returned straight away. The token is read from the account's user
 * data, not from the account manager's token cache, and feature queries always answer false.
 */
package com.lanrezo.online.domain.accounts

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.lanrezo.online.presentation.account.MolLoginActivity

/**
 * Authenticator of the app's account type (AccountConst.LANREZO_ACCOUNT_TYPE). Adding an account,
 * or asking for a token the account does not hold, opens the login screen; the session token is
 * the one stored with the account.
 */
class MolAuthenticator(private val context: Context) : AbstractAccountAuthenticator(context) {

    override fun addAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle?
    ): Bundle = loginIntentBundle(response, accountType, authTokenType)

    override fun getAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account,
        authTokenType: String?,
        options: Bundle?
    ): Bundle {
        // getUserData gives null when the key was never set, and TextUtils.isEmpty treats that
        // like an empty string, so either case sends the caller to log in.
        val token = AccountManager.get(context).getUserData(account, "com.lanrezo.online.accounts.key.USER_TOKEN")
        if (TextUtils.isEmpty(token)) {
            return loginIntentBundle(response, account.type, authTokenType)
        }
        // These three keys are what the account manager hands back to the token requester as a
        // successful result.
        return Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
            putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
            putString(AccountManager.KEY_AUTHTOKEN, token)
        }
    }

    override fun getAuthTokenLabel(authTokenType: String?): String? = authTokenType

    /**
     * Because every feature query answers false, an account search that names required features
     * does not match this account.
     */
    override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle =
        Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false) }

    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle {
        throw UnsupportedOperationException()
    }

    override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? = null

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle? = null

    private fun loginIntentBundle(response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?) =
        Bundle().apply {
            putParcelable(
                AccountManager.KEY_INTENT,
                MolLoginActivity.createIntent(context, response, accountType, authTokenType)
            )
        }
}
