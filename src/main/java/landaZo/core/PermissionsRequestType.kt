/*
 * Pairs each permission request kind with the Android permissions it needs and an alert text
 * string resource.
 */
package landaZo.core

import android.Manifest

enum class PermissionsRequestType(val neededPermissions: Array<String>, val alertText: Int) {
    CREATE_COMMENT_CAMERA(arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), R.string.landazo_core_no_permissions_alert_text),
}
