package com.lanrezo.online.presentation.settings.usersetting.channelreorder

/**
 * Provides view methods.
 */
interface ViewCallback {
    /**
     * Shows minimum visible alert.
     */
    fun showMinVisibleAlert()
}
