// Stand-in for the landaZo SDK: a publisher's hook to restyle the SDK's views.
package landaZo.common.customui

import android.view.View

fun interface CustomUIDelegate {
    fun customizeView(viewType: CustomizableViewType, view: View, isDarkModeEnabled: Boolean, postId: String)
}
