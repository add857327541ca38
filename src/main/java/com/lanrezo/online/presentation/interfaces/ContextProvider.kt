package com.lanrezo.online.presentation.interfaces

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * getResources returns a ResourceProvider, not Android Resources, so callers stay on these
 * interfaces.
 */
interface ContextProvider {
    fun getPackageName(): String
    fun getPackageManager(): PackageManager
    fun getApplicationContext(): Context

    fun getResources(): ResourceProvider
    fun getActivity(): Activity
    fun startActivity(intent: Intent)
}
