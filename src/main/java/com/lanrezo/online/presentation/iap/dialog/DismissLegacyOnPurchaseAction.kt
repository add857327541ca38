/*
 * Callback that dismisses the given AlertDialog and runs nothing else.
 */
package com.lanrezo.online.presentation.iap.dialog

import android.app.AlertDialog

internal class DismissLegacyOnPurchaseAction(private val dialog: AlertDialog): () -> Unit
{
    override fun invoke()
    {
        dialog.dismiss()
    }
}
