/*
 * Fetches the Firebase installation id by blocking on its task inside the IO dispatcher, so the
 * caller only suspends.
 */
package com.lanrezo.online.presentation.notification.usecase

import com.google.android.gms.tasks.Tasks
import com.google.firebase.installations.FirebaseInstallations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetFirebaseInstallationIdUseCaseImpl : GetFirebaseInstallationIdUseCase {

    override suspend fun invoke(): String = withContext(Dispatchers.IO) {
        // Tasks.await blocks this thread and throws if the task fails, so failures reach the
        // caller.
        val installationId = Tasks.await(
            FirebaseInstallations.getInstance()
                .id
        )

        installationId
    }
}
