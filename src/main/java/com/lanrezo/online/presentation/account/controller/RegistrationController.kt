/*
 * Callbacks that account code uses to reach the screen: to show email activation or an error, to
 * prompt, and to pass back an authenticator result.
 */
package com.lanrezo.online.presentation.account.controller

import android.content.Intent

interface RegistrationController {
    fun showEmailActivation(userId: String, email: String)
    fun showError(title: String?, message: String?)
    fun setAccountAuthenticatorResult(activityResult: Int, intent: Intent?)
    fun showOAEmailPrompt(action: () -> Unit)
}
