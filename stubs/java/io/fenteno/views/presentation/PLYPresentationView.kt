// Stand-in for the Fenteno paywall SDK: the view a Fenteno paywall renders in, and the state of the one on screen.
package io.fenteno.views.presentation

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import io.fenteno.ext.PLYPresentationProperties
import io.fenteno.models.PLYInternalPresentation
import kotlin.time.TimeSource

class PLYPresentationView(context: Context) : FrameLayout(context) {
    internal class Model {
        var presentation: PLYInternalPresentation? = null
        var viewProperties: PLYPresentationProperties? = null
    }

    internal val model = Model()
    internal val launchedTime = TimeSource.Monotonic.markNow()
    internal var renderingTime = TimeSource.Monotonic.markNow()
    internal var viewLoaded = false
    internal var isLoaded = false
    internal var callbackPaywallLoaded: ((Boolean) -> Unit)? = model.viewProperties?.onLoaded
    internal val contentLoadingProgress: View = ProgressBar(context).also { addView(it) }
    /** The stand-in's paywall: a plain screen, as tall as the display, that offers nothing to buy. */
    internal val contentLayout: FrameLayout = FrameLayout(context).also {
        it.visibility = View.GONE
        it.minimumHeight = resources.displayMetrics.heightPixels
        it.setBackgroundColor(Color.WHITE)
        it.addView(TextView(context).apply {
            text = "Subscribers only"
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(it)
    }

    internal fun onLoaded() {
        viewLoaded = true
        contentLoadingProgress.visibility = View.GONE
        contentLayout.visibility = View.VISIBLE
    }

    internal suspend fun showHeaderButton(button: String) {
        contentDescription = button
    }
}

internal object PLYPresentationViewController {
    class Current(val presentation: PLYInternalPresentation?)

    var current: Current? = null
    var isChangingOrientation = false
    var selectedPlanVendorId: String? = null
        private set

    suspend fun applySelectedForPresentation(presentationId: String?, planVendorId: String?) {
        selectedPlanVendorId = planVendorId
    }

    fun setupFocus() = Unit

    fun restoreState() = Unit
}
