/*
 * Declares runtime permission handling built around a PermissionCallbacks object. It can check
 * whether permissions are held, and request them with a rationale text, with or without positive
 * and negative button values. It can also check a list of denied permissions for the
 * never-ask-again case and route the system's result back to the callbacks. The callbacks supply
 * the Activity and receive granted or denied lists tagged with the request code.
 */
package com.lanrezo.online.presentation.interfaces

import android.app.Activity
import android.content.Context
import androidx.core.app.ActivityCompat

interface PermissionsResolver {

    /**
     * Extends the AndroidX OnRequestPermissionsResultCallback, so one object takes the raw system
     * result and also offers separate granted, denied and settings-cancelled hooks.
     */
    interface PermissionCallbacks : ActivityCompat.OnRequestPermissionsResultCallback{
        fun getActivity(): Activity
        fun onSettingsCancelled()
        fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>)
        fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>)
    }

    fun hasPermissions(context: Context, vararg perms: String): Boolean
    fun requestPermissions(
        callbacks: PermissionCallbacks,
        rationale: String,
        positiveButton: Int,
        negativeButton: Int,
        requestCode: Int,
        vararg perms: String
    )

    /**
     * Same as the overload above without the positive and negative button arguments.
     */
    fun requestPermissions(
        callbacks: PermissionCallbacks,
        rationale: String,
        requestCode: Int,
        vararg perms: String
    )

    /**
     * Takes the same button arguments as the longer requestPermissions overload and returns a
     * Boolean for the given denied list.
     */
    fun checkDeniedPermissionsNeverAskAgain(
        callbacks: PermissionCallbacks,
        rationale: String,
        positiveButton: Int,
        negativeButton: Int,
        deniedPerms: MutableList<String>
    ): Boolean

    /**
     * Takes the arguments of the platform's permission result callback plus the
     * PermissionCallbacks to report to.
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        callbacks: PermissionCallbacks
    )

}
