/*
 * Immutable snapshot the activity renders; defaults describe an idle, error-free, unfinished sync.
 */
package com.lanrezo.online.presentation.receiptsync

import com.lanrezo.online.domain.premium.data.AsrSuccessConfig

data class ReceiptSyncState(
    val successConfig: AsrSuccessConfig? = null,
    val progress: Boolean = false,
    val loggedIn: Boolean = false,
    val step: ReceiptSyncStep = ReceiptSyncStep.idle,
    val errorCode: Int? = null,
    val finished: Boolean = false,
) {
    companion object {
        /**
         * Shown with the generic error message.
         */
        const val NETWORK_ERROR = 1
    }
}
