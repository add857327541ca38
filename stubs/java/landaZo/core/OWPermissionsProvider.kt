// Stand-in for the landaZo SDK: checks and asks for the runtime permissions the SDK's screens need.
package landaZo.core

import android.app.Activity
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class OWPermissionsProvider {
    val requestCodes: Map<PermissionsRequestType, Int> =
        PermissionsRequestType.values().associateWith { REQUEST_CODE_BASE + it.ordinal }

    fun isPermissionsGranted(activity: Activity, type: PermissionsRequestType): Boolean =
        type.neededPermissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }

    fun askPermissionsIfNeeded(activity: Activity, type: PermissionsRequestType): Boolean {
        if (isPermissionsGranted(activity, type)) return false
        ActivityCompat.requestPermissions(activity, type.neededPermissions, requestCodes.getValue(type))
        return true
    }

    fun showNonNativeAlert(activity: Activity, type: PermissionsRequestType) {
        AlertDialog.Builder(activity)
            .setMessage(type.alertText)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private companion object {
        const val REQUEST_CODE_BASE = 3100
    }
}

object LandaZoPermissionsManager {
    object PermissionsRequestType {
        val CREATE_COMMENT_CAMERA = landaZo.core.PermissionsRequestType.CREATE_COMMENT_CAMERA
    }
}
