/*
 * Wraps an IAPOnboardingViewLegacy in a wide dialog that the view itself dismisses through
 * onComplete.
 */
package com.lanrezo.online.presentation.iap.dialog

import android.app.Dialog
import android.content.Context
import com.lanrezo.online.presentation.iap.view.IAPOnboardingViewLegacy
import com.lanrezo.online.presentation.extensions.wrapInWideDialog

class IAPOnboardingDialog
{
    companion object
    {
        @JvmStatic
        fun create(
            context: Context,
            referrer: String?
        ): Dialog
        {
            val view = IAPOnboardingViewLegacy(context)
            // A null referrer falls back to "splash".
            view.referrer = referrer ?: "splash"
            val dialog = view.wrapInWideDialog(false)
            // Assigned after wrapping, since the action must hold the created dialog.
            view.onComplete = DismissOnboardingAction(dialog)
            return dialog
        }
    }
}
