/*
 * Shows a splash ad that cross-fades the app logo into an ad logo over a background image. setup
 * hides both images and starts loading them. Once branding is measured, animate fades the logo out
 * while the ad logo and background fade in over 350 ms. Hold time and whether the logo animation
 * runs come from config.
 */
package com.lanrezo.online.presentation.splash

import android.graphics.Color
import android.view.View
import coil.load
import com.lanrezo.online.databinding.ActivitySplashBinding

class MainLogoSplashAd(
    val config: SplashAdConfig
) : SplashAd {
    override fun setup(binding: ActivitySplashBinding, isDark: Boolean) {
        // Initial state
        binding.branding.alpha = 0f
        binding.branding.load(config.backgroundImageFile(binding.root.context))

        // The ad logo is made visible at zero alpha so it can fade in rather than pop in.
        binding.logoAd.alpha = 0f
        binding.logoAd.visibility = View.VISIBLE
        binding.logoAd.load(config.logoImageFile(binding.root.context))
        binding.logoAnimation.setLottieColorFilter(Color.WHITE)
    }

    override fun animate(binding: ActivitySplashBinding) = animate(binding) {}

    fun animate(binding: ActivitySplashBinding, animateCallback: () -> Unit) {
        binding.branding.whenMeasured {
            // Animate
            binding.logo.animate().alpha(0f).setDuration(350L)
            binding.logoAd.animate().alpha(1f).setDuration(350L)
            binding.branding.animate().alpha(1f).setDuration(350L)

            // The callback fires 250 ms in, before the 350 ms fades finish.
            binding.logo.postDelayed(
                {
                    animateCallback()
                },
                250L
            )
        }
    }

    override val splashDelay: Int get() = config.keepMs

    override fun logoAnimation(): Boolean = config.animate
}
