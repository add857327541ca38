/*
 * Callback that dismisses the given Dialog each time it is invoked.
 */
package com.lanrezo.online.presentation.iap.dialog

import android.app.Dialog

internal class DismissOnboardingAction(private val dialog: Dialog): () -> Unit
{
    override fun invoke()
    {
        dialog.dismiss()
    }
}
