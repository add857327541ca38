package com.lanrezo.online.presentation.settings

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.lanrezo.online.constants.Profile
import com.lanrezo.online.dependency.DependencyResolver
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.presentation.extensions.activity
import com.lanrezo.online.presentation.home.navigation.HomeComposeNavigationActivity
import com.lanrezo.online.presentation.onboarding.OnboardingTextConfig
import com.lanrezo.online.presentation.utils.MOLThemeUtils

/**
 * Writes each settings change through to settingStore or shared preferences before updating the
 * screen state.
 */
class SettingsViewModel(
    val dependencyResolver: DependencyResolver = DependencyResolverImpl.getInstance()
) : ViewModel() {

    private val settingStore = dependencyResolver.settingStore
    private val mvt = dependencyResolver.mvtManager
    private var lastVersionTap = 0L
    private var versionTaps = 0

    /**
     * Read once when the view model is created; later edits go through updateSettings or
     * updateFontScale.
     */
    val uiState = mutableStateOf(
        UIState(
            settingsData =  SettingsData(
                theme = settingStore.displayOptions.theme,
                channelLayout = settingStore.channelLayout.asPref(),
                autoSync = settingStore.isAutoSyncEnabled,
                autoPlayVideos = settingStore.isAutoPlayVideosEnabled,
                developerMode = settingStore.getUserDataSettingBoolean("developer_mode", false),
                fontScaleIndex = getFontScaleIndex()
            ),
            showSubscriptionLinks = mvt.isPremiumEnabled
        )
    )

    fun updateState(update: (state: UIState) -> UIState){
        uiState.value = update(uiState.value)
    }

    fun updateSettings(update: (settings: SettingsData) -> SettingsData) {
        val newData = update(uiState.value.settingsData)

        settingStore.setUserSetting("com.lanrezo.online.accounts.key.AUTO_SYNC", newData.autoSync)
        settingStore.setUserSetting("com.lanrezo.online.accounts.key.AUTO_PLAY_VIDEOS", newData.autoPlayVideos)
        // Compared against the state from before this update, which is replaced only at the end,
        // so display options are saved only when the theme actually changed.
        if (newData.theme != uiState.value.settingsData.theme) {
            val newOptions = settingStore.displayOptions.builder()
            newOptions.setTheme(newData.theme)
            settingStore.saveDisplayOptionsChanged(newOptions.build())
        }
        settingStore.setUserSetting("com.lanrezo.online.accounts.key.LAYOUT", newData.channelLayout)
        settingStore.setUserSetting("developer_mode", newData.developerMode)
        settingStore.save()

        uiState.value = uiState.value.copy(settingsData = newData)
    }

    /**
     * Throws for an index outside the enum; themeIndex gives -1 for an unknown id.
     */
    fun themes(index: Int) = MOLThemeUtils.MolTheme.values()[index].id
    fun themeIndex(theme: String)= MOLThemeUtils.MolTheme.values().indexOfFirst { it.id == theme }
    fun channelLayouts(index: Int) = Profile.DisplayOptions.ChannelLayout.values()[index].asPref()
    fun channelLayoutIndex(layout: String) = Profile.DisplayOptions.ChannelLayout.values().indexOfFirst { it.asPref() == layout }

    private fun getFontScaleIndex(): Int {
        val sharedPrefsManager = SharedPrefsManager.newInstance(dependencyResolver.applicationContext)
        val scale = sharedPrefsManager.onboardingScale
        val scaleIndex = OnboardingTextConfig.scaleToStringResource(scale)
        // Index 0 means no custom scale. Others are the key position plus one, so the second key
        // gives 2 and an unmatched key gives 1 + -1 = 0.
        return if (scaleIndex != 0) {
            1 + OnboardingTextConfig.linkedHashMap.keys.indexOf(scaleIndex)
        } else 0
    }

    fun updateFontScale(index: Int, context: Context) {
        if (index == 0) {
            SharedPrefsManager.newInstance(dependencyResolver.applicationContext).removeOnboardingFontScale()
        } else {
            // Undoes the offset of getFontScaleIndex, so index must be within 1..keys.size here.
            val scaleIndex = OnboardingTextConfig.linkedHashMap.keys.elementAt(index-1)
            val savedScale = OnboardingTextConfig.linkedHashMap[scaleIndex]?.value?.toInt() ?: 0
            val path = OnboardingTextConfig.getScaledValue(savedScale)
            SharedPrefsManager.newInstance(dependencyResolver.applicationContext).setOnboardingScale(path)
        }
        // Read back from preferences so the index matches what was stored.
        uiState.value = uiState.value.copy(settingsData = uiState.value.settingsData.copy(fontScaleIndex = getFontScaleIndex()))
        restartActivity(context, HomeComposeNavigationActivity::class.java)
    }
    fun versionTap() {

        // Taps more than 1000 ms apart restart the count. Only the tenth tap of a run shows the
        // PIN prompt.
        if (System.currentTimeMillis() - lastVersionTap > 1000) {
            // too slow
            versionTaps = 0
        }

        lastVersionTap = System.currentTimeMillis()
        versionTaps += 1
        if (versionTaps == 10) {
            updateState {
                it.copy(showDeveloperPin = true)
            }
        }
    }

    fun developerPinConfirmed(pin: String) {
        if(pin == "1011") {
            updateSettings {
                it.copy(developerMode = true)
            }
            updateState {
                it.copy(message = "You are now a developer!")
            }
        } else {
            updateState {
                it.copy(message = "Incorrect PIN, reporting a security incident.")
            }
        }
    }
    private fun restartActivity(context: Context, activityClass: Class<*>) {
        // From API 33 the activity is finished and started anew; older versions recreate it in
        // place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.activity.finish()
            context.startActivity(Intent(context, activityClass))
        } else {
            context.activity.recreate()
        }
    }


    companion object {
        const val PACKAGE_NAME = "com.lanrezo.online"
    }
}
