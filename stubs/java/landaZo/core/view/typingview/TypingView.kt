// Stand-in for the landaZo SDK: the "someone is typing" dots of the live indicator.
package landaZo.core.view.typingview

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatTextView

class TypingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        if (text.isNullOrEmpty()) text = DOTS
    }

    fun startAnimation() {
        startAnimation(AlphaAnimation(1f, 0.2f).apply {
            duration = DURATION_MILLIS
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        })
    }

    fun cancelAnimation() {
        animation?.cancel()
        clearAnimation()
    }

    private companion object {
        const val DOTS = "\u2022\u2022\u2022"
        const val DURATION_MILLIS = 600L
    }
}
