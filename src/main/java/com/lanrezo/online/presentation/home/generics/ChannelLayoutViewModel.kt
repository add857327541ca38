/*
 * Turns the device type and current screen configuration into layout choices for channel screens,
 * and reads the user's channel layout from the settings store. The tablet flag is read once at
 * construction, so every answer depends on it.
 */
package com.lanrezo.online.presentation.home.generics

import android.app.Application
import android.content.res.Configuration
import androidx.lifecycle.AndroidViewModel
import com.lanrezo.online.R
import com.lanrezo.online.constants.Profile
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.SettingsStore

class ChannelLayoutViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Taken from the dependency resolver's shared instance rather than passed in, so the model can
     * be built from the Application alone.
     */
    private val settingsStore: SettingsStore = DependencyResolverImpl.getInstance().settingStore

    private val isTablet = application.resources.getBoolean(R.bool.isTablet)

    fun getChannelLayoutSetting(): Profile.DisplayOptions.ChannelLayout = settingsStore.channelLayout

    fun isTablet() = isTablet

    // Articles in a row use half of the width on phones
    fun articleRowUseHalf(configuration: Configuration) : Boolean = !isTablet

    // For small tablets use the small layout
    fun articleRowUseSmallPicture(configuration: Configuration) : Boolean = isTablet && configuration.smallestScreenWidthDp <= 610

    /**
     * Same test as the small-picture rule: a tablet whose smallest width is 600dp gives true, one
     * at 720dp gives false, and a phone is never compact.
     */
    fun alwaysCompact(configuration: Configuration): Boolean = isTablet && configuration.smallestScreenWidthDp <= 610

    fun alwaysDynamic(configuration: Configuration) : Boolean = isTablet

    /**
     * Two columns on tablets, one on phones, whatever the configuration says.
     */
    fun mainContentColumnCount(configuration: Configuration): Int = if (isTablet) 2 else 1
}
