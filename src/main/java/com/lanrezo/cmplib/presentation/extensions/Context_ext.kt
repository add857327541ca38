/*
 * Walks a Context's chain of ContextWrapper base contexts until it reaches an AppCompatActivity,
 * and throws IllegalArgumentException if it finds none.
 */
package com.lanrezo.cmplib.presentation.extensions

import android.content.Context
import android.content.ContextWrapper

import androidx.appcompat.app.AppCompatActivity

internal fun Context.getActivity(): AppCompatActivity = when (this) {
    is AppCompatActivity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> throw IllegalArgumentException("Can not extract activity")
}
