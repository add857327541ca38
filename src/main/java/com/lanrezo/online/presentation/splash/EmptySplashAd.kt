/*
 * Splash variant with no ad content: it shows the plain logo, keeps the splash for 1000 ms and
 * runs no animation.
 */
package com.lanrezo.online.presentation.splash

import android.view.View
import com.lanrezo.online.databinding.ActivitySplashBinding

class EmptySplashAd : SplashAd {
    override val splashDelay: Int
        get() = 1000
    override fun logoAnimation(): Boolean = true

    override fun setup(binding: ActivitySplashBinding, isDark: Boolean) {
        binding.logo.visibility = View.VISIBLE
    }

    override fun animate(binding: ActivitySplashBinding) {
    }
}
