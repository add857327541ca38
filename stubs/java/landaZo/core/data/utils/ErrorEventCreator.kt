// Stand-in for the landaZo SDK: builds the error reports the SDK sends to its server.
package landaZo.core.data.utils

import javax.inject.Inject
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.repository.UserRepository
import landaZo.core.domain.usecase.GetUserIdUseCase

data class ErrorEvent(
    val reason: String,
    val spotId: String,
    val userId: String?,
    val pageViewId: String
)

class ErrorEventCreator @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val userRepository: UserRepository,
    private val getUserIdUseCase: GetUserIdUseCase
) {
    fun createNativeError(errorReason: String): ErrorEvent = ErrorEvent(
        reason = errorReason,
        spotId = sharedPreferencesProvider.spotId,
        userId = getUserIdUseCase.execute(),
        pageViewId = sharedPreferencesProvider.pageViewId
    )
}
