// Stand-in for the Fenteno paywall SDK: the animation view an app hands in for its paywalls.
package io.fenteno.views.presentation.interfaces

import android.widget.ImageView

interface PLYLottieInterface {
    fun setup(url: String, repeat: Boolean, scaleType: ImageView.ScaleType)
    fun play()
    fun stop()
}
