package com.lanrezo.online.domain.accounts.delegates

import android.app.Activity

/**
 * Builds the login providers for an activity and clears them later.
 */
interface SocialDelegateFactory {

    fun generateLoginProviders(activity: Activity): List<LoginProvider>

    fun clearLoginProviders(): List<LoginProvider>
}
