// Stand-in for the landaZo SDK: light, dark or system theme of the SDK's screens.
package landaZo.common.options.theme

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class LandaZoThemeParams(
    val themeMode: ThemeMode = ThemeMode.LIGHT,
    val darkColor: Int = Color.BLACK
) : Parcelable {

    enum class ThemeMode { LIGHT, DARK, SYSTEM }

    fun isDarkModeEnabled(context: Context): Boolean = when (themeMode) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        ThemeMode.SYSTEM -> (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
    }

    fun toBundle(): Bundle = Bundle().apply {
        putString(BUNDLE_THEME_MODE, themeMode.name)
        putInt(BUNDLE_DARK_COLOR, darkColor)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(themeMode.name)
        out.writeInt(darkColor)
    }

    companion object {
        private const val BUNDLE_THEME_MODE = "landaZo.common.options.theme.LandaZoThemeParams.BUNDLE_THEME_MODE"
        private const val BUNDLE_DARK_COLOR = "landaZo.common.options.theme.LandaZoThemeParams.BUNDLE_DARK_COLOR"

        @JvmField
        val DEFAULT_THEME_PARAMS = LandaZoThemeParams()

        @JvmField
        val CREATOR: Parcelable.Creator<LandaZoThemeParams> = object : Parcelable.Creator<LandaZoThemeParams> {
            override fun createFromParcel(parcel: Parcel) =
                LandaZoThemeParams(ThemeMode.valueOf(parcel.readString()!!), parcel.readInt())

            override fun newArray(size: Int): Array<LandaZoThemeParams?> = arrayOfNulls(size)
        }

        fun fromBundle(bundle: Bundle): LandaZoThemeParams = LandaZoThemeParams(
            bundle.getString(BUNDLE_THEME_MODE)?.let { ThemeMode.valueOf(it) } ?: ThemeMode.LIGHT,
            bundle.getInt(BUNDLE_DARK_COLOR, Color.BLACK)
        )
    }
}
