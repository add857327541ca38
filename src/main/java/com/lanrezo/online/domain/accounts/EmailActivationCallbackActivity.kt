/*
 * Takes an incoming link, hands its text to the shared callback and, when that returns false,
 * forwards the same URI to the profile screen; it finishes on every path.
 */
package com.lanrezo.online.domain.accounts

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.lanrezo.online.presentation.profile.ProfileComposeActivity

class EmailActivationCallbackActivity : AppCompatActivity() {
    companion object {
        // Returns true when the activation link was handled; otherwise the profile screen is opened
        var callback: (String) -> Boolean = { false }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no data in the intent, neither the callback nor the profile screen runs and the
        // activity just finishes.
        intent.dataString?.run {
            if (callback(this).not()) {
                startActivity(
                    Intent(applicationContext, ProfileComposeActivity::class.java).setData(
                        intent.data
                    )
                )
            }
        }
        finish()
    }
}
