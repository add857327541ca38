/*
 * Callback that dismisses the given Dialog first, then runs the supplied closeAction.
 */
package com.lanrezo.online.presentation.iap.dialog

import android.app.Dialog

internal class DismissOnLimitedAccessAction(private val dialog: Dialog, private val closeAction: () -> Unit): () -> Unit
{
    override fun invoke()
    {
        dialog.dismiss()
        closeAction()
    }
}
