/*
 * Uses the same slide-up motion as the square variant, but the background image gets rounded top
 * corners of 32 dp and square bottom corners. setup offsets it 600 dp down and loads it with that
 * transformation. animate moves the logo and logoAnimationFrame up by diff while branding returns
 * to 0, all over 350 ms, then calls the callback after 250 ms.
 */
package com.lanrezo.online.presentation.splash

import coil.load
import coil.transform.RoundedCornersTransformation
import com.lanrezo.online.databinding.ActivitySplashBinding
import com.lanrezo.online.presentation.utils.ViewUtils

class TwoThirdsSplashAd(
    val config: SplashAdConfig
) : SplashAd {
    override fun setup(binding: ActivitySplashBinding, isDark: Boolean) {
        val context = binding.root.context
        // The radius is converted to pixels because Coil's corner transformation takes pixel
        // values.
        val cornerRadius = ViewUtils.getPxFromDp(binding.root.context, 32).toFloat()

        binding.branding.translationY = ViewUtils.getPxFromDp(context, 600).toFloat()
        binding.branding.load(config.backgroundImageFile(binding.root.context)) {
            transformations(
                RoundedCornersTransformation(
                    topLeft = cornerRadius,
                    topRight = cornerRadius,
                    bottomLeft = 0f,
                    bottomRight = 0f
                )
            )
        }
    }

    override fun animate(binding: ActivitySplashBinding) = animate(binding) {}

    fun animate(binding: ActivitySplashBinding, animateCallback: () -> Unit) {
        binding.branding.whenMeasured {
            // diff equals half of branding's measured height; for example, a 1800 px root and a
            // 1200 px branding give 900 − 300 = 600 px of upward movement.
            val diff
                    = ((binding.root.measuredHeight / 2f) - ((binding.root.measuredHeight - binding.branding.measuredHeight) / 2f))

            // Animate
            binding.logo.animate().translationYBy(-diff).setDuration(350L)
            // Animating to an absolute 0 undoes the 600 dp offset from setup, whatever the screen
            // size.
            binding.branding.animate().translationY(0f).setDuration(350L)
            binding.logoAnimationFrame.animate().translationYBy(-diff).setDuration(350L)

            // The callback runs 250 ms after start, while the 350 ms translations are still in
            // progress.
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
