package com.lanrezo.online.presentation.settings.usersetting.channelreorder

/**
 * Follows the Observer Pattern so that the ItemTouchHelper can inform the Recyclerview adapter of the movement of items in the list
 */
interface AdapterCallback {
    /**
     * Notify the adapter of a change in position from among Channel rows
     *
     * @param fromPosition the original position
     * @param toPosition   the new position
     */
    fun onItemMove(fromPosition: Int, toPosition: Int)

    /**
     * Notify the adapter of a change to the visibility of a channel
     *
     * @param position the position of the dismissed item
     */
    fun onItemDismiss(position: Int)
}
