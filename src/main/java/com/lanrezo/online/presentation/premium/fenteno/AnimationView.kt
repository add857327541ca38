/*
 * Lottie view that the Fenteno SDK builds for paywall animations: setup loads the animation from a
 * URL, sets looping and scaling, then starts playback at once.
 */
package com.lanrezo.online.presentation.premium.fenteno

import android.content.Context
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import io.fenteno.views.presentation.interfaces.PLYLottieInterface
import timber.log.Timber

class AnimationView(
    context: Context
) : LottieAnimationView(context), PLYLottieInterface {
    override fun setup(
        url: String,
        repeat: Boolean,
        scaleType: ImageView.ScaleType
    ) {
        setAnimationFromUrl(url)
        enableMergePathsForKitKatAndAbove(true)
        repeatMode = LottieDrawable.RESTART
        // Zero repeats plays the animation once; INFINITE loops it, and RESTART makes each loop
        // start over.
        repeatCount = if (repeat) LottieDrawable.INFINITE else 0
        this.scaleType = scaleType
        setFailureListener { e ->
            Timber.e("Fenteno Unable to load Lottie animation $e")
        }
        play()
    }

    override fun play() {
        playAnimation()
    }

    override fun stop() {
        pauseAnimation()
    }
}
