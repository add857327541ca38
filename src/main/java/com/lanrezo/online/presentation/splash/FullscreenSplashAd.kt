/*
 * Shows a fullscreen image ad on the splash. setup hides the branding view, loads the configured
 * background into it and, unless the splashTimer status is set, prepares a transparent ad logo.
 * animate then waits for measurement, fades the branding in and either swaps the logos upward or
 * fades the logo out, so setup must run first.
 */
package com.lanrezo.online.presentation.splash

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import coil.load
import com.lanrezo.online.databinding.ActivitySplashBinding
import com.lanrezo.online.dependency.DependencyResolverImpl

class FullscreenSplashAd(val config: SplashAdConfig) : SplashAd {
    override val splashDelay: Int
        get() = config.keepMs
    /**
     * The config holds the hex colour without the hash and falls back to white when null; the
     * activity's skip timer uses this value too.
     */
    val logoColor = "#${config.logoColor ?: "FFFFFF"}".toColorInt()

    override fun setup(binding: ActivitySplashBinding, isDark: Boolean) {
        binding.branding.alpha = 0f

        binding.branding.load(config.backgroundImageFile(binding.root.context))
        if (!DependencyResolverImpl.instance.globalSettings.checkAdStatus("splashTimer")) {
            binding.logoAd.alpha = 0f
            binding.logoAd.isVisible = true
        }
    }

    override fun animate(binding: ActivitySplashBinding) {
        binding.branding.whenMeasured {
            binding.branding.animate().alpha(1f).setDuration(350L)
            if (!DependencyResolverImpl.instance.globalSettings.checkAdStatus("splashTimer")) {
                binding.logoAd.colorFilter = PorterDuffColorFilter("#${config.logoColor ?: "FFFFFF"}".toColorInt(), PorterDuff.Mode.SRC_ATOP)
                // For a root 2200 px tall this gives 1100 - 500 = 600, so both logos rise by 600
                // px.
                val margin = (binding.root.measuredHeight / 2f) - (binding.root.measuredHeight / 2.2f / 2f)
                binding.logo.animate().translationYBy(-margin).alpha(0f).setDuration(350L)
                binding.logoAd.animate().translationYBy(-margin).alpha(1f).setDuration(350L)
            } else {
                binding.logo.animate().alpha(0f).setDuration(350L)
            }
        }
    }
}
