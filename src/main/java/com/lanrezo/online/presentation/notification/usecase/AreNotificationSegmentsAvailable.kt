/*
 * Single-method functional type returning a yes-or-no answer, callable with invoke syntax.
 */
package com.lanrezo.online.presentation.notification.usecase

fun interface AreNotificationSegmentsAvailable {
    operator fun invoke(): Boolean
}
