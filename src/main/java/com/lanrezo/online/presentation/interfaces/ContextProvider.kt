/*
 * Puts Android context access behind an interface: package name and manager, the application
 * context, a ResourceProvider for resources, the current Activity, and starting an Intent.
 */
package com.lanrezo.online.presentation.interfaces

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

interface ContextProvider {
    val packageName: String
    val packageManager: PackageManager
    val applicationContext: Context

    val resources: ResourceProvider
    val activity: Activity
    fun startActivity(intent: Intent)
}
