/*
 * Finds the AppCompatActivity behind a Context, with separate Java names for the same lookup.
 */
package com.lanrezo.online.presentation.extensions

import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity

/**
 * Unwraps ContextWrapper layers through baseContext until it reaches an AppCompatActivity; any
 * other context throws.
 */
val Context.activity: AppCompatActivity
  get() = when (this) {
    is AppCompatActivity -> this
    is ContextWrapper -> baseContext.activity
    else -> throw IllegalArgumentException("Can not extract activity")
  }

@JvmName("activityOf")
fun Context.getActivity(): AppCompatActivity = activity

@JvmName("activityFrom")
fun getActivity(context: Context): AppCompatActivity = context.activity
