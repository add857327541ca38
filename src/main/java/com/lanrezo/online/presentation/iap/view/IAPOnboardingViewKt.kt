/*
 * Fills a possibly null container with one inflated check-mark TextView per string, with
 * single-line mode read from a resource.
 */
@file:JvmName("IAPOnboardingViewKt")

package com.lanrezo.online.presentation.iap.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.lanrezo.online.R

fun ViewGroup?.bindCheckMarks(checkMarks: List<String>) {
    this ?: return
    // Clearing first stops repeated calls from stacking duplicate marks.
    this.removeAllViews()
    checkMarks.forEach {
        val itemView = LayoutInflater.from(this.context).inflate(R.layout.iap_b_checkmark, this, false) as TextView
        itemView.text = it
        itemView.isSingleLine = itemView.resources.getBoolean(R.bool.iap_b_checkmark_single_line)
        this.addView(itemView)
    }
}
