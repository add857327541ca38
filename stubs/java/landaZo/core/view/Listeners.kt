// Stand-in for the landaZo SDK: listeners of the SDK's custom views.
package landaZo.core.view

import android.widget.Spinner

interface PreConversationVisibilityListener {
    fun onPreConversationFirstTimeVisible()
    fun onPreConversationBecameVisible()
    fun onPreConversationBecomeInvisible()
}

interface OnSpinnerEventsListener {
    fun onSpinnerOpened(spinner: Spinner)
}
