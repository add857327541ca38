// Stand-in for the landaZo SDK: the arguments every screen of the report and clarity flows carries.
package landaZo.core.sample.ui.base

import android.os.Parcelable
import landaZo.common.options.ConversationOptions

interface BaseArgs : Parcelable {
    val postId: String
    val conversationOptions: ConversationOptions
}

/**
 * The view model side of a screen of those flows.
 */
interface BaseViewModelContract
