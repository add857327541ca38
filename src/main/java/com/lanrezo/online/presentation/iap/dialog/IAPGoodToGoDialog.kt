/*
 * Builds a cancelable AlertDialog from an IAPConfirmed value's message and confirm text; its one
 * button dismisses the dialog, then runs complete.
 */
package com.lanrezo.online.presentation.iap.dialog

import android.app.AlertDialog
import android.content.Context
import com.lanrezo.online.domain.iap.data.IAPConfirmed

class IAPGoodToGoDialog
{
    companion object
    {
        @JvmStatic
        fun create(context: Context, data: IAPConfirmed, complete: () -> Unit): AlertDialog
        {
            val dialog = AlertDialog.Builder(context)
                .setMessage(data.message)
                .setCancelable(true)
                .setPositiveButton(data.confirm) { di, _ ->
                    di.dismiss()
                    // Cancelling the dialog instead of pressing the button never calls complete.
                    complete()
                }
                .create()

            return dialog
        }
    }
}
