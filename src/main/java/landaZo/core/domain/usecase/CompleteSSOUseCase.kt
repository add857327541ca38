/*
 * Completes an SSO exchange for the given string and, on success, saves the mapped user and sets
 * the login status to LOGGEDIN before returning the mapped response. On error it returns a new
 * Error holding the same error.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.common.login.LoginStatus
import landaZo.common.model.CompleteSSOResponse
import landaZo.core.data.remote.RemoteMapper
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.UserRepository

internal class CompleteSSOUseCase @Inject constructor(
    private val authorizationRepository: AuthorizationRepository,
    private val userRepository: UserRepository
) :
    BaseUseCase<String, LandaZoResponse<CompleteSSOResponse>>() {

    override suspend fun execute(param: String): LandaZoResponse<CompleteSSOResponse> {
        // The literal "default" goes first and the caller's param second.
        return when (val completeSSOResponse = authorizationRepository.completeSSO(
            "default",
            param
        )) {
            is LandaZoResponse.Success -> {
                val codeB: CompleteSSORemote = completeSSOResponse.data
                val user = RemoteMapper.UserMapper.toDomain(codeB.user)
                // The user is saved before the login status changes, and both steps happen only on
                // the success branch.
                userRepository.saveUser(user)
                authorizationRepository.updateLoginStatus(LoginStatus.LOGGEDIN)
                // The same remote object is mapped twice: its user for storage, and the whole
                // object for the returned CompleteSSOResponse.
                LandaZoResponse.Success(data = RemoteMapper.AuthMapper.codeBToDomain(codeB))
            }
            is LandaZoResponse.Error ->
                LandaZoResponse.Error(completeSSOResponse.error)
        }
    }
}
