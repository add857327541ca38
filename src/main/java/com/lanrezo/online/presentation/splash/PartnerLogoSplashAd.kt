/*
 * Shows a partner image below the app logo that fades in, while the logo keeps its place and stays
 * visible. setup raises the image with a 48 dp bottom margin, hides it, and tints it white on dark
 * theme. animate fades it in over 350 ms and calls the callback after 250 ms.
 */
package com.lanrezo.online.presentation.splash

import android.graphics.Color
import android.view.ViewGroup
import coil.load
import com.lanrezo.online.databinding.ActivitySplashBinding
import com.lanrezo.online.presentation.utils.ViewUtils

class PartnerLogoSplashAd(
    val config: SplashAdConfig
) : SplashAd {
    override fun setup(binding: ActivitySplashBinding, isDark: Boolean) {
        // The cast below requires branding's layout params to be MarginLayoutParams; any other
        // type throws ClassCastException.
        val context = binding.root.context

        (binding.branding.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
            ViewUtils.getPxFromDp(context, 48)

        // Initial state
        binding.branding.alpha = 0f
        if (isDark) {
            // The white tint is applied only in dark mode; in light mode the image keeps its
            // loaded colours.
            binding.branding.setColorFilter(Color.WHITE)
        }
        binding.branding.load(config.backgroundImageFile(context))
    }

    override fun animate(binding: ActivitySplashBinding) = animate(binding) {}

    fun animate(binding: ActivitySplashBinding, animateCallback: () -> Unit) {
        binding.branding.whenMeasured {
            // Animate
            binding.branding.animate().alpha(1f).setDuration(350L)

            binding.logo.postDelayed(
                {
                    animateCallback()
                },
                250L
            )
        }
    }

    override val splashDelay: Int get() = config.keepMs
}
