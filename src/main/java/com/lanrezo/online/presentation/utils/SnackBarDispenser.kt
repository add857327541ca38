/*
 * Shows indefinite snackbars that stay until the user taps the dismiss action, all styled the same
 * way. The activity overload looks up the view and the string by id, then delegates to the text
 * overload. Each overload attaches the optional callback, styles the snackbar through
 * configSnackbar, shows it and returns it so callers can dismiss it later.
 */
package com.lanrezo.online.presentation.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat

import com.lanrezo.online.R
import com.google.android.material.snackbar.Snackbar

import timber.log.Timber

object SnackBarDispenser {

    @JvmStatic
    public fun showAlert(activity: Activity, idRes: Int, stringRes: Int, callback: Snackbar.Callback?): Snackbar {
        // idRes must name a view in the activity's current layout, because the text overload needs
        // a non-null View.
        return showAlert(activity.findViewById(idRes), activity.getString(stringRes), callback)
    }

    @JvmStatic
    public fun showAlert(parentView: View, resId: Int, callback: Snackbar.Callback?): Snackbar {
        val snackbar = Snackbar.make(parentView, resId, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(R.string.snackbar_notification_dismiss, object : View.OnClickListener {
            override fun onClick(view: View) {
                snackbar.dismiss()
            }
        })
        if (callback != null) {
            snackbar.addCallback(callback)
        }
        configSnackbar(parentView, snackbar)
        snackbar.show()
        return snackbar
    }

    @JvmStatic
    public fun showAlert(parentView: View, text: String, callback: Snackbar.Callback?): Snackbar {
        val snackbar = Snackbar.make(parentView, text, Snackbar.LENGTH_INDEFINITE)
        // The dismiss action closes this same snackbar, and that tap is the only thing that
        // removes it.
        snackbar.setAction(R.string.snackbar_notification_dismiss) {
            snackbar.dismiss()
        }
        if (callback != null) {
            snackbar.addCallback(callback)
        }
        configSnackbar(parentView, snackbar)
        snackbar.show()
        return snackbar
    }

    private fun configSnackbar(parentView: View, snackbar: Snackbar) {
        val context = parentView.context
        @ColorInt val whiteColor =
            ResourcesCompat.getColor(context.resources, R.color.white, context.theme)

        val snackBarView = snackbar.view
        // Gives the snackbar root a fixed id from the cmplib resources, replacing its default id.
        snackBarView.setId(com.lanrezo.cmplib.R.id.snackbar_alert)
        Timber.d("snackBar id %s", snackBarView.getId())
        val textView =
            snackBarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        // The message is capped at two lines in white, and the action text is yellow.
        textView.maxLines = 2
        textView.setTextColor(whiteColor)
        snackbar.setActionTextColor(Color.YELLOW)
    }

}
