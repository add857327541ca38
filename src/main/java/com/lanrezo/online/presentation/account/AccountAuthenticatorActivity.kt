package com.lanrezo.online.presentation.account

import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Intent
import android.os.Bundle
import androidx.core.content.IntentCompat
import com.lanrezo.online.presentation.base.activity.BaseActivity

/**
 * Base of the screens that return an account creation or authentication result. The
 * [AccountAuthenticatorResponse] handed in by the authenticator is answered when the activity
 * finishes: with the stored result, or as cancelled when there is none.
 */
open class AccountAuthenticatorActivity : BaseActivity() {

    private var response: AccountAuthenticatorResponse? = null

    private var result: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        response = IntentCompat.getParcelableExtra(
            intent, AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, AccountAuthenticatorResponse::class.java
        )
        // The caller keeps waiting for the answer sent from finish().
        response?.onRequestContinued()
    }

    /**
     * Stores the result for the authenticator response and as the activity result.
     */
    open fun setAccountAuthenticatorResult(activityResult: Int, intent: Intent?) {
        result = intent?.extras
        setResult(activityResult, intent)
    }

    override fun finish() {
        response?.let {
            val bundle = result
            if (bundle != null) {
                it.onResult(bundle)
            } else {
                it.onError(AccountManager.ERROR_CODE_CANCELED, "canceled")
            }
            // A second finish() cannot answer the same response twice.
            response = null
        }
        super.finish()
    }
}
