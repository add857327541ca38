// Stand-in for the landaZo SDK: strings, colours and permissions read from the app's resources.
package landaZo.core.utils

import android.content.Context
import android.content.pm.PackageManager
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.StringRes

class ResourceProvider(private val context: Context) {

    fun getString(@StringRes resId: Int): String = context.getString(resId)

    fun getString(@StringRes resId: Int, vararg args: Any): String = context.getString(resId, *args)

    fun getColorFromAttribute(context: Context, @AttrRes attributeId: Int): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attributeId, typedValue, true)
        return typedValue.data
    }

    /**
     * The permissions the app's manifest asks for, or null when they can't be read.
     */
    @Suppress("DEPRECATION")
    fun getAppDeclaredPermissions(): Array<String>? = try {
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
