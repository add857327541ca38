/*
 * Creates a one-account provider wrapping a credential provider that uses this device's ID, and
 * keeps both providers in one list.
 */
package com.lanrezo.online.domain.accounts.delegates

import android.app.Activity
import com.lanrezo.online.presentation.account.interfaces.LoginUI
import com.lanrezo.online.presentation.utils.DeviceUtils
import java.util.LinkedList

class SocialDelegateFactoryImpl : SocialDelegateFactory {
    private var delegates: MutableList<LoginProvider> = LinkedList()

    override fun generateLoginProviders(activity: Activity, loginUI: LoginUI?): List<LoginProvider> {
        val molDelegate = MolDelegate(DeviceUtils.getUniqueID(activity.applicationContext)!!, loginUI)
        // Providers are appended, so two calls without clearing leave four entries, and the
        // returned list is the live internal one.
        delegates.add(OneAccountDelegate(activity, molDelegate))
        delegates.add(molDelegate)
        return delegates
    }

    override fun clearLoginProviders(): List<LoginProvider> {
        delegates.clear()
        return delegates
    }
}
