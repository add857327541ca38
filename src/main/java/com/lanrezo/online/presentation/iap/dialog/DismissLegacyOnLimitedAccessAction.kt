/*
 * Callback that dismisses the given AlertDialog first and then runs closeAction.
 */
package com.lanrezo.online.presentation.iap.dialog

import android.app.AlertDialog

internal class DismissLegacyOnLimitedAccessAction(private val dialog: AlertDialog, private val closeAction: () -> Unit): () -> Unit
{
    override fun invoke()
    {
        dialog.dismiss()
        closeAction()
    }
}
