// Stand-in for the landaZo SDK: constants of the SDK.
package landaZo.core

import android.Manifest

object Constants {
    val NEEDED_PERMISSIONS_FOR_IMAGE = arrayOf(Manifest.permission.CAMERA)
}

object VariantHelper {
    fun isBetaSDK(): Boolean = BuildConfig.BETA_SDK
}

/**
 * The conversation screen's navigator; it asks nothing of it yet.
 */
class NavigationManagerImpl : landaZo.core.inerfaces.NavigationManager
