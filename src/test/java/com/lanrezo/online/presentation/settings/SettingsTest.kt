package com.lanrezo.online.presentation.settings

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.lanrezo.online.R
import com.lanrezo.online.StandInApp
import com.lanrezo.online.constants.Profile
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsTest {

    @get:Rule
    val backend = StandInApp()

    @Test
    fun settingsChosenOnThePageAreStoredAndTheTenthVersionTapOpensDeveloperMode() {
        val resolver = DependencyResolverImpl.getInstance()
        val store = resolver.settingStore
        val model = SettingsViewModel(resolver)

        // The pickers hand over the index of the chosen label: theme "Dark", layout "Compact".
        model.updateSettings {
            it.copy(theme = model.themes(2), channelLayout = model.channelLayouts(1), autoSync = false, autoPlayVideos = false)
        }
        assertEquals(MOLThemeUtils.MolTheme.DARK.id, store.displayOptions.theme)
        assertEquals(Profile.DisplayOptions.ChannelLayout.COMPACT, store.channelLayout)
        assertFalse(store.isAutoSyncEnabled)
        assertFalse(store.isAutoPlayVideosEnabled)

        // The first size after "system" is stored as the onboarding scale the activities apply.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.MolTheme) }.setup().get()
        model.updateFontScale(1, activity)
        assertTrue(SharedPrefsManager.newInstance(resolver.applicationContext).onboardingScale > 0f)
        assertEquals(1, model.uiState.value.settingsData.selectedFontIndex)

        repeat(9) { model.versionTap() }
        assertFalse(model.uiState.value.showDeveloperPin)
        model.versionTap()
        assertTrue(model.uiState.value.showDeveloperPin)
        model.developerPinConfirmed("1011")
        assertTrue(store.getUserDataSettingBoolean("developer_mode", false))
    }
}
