// Stand-in for the landaZo SDK: a spinner that tells when its drop-down opens.
package landaZo.core.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

class CustomSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.spinnerStyle
) : AppCompatSpinner(context, attrs, defStyleAttr) {
    private var listener: OnSpinnerEventsListener? = null

    fun setSpinnerEventsListener(listener: OnSpinnerEventsListener) {
        this.listener = listener
    }

    override fun performClick(): Boolean {
        listener?.onSpinnerOpened(this)
        return super.performClick()
    }
}
