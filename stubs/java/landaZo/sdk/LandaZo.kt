// Stand-in for the landaZo SDK: the callback-style facade the app calls, over LandaZoSdkManager.
package landaZo.sdk

import android.content.Context
import android.content.Intent
import landaZo.common.SpotCallback
import landaZo.common.SpotException
import landaZo.common.options.ConversationOptions
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.remote.model.responses.LandaZoResponse

object LandaZo {

    /**
     * An Intent that opens the thread of commentId in the conversation conversationId; the SDK must
     * have been initialised (LandaZoSdkManager.init), or the callback gets the failure.
     */
    fun getCommentThreadIntent(
        context: Context,
        conversationId: String,
        commentId: String,
        conversationOptions: ConversationOptions,
        callback: SpotCallback<Intent>
    ) {
        LandaZoSdkManager.instance.getCommentThreadIntent(context, conversationId, commentId, conversationOptions) {
            when (it) {
                is LandaZoResponse.Success -> callback.onSuccess(it.data)
                is LandaZoResponse.Error -> callback.onFailure(SpotException(it.error.message, it.error))
            }
        }
    }
}
