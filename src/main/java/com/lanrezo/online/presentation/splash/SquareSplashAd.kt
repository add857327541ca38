/*
 * Slides a background image up from below while moving the logo and its animation frame up to make
 * room. setup offsets the image 600 dp down and starts loading it. After branding is measured,
 * animate runs all three 350 ms translations and invokes the callback after 250 ms.
 */
package com.lanrezo.online.presentation.splash

import coil.load
import com.lanrezo.online.databinding.ActivitySplashBinding
import com.lanrezo.online.presentation.utils.ViewUtils

class SquareSplashAd(
    val config: SplashAdConfig
) : SplashAd {
    override fun setup(binding: ActivitySplashBinding, isDark: Boolean) {
        val context = binding.root.context
        binding.branding.translationY = ViewUtils.getPxFromDp(context, 600).toFloat()
        binding.branding.load(config.backgroundImageFile(binding.root.context))
    }

    override fun animate(binding: ActivitySplashBinding) = animate(binding) {}

    fun animate(binding: ActivitySplashBinding, animateCallback: () -> Unit) {
        binding.branding.whenMeasured {
            // diff simplifies to half of branding's height: a 2000 px root and an 800 px branding
            // give 1000 − 600 = 400, so the logo and frame rise 400 px.
            val diff
                    = ((binding.root.measuredHeight / 2f) - ((binding.root.measuredHeight - binding.branding.measuredHeight) / 2f))

            // Animate
            binding.logo.animate().translationYBy(-diff).setDuration(350L)
            binding.branding.animate().translationY(0f).setDuration(350L)
            binding.logoAnimationFrame.animate().translationYBy(-diff).setDuration(350L)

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
