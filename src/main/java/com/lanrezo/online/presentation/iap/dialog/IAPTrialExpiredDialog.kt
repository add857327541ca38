/*
 * Builds a dialog around a limit-expired view, either fullscreen or a legacy bottom-anchored
 * variant, and create delegates to the legacy one. In both, outside touches are ignored, a
 * completed purchase only dismisses the dialog, and choosing limited access or cancelling ends in
 * closeAction. By default closeAction finishes the activity behind context. Plain dismissal does
 * not fire the cancel listener, so the limited-access path runs closeAction once rather than
 * twice.
 */
package com.lanrezo.online.presentation.iap.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.extensions.wrapInDialog
import com.lanrezo.online.presentation.extensions.wrapInFullscreenDialog
import com.lanrezo.online.presentation.iap.view.IAPLimitExpiredView
import com.lanrezo.online.presentation.iap.view.IAPLimitExpiredViewLegacy

class IAPTrialExpiredDialog
{
    companion object
    {
        @JvmStatic
        @JvmOverloads
        fun create(
            context: Context,
            closeAction: () -> Unit = {
                val activity = context.getActivity()
                activity.finish()
            }
        ): Dialog
        {
            // Passes create's own default closeAction on, so createLegacy's default is not used
            // from here.
            return createLegacy(
                context,
                closeAction
            )
        }

        @JvmStatic
        @JvmOverloads
        fun createFullscreen(
            context: Context,
            closeAction: () -> Unit = {
                val activity = context.getActivity()
                activity.finish()
            }): Dialog
        {
            val view = IAPLimitExpiredView(context)
            val dialog = view.wrapInFullscreenDialog(true)
            view.setOnPurchaseComplete(DismissOnPurchaseAction(dialog))
            view.setOnLimitedAccess(DismissOnLimitedAccessAction(dialog, closeAction))
            // Outside touches no longer cancel, so only other cancels, such as a back press while
            // the dialog is cancelable, reach the listener below.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnCancelListener {
                closeAction()
            }
            return dialog
        }

        @JvmStatic
        @JvmOverloads
        fun createLegacy(
            context: Context,
            closeAction: () -> Unit = {
                val activity = context.getActivity()
                activity.finish()
            }
        ): Dialog
        {
            val view = IAPLimitExpiredViewLegacy(context)
            val dialog = view.wrapInDialog(true)
            view.setOnPurchaseComplete(DismissLegacyOnPurchaseAction(dialog))
            view.setOnLimitedAccess(DismissLegacyOnLimitedAccessAction(dialog, closeAction))
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnCancelListener {
                closeAction()
            }
            // Anchors the legacy dialog at the bottom, horizontally centred; nothing happens if
            // the window is null.
            dialog.window?.attributes?.gravity = (Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            return dialog
        }
    }
}
