// Stand-in for the landaZo SDK: the publisher's callback for view actions.
package landaZo.common

fun interface SPViewActionsCallbacks {
    fun callback(type: SPViewActionCallbackType, source: SPViewSourceType, postId: String)
}
