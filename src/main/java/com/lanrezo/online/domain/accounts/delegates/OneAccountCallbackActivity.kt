package com.lanrezo.online.domain.accounts.delegates

import android.app.Activity
import android.os.Bundle

/**
 * Where the one-account page sends the browser back to: the redirect, with its code and state,
 * goes to the sign-in that opened the page.
 */
class OneAccountCallbackActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.data?.let { OneAccountDelegate.redirects.accept(it) }
        finish()
    }
}
