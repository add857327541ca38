// Stand-in for the landaZo SDK: the language the SDK's screens are shown in (the spot's, else the device's).
package landaZo.core.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleManager {
    private var spotLocale: Locale? = null

    fun setSpotLanguage(language: String?) {
        spotLocale = language?.takeIf { it.isNotEmpty() }?.let { Locale(it) }
    }

    fun getLocale(context: Context): Locale = spotLocale ?: context.resources.configuration.locales[0]

    /**
     * The context in the spot's language, or the context itself when the spot names none.
     */
    fun setScreenLocaleFromConfig(context: Context): Context {
        val locale = spotLocale ?: return context
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
