/*
 * Wraps a view as the content of a dialog in four ways: a platform alert dialog, a rounded
 * Material alert dialog with an optional fixed height, a fullscreen themed dialog, and a dialog
 * whose content is resized to 90% of the visible window frame. Each function builds the dialog
 * without showing it and passes the cancellable flag through.
 */
package com.lanrezo.online.presentation.extensions

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.lanrezo.online.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

fun View.wrapInWideDialog(cancellable: Boolean = true): Dialog {
    val frameLayout = LinearLayout(context).apply {
        addView(this@wrapInWideDialog)
    }

    // On every layout pass, this sizes the wrapped view to 90% of the visible frame, so a 1080 by
    // 2000 frame gives 972 by 1800. Only the width is compared with the last value, so a repeat
    // width stops requestLayout from starting another layout cycle.
    val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
        var lastW = 0

        override fun onGlobalLayout() {
            val rect = Rect()
            context.getActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
            val neww = (rect.width() * 0.9F).toInt()
            val newh = (rect.height() * 0.9F).toInt()
            if (neww == lastW) {
                return
            }
            // The wrapped view is child 0 because it is the only view added, and addView has given
            // it layout params.
            with(frameLayout.getChildAt(0).layoutParams) {
                width = neww
                height = newh
            }
            frameLayout.getChildAt(0).requestLayout()
            lastW = neww
        }
    }
    frameLayout.viewTreeObserver.addOnGlobalLayoutListener(listener)

    return Dialog(context).apply {
        setContentView(frameLayout)
        setCancelable(cancellable)
    }
}

fun View.wrapInDialog(cancellable: Boolean = true): AlertDialog {
    return AlertDialog.Builder(context)
        .setView(this)
        .setCancelable(cancellable)
        .create()
}

fun View.wrapInRoundedDialog(
    cancellable: Boolean = true,
    forceMaxHeight: Boolean = false
): androidx.appcompat.app.AlertDialog {
    return MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_rounded)
        .setView(this)
        .setBackgroundInsetEnd(0)
        .setBackgroundInsetStart(0)
        .setCancelable(cancellable)
        .create()
        .also { dialog ->
            val maxHeight = context.resources.getDimensionPixelSize(R.dimen.max_dialog_height)
            val window = dialog.window
            // The width wraps the content, and the height is fixed at max_dialog_height pixels
            // only when forceMaxHeight is set.
            if (window != null && forceMaxHeight) {
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, maxHeight)
            }
        }
}

fun View.wrapInFullscreenDialog(cancellable: Boolean = true): Dialog {
    return Dialog(context, R.style.DialogFullscreen).apply {
        setContentView(this@wrapInFullscreenDialog)
        setCancelable(cancellable)
    }
}
