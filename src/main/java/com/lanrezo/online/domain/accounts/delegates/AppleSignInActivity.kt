/*
 * Runs Apple sign-in in two passes over the same activity. The intent from startSignIn opens
 * Apple's authorize page in a custom tab, and any later intent without that action is treated as
 * Apple's answer. That answer's data Uri, possibly null, goes to AppleDelegate's shared callback,
 * and then the activity finishes.
 */
package com.lanrezo.online.domain.accounts.delegates

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanrezo.online.R
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import timber.log.Timber

class AppleSignInActivity : AppCompatActivity() {
    companion object {
        const val APP_ID = "YOUR_APPLE_SERVICE_ID"

        private const val ACTION_APPLE_SIGN_IN = "appleSignIn"
        private const val REQ_APPLE_SIGN_IN = 101
        private const val URL_APPLE_AUTHORIZE = "https://appleid.apple.com/auth/authorize"

        fun startSignIn(context: Context): Intent {
            val intent = Intent(context, AppleSignInActivity::class.java)
            // This action tells processIntent to begin sign-in rather than read a response.
            intent.action = ACTION_APPLE_SIGN_IN
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        processIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent != null) {
            processIntent(intent)
        }
    }

    private fun processIntent(intent: Intent) {
        val action = intent.action
        if (ACTION_APPLE_SIGN_IN == action) {
            val url = buildSignInUrl()
            Timber.d("AppleSignIn starts: %s", url)
            ScreenRouterImpl(this).showInCustomTabForResult(REQ_APPLE_SIGN_IN, url)
        } else {
            // This is the response from Apple SSO
            val data = intent.data
            AppleDelegate.appleCallback.onLoginStatusReceived(data)
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun buildSignInUrl(): String {
        return Uri.parse(URL_APPLE_AUTHORIZE).buildUpon()
                .encodedQuery("response_type=code+id_token")
                .appendQueryParameter("client_id", APP_ID)
                .appendQueryParameter("redirect_uri", getString(R.string.apple_sso_redirect_url))
                .appendQueryParameter("response_mode", "form_post")
                .appendQueryParameter("scope", "email")
                .build()
                .toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back from the custom tab with this request code closes the activity without
        // sending anything to the callback.
        if (REQ_APPLE_SIGN_IN == requestCode) {
            finish()
        }
    }
}
