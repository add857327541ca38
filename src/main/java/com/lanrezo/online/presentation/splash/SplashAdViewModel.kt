/*
 * Chooses which splash ad to show at launch and records each showing in shared preferences.
 * getSplashAd rejects tablets and short screens, then keeps only configs that are in date and have
 * cached images. It picks one of them at random and applies a per-day view limit that depends on
 * subscription status. A returned non-empty ad is counted immediately, so each call should match
 * one actual display.
 */
package com.lanrezo.online.presentation.splash

import android.graphics.Point

import androidx.lifecycle.ViewModel

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.SharedPrefsManager

import java.util.Calendar

import kotlin.collections.randomOrNull

import timber.log.Timber

class SplashAdViewModel(
        private val dependencyResolver: DependencyResolverImpl =
                DependencyResolverImpl.getInstance(),
        private val prefs: SharedPrefsManager =
                SharedPrefsManager.newInstance(dependencyResolver.applicationContext)
): ViewModel()
{
    fun getSplashAd(displaySize: Point): SplashAd {

        val context = dependencyResolver.applicationContext
        if (context.resources.getBoolean(R.bool.isTablet)) {
            // Splash ads aren't currently supported on tablet.
            Timber.d("SplashAd - device is a tablet - unsupported")
            return EmptySplashAd()
        }

        if (!context.checkDisplaySize(displaySize)) {
            Timber.d("SplashAd - device has unsupported display size")
            return EmptySplashAd()
        }

        val splashAdConfigs = dependencyResolver.globalSettings.getSplashAdConfig()
                ?.filter { it.checkDateRange() && it.checkImagesAreCached(dependencyResolver) }

        // The last time a splash ad was shown
        val lastSeenCal = Calendar.getInstance().apply {
            timeInMillis = prefs.splashAdShown
        }

        var splashAdShownCount = 0

        // A null or empty config list gives null here, which ends in EmptySplashAd with the stored
        // counters untouched.
        val splashAdConfig = splashAdConfigs?.randomOrNull()
        if (splashAdConfig != null) {

            val dailyLimit =
                    if (isUserSubscribed()) splashAdConfig.subscriberDailyLimit
                    else splashAdConfig.userDailyLimit

            splashAdShownCount = prefs.splashAdShownCount

            // Checks for same day. If last seen today then we saw the ad.
            Calendar.getInstance()?.apply {
                // Example: with a limit of 3 and two views stored for today, the check passes and
                // 3 is stored; the next call sees 3 >= 3 and returns EmptySplashAd.
                if (sameDay(lastSeenCal, this)) {
                    Timber.d("SplashAd - today we saw $splashAdShownCount times")

                    if (splashAdShownCount >= dailyLimit) {
                        Timber.d("SplashAd - not showing more than $dailyLimit")
                        return EmptySplashAd()
                    }
                }
                else {
                    // On a new day the old count is ignored, so a stored 7 from yesterday becomes
                    // 0 here and is saved as 1.
                    splashAdShownCount = 0
                }
            }
        }

        // A chosen config of type Empty also yields EmptySplashAd, so it is neither shown nor
        // counted.
        val splashAd = when (splashAdConfig?.type) {
            SplashAdType.Fullscreen -> FullscreenSplashAd(splashAdConfig)
            else -> EmptySplashAd()
        }

        // Only count ads that are actually shown.
        if (splashAd !is EmptySplashAd) {
            prefs.setSplashAdShown()
            prefs.splashAdShownCount = splashAdShownCount + 1
        }

        return splashAd
    }

    private fun isUserSubscribed() =
            dependencyResolver.premiumStore.isEligible
}
