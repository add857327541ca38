/*
 * Runs ProfilePageNavDisplay inside AppTheme in an AccountAuthenticatorActivity subclass. It
 * rebuilds the Compose content on creation and on each configuration change it receives, so the
 * edge-to-edge system bar style follows the active theme. The companion's createIntent puts the
 * account manager response, account type, token type and close-after-login flag into the launch
 * intent as extras.
 */
package com.lanrezo.online.presentation.profile

import com.lanrezo.online.ui.theme.AppTheme
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.colorResource

import com.lanrezo.online.R
import com.lanrezo.online.presentation.account.AccountAuthenticatorActivity
import com.lanrezo.online.presentation.utils.MOLThemeUtils

class ProfileComposeActivity : AccountAuthenticatorActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initCompose()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Calling setContent again replaces the composition, so the bar colours below are worked
        // out again from the theme now in effect.
        initCompose() // recomposes and updates colours etc.
    }

    private fun initCompose() {
        // This first call applies the default bar styles; the call inside setContent then replaces
        // them with styles based on the theme.
        enableEdgeToEdge()
        /**
         *  setContent wraps composable in a custom [ComposeView] that is the content view of the [Activity]
         *  helper exposing Compose functionality in Android Views
         */
        setContent {
            val systemBarColor = MaterialTheme.colorScheme.background.toArgb()
            val systemBarNightColor = colorResource(R.color.nightBackground).toArgb()

            // The choice follows MOLThemeUtils, not the configuration. DARK gives light bar icons
            // over the night background colour; any other theme gives dark icons over the Material
            // background, which is passed as both scrims.
            val systemBarStyle = if (MOLThemeUtils.getActiveTheme() == MOLThemeUtils.MolTheme.DARK) {
                SystemBarStyle.dark(systemBarNightColor)
            } else {
                SystemBarStyle.light(systemBarColor, systemBarColor)
            }

            // Because this call sits inside the composition, it runs again each time this lambda
            // recomposes.
            enableEdgeToEdge(statusBarStyle = systemBarStyle)
            AppTheme { ProfilePageNavDisplay() }

        }
    }

    @MOLThemeUtils.ThemeStyle
    override fun getThemeStyle(): Int {
        return 0
    }

    companion object {
        const val SHOULD_CLOSE_AFTER_LOGIN = "shouldCloseAfterLogin"
        const val TRACKING_PROFILE_TAG = "profile"
        const val TRACKING_PROFILE_EDIT_TAG = "profileEdit"
        fun createIntent(
            context: Context?,
            accountAuthenticatorResponse: AccountAuthenticatorResponse?,
            accountType: String?,
            authTokenType: String?,
            shouldCloseAfterLogin: Boolean = false
        ): Intent {
            return Intent(context, ProfileComposeActivity::class.java).apply {
                putExtra(
                    AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
                    accountAuthenticatorResponse
                )
                putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType)
                // Code that reads the token type must use this literal key; the other extras use
                // AccountManager constants or the companion constant.
                putExtra("com.lanrezo.online.accounts.token.lanrezo", authTokenType)
                putExtra(SHOULD_CLOSE_AFTER_LOGIN, shouldCloseAfterLogin)
            }
        }
    }
}
