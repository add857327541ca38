/*
 * Grant checks ask ContextCompat directly; requests and rationale queries go through the facade,
 * against the activity the callbacks supply. A request either shows a rationale dialog or issues
 * the system request at once. In the dialog, the positive button issues the request and the
 * negative button reports every permission as denied. The system's answer reaches
 * onRequestPermissionsResult, which sorts it for the callbacks, and a denied list can then go to
 * checkDeniedPermissionsNeverAskAgain.
 */
package com.lanrezo.online.presentation.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.lanrezo.online.presentation.base.permissions.SystemPermissionFacade
import com.lanrezo.online.presentation.interfaces.PermissionsResolver

/**
 * Runtime permissions through the system facade. A request first explains itself in a dialog when
 * the system says a rationale should be shown; results are split into granted and denied for the
 * callbacks.
 */
class PermissionsUtil(private val systemPermissions: SystemPermissionFacade) : PermissionsResolver {

    /**
     * True only if every permission is granted; with no permissions passed, all returns true.
     */
    override fun hasPermissions(context: Context, vararg perms: String): Boolean =
        perms.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    override fun requestPermissions(
        callbacks: PermissionsResolver.PermissionCallbacks,
        rationale: String,
        positiveButton: Int,
        negativeButton: Int,
        requestCode: Int,
        vararg perms: String
    ) {
        val activity = callbacks.getActivity()
        // One permission that wants a rationale is enough to show the dialog for the whole set.
        val showRationale = perms.any { systemPermissions.shouldShowRequestPermissionRationale(activity, it) }
        if (showRationale) {
            // The negative button reports every requested permission as denied without asking the
            // system, so no system result follows for that request.
            AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(positiveButton) { _, _ ->
                    systemPermissions.requestPermissions(activity, arrayOf(*perms), requestCode)
                }
                .setNegativeButton(negativeButton) { _, _ ->
                    callbacks.onPermissionsDenied(requestCode, perms.toMutableList())
                }
                .show()
        } else {
            systemPermissions.requestPermissions(activity, arrayOf(*perms), requestCode)
        }
    }

    override fun requestPermissions(
        callbacks: PermissionsResolver.PermissionCallbacks,
        rationale: String,
        requestCode: Int,
        vararg perms: String
    ) = requestPermissions(callbacks, rationale, android.R.string.ok, android.R.string.cancel, requestCode, *perms)

    /**
     * A denied permission whose rationale the system no longer shows was denied with "never ask
     * again": the reader is offered the app's settings instead, and cancelling calls
     * onSettingsCancelled. Returns whether that was the case.
     */
    override fun checkDeniedPermissionsNeverAskAgain(
        callbacks: PermissionsResolver.PermissionCallbacks,
        rationale: String,
        positiveButton: Int,
        negativeButton: Int,
        deniedPerms: MutableList<String>
    ): Boolean {
        val activity = callbacks.getActivity()
        // One denied permission without a rationale is enough; with an empty list, any is false
        // and no dialog shows.
        val neverAskAgain = deniedPerms.any { !systemPermissions.shouldShowRequestPermissionRationale(activity, it) }
        if (neverAskAgain) {
            // The positive button opens this app's details screen in system settings, addressed by
            // a package URI built from the activity's package name.
            AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(positiveButton) { _, _ ->
                    activity.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.fromParts("package", activity.packageName, null))
                    )
                }
                .setNegativeButton(negativeButton) { _, _ -> callbacks.onSettingsCancelled() }
                .show()
        }
        return neverAskAgain
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        callbacks: PermissionsResolver.PermissionCallbacks
    ) {
        val granted = mutableListOf<String>()
        val denied = mutableListOf<String>()
        // Results pair with permissions by index, and a missing result counts as denied:
        // permissions [a, b] with results [GRANTED] grant a and deny b.
        permissions.forEachIndexed { index, perm ->
            if (grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED) granted += perm else denied += perm
        }
        // Granted is reported before denied, and an empty group gets no call, so a request with
        // both outcomes makes two calls.
        if (granted.isNotEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted)
        }
        if (denied.isNotEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied)
        }
    }
}
