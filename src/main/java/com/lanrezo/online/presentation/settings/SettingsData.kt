/*
 * Holds the user's settings values with their defaults: auto theme, dynamic channel layout,
 * auto-sync and autoplay on, developer mode off, font index 0.
 */
package com.lanrezo.online.presentation.settings

import com.lanrezo.online.constants.Profile
import com.lanrezo.online.presentation.utils.MOLThemeUtils

data class SettingsData(
    val theme: String = MOLThemeUtils.MolTheme.AUTO.id,
    val channelLayout: String = Profile.DisplayOptions.ChannelLayout.DYNAMIC.asPref(),
    val autoSync: Boolean = true,
    val autoPlayVideos: Boolean = true,
    val developerMode: Boolean = false,
    val selectedFontIndex: Int = 0
    )
