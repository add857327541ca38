// Stand-in for the Melsadex SDK: the view an in-read ad plays in.
package tv.melsadex.sdk.renderer

import android.content.Context
import android.widget.FrameLayout

class InReadAdView(context: Context) : FrameLayout(context) {
    fun clean() {
        removeAllViews()
    }
}
