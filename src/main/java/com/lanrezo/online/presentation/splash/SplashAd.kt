package com.lanrezo.online.presentation.splash

import com.lanrezo.online.databinding.ActivitySplashBinding

/**
 * Implementations are chosen per launch by SplashAdViewModel.getSplashAd.
 */
interface SplashAd {

    val splashDelay: Int

    fun setup(binding: ActivitySplashBinding, isDark: Boolean)

    fun animate(binding: ActivitySplashBinding)

    // whether the logo should animate in before showing the ad
    fun logoAnimation(): Boolean = false
}
