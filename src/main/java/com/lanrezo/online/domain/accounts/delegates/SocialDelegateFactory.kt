/*
 * Declares how login providers for an activity are created and later cleared away again.
 */
package com.lanrezo.online.domain.accounts.delegates

import android.app.Activity
import com.lanrezo.online.presentation.account.interfaces.LoginUI

interface SocialDelegateFactory {

    fun generateLoginProviders(activity: Activity, loginUI: LoginUI?): List<LoginProvider>

    fun clearLoginProviders(): List<LoginProvider>
}
