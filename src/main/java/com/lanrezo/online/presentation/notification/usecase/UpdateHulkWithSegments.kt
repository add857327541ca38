package com.lanrezo.online.presentation.notification.usecase

interface UpdateHulkWithSegments {
    /**
     * Takes no input; the segments to send come from stored state.
     */
    suspend operator fun invoke()
}
