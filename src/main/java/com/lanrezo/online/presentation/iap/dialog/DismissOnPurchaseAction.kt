/*
 * Callback that dismisses the given Dialog and does nothing else.
 */
package com.lanrezo.online.presentation.iap.dialog

import android.app.Dialog

internal class DismissOnPurchaseAction(private val dialog: Dialog): () -> Unit
{
    override fun invoke()
    {
        dialog.dismiss()
    }
}
