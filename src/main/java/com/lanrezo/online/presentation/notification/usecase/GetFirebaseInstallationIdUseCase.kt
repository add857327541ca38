/*
 * Suspending provider of the Firebase installation id as a plain string.
 */
package com.lanrezo.online.presentation.notification.usecase

fun interface GetFirebaseInstallationIdUseCase {
    suspend operator fun invoke(): String
}
