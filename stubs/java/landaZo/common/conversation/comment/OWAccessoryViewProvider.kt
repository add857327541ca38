// Stand-in for the landaZo SDK: a publisher's provider of accessory views for comment creation.
package landaZo.common.conversation.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun interface OWAccessoryViewProvider {
    fun provideView(type: OWAccessoryViewType, layoutInflater: LayoutInflater, parent: ViewGroup): View?
}
