// Stand-in for the landaZo SDK: use cases around the current user and the session.
package landaZo.core.domain.usecase

import android.content.Context
import javax.inject.Inject
import landaZo.common.SpotSSOStartLoginFlowMode
import landaZo.common.model.StartSSOResponse
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.remote.RemoteMapper
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.exceptions.GuestUserCannotPostCommentException
import landaZo.core.domain.model.User
import landaZo.core.domain.repository.AdsRepository
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.ConfigRepository
import landaZo.core.domain.repository.UserRepository

class GetUserUseCase @Inject constructor(private val userRepository: UserRepository) {
    fun execute(): User? = userRepository.getUser()

    /**
     * Reads the current user from the server and keeps it.
     */
    suspend fun fetch(): LandaZoResponse<User> = userRepository.fetchUser()

    fun save(user: User) = userRepository.saveUser(user)
}

class GetUserIdUseCase @Inject constructor(private val userRepository: UserRepository) {
    fun execute(): String = userRepository.getUser()?.id.orEmpty()
}

class GetUserSSOKeyUseCase @Inject constructor(private val userRepository: UserRepository) {
    fun execute(): String? = userRepository.getUserSSOKey()
}

/**
 * Forgets the session on this device: token, user, ads data and cached answers.
 */
class ResetLocalSessionDataUseCase @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val authorizationRepository: AuthorizationRepository,
    private val userRepository: UserRepository,
    private val adsRepository: AdsRepository
) {
    fun execute() {
        sharedPreferencesProvider.removeAuthToken()
        sharedPreferencesProvider.removeReportedComments()
        sharedPreferencesProvider.removeNickname()
        userRepository.clear()
        adsRepository.clear()
        authorizationRepository.updateLoginStatus(landaZo.common.login.LoginStatus.GUEST)
    }
}

class LogoutUseCase @Inject constructor(
    private val authorizationRepository: AuthorizationRepository,
    private val resetLocalSessionDataUseCase: ResetLocalSessionDataUseCase
) {
    suspend fun execute(): LandaZoResponse<Unit> {
        val response = authorizationRepository.logout()
        resetLocalSessionDataUseCase.execute()
        return response
    }
}

class StartSSOUseCase @Inject constructor(
    private val authorizationRepository: AuthorizationRepository,
    private val userRepository: UserRepository,
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val getUserUseCase: GetUserUseCase
) {
    suspend fun execute(secret: String?): LandaZoResponse<StartSSOResponse> =
        when (val response = authorizationRepository.startSSO(secret)) {
            is LandaZoResponse.Success -> LandaZoResponse.Success(RemoteMapper.AuthMapper.codeAToDomain(response.data))
            is LandaZoResponse.Error -> response
        }
}

class RefreshUserTokenUseCase @Inject constructor(
    private val userRepository: UserRepository,
    private val authorizationRepository: AuthorizationRepository
) {
    suspend fun execute(): LandaZoResponse<User> = userRepository.fetchUser()
}

class StartLoginUIFlowUseCase @Inject constructor(
    private val getConfigUseCase: GetConfigUseCase,
    private val sdkManager: LandaZoSdkManager
) {
    /**
     * Asks the publisher's login delegate to sign the user in; without one a guest can't.
     */
    fun execute(activityContext: Context, postId: String, themeParams: LandaZoThemeParams): LandaZoResponse<Unit> =
        try {
            sdkManager.startLoginUIFlow(activityContext)
            LandaZoResponse.Success(Unit)
        } catch (e: GuestUserCannotPostCommentException) {
            LandaZoResponse.Error(e)
        }
}

class SSOStartLoginFlowModeUseCase @Inject constructor(private val sdkManager: LandaZoSdkManager) {
    fun execute(): SpotSSOStartLoginFlowMode = sdkManager.ssoStartLoginFlowMode
}

class LoginPromptUseCase @Inject constructor(private val sdkManager: LandaZoSdkManager) {
    fun shouldDisplayLoginPromptForGuests(): Boolean = sdkManager.shouldDisplayLoginPromptForGuests()
}

class EnableLandscapeUseCase @Inject constructor(private val sdkManager: LandaZoSdkManager) {
    fun isEnabled(): Boolean = sdkManager.enableLandscape
}

class EnableCreateCommentNewDesignUseCase @Inject constructor(private val sdkManager: LandaZoSdkManager) {
    fun isEnabled(): Boolean = sdkManager.enableCreateCommentNewDesign
}

class ViewActionCallbackUseCase @Inject constructor(private val sdkManager: LandaZoSdkManager) {
    fun notify(type: landaZo.common.SPViewActionCallbackType, source: landaZo.common.SPViewSourceType) =
        sdkManager.callViewActionCallback(type, source)
}

class GetSocialNetworkUrlUseCase @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val resourceProvider: landaZo.core.utils.ResourceProvider
) {
    fun execute(network: String): String = "${landaZo.core.BuildConfig.ENV_URL}social/$network?spot=${sharedPreferencesProvider.spotId}"
}

class SingleUseTokenUseCase @Inject constructor(
    private val profileRepository: landaZo.core.domain.repository.ProfileRepository
) {
    class InParams(val postId: String, val authToken: String, val openwebToken: String)

    suspend fun execute(params: InParams): LandaZoResponse<String?> = profileRepository.singleUseToken()
}

class GetProfileUseCase @Inject constructor(private val profileRepository: landaZo.core.domain.repository.ProfileRepository) {
    suspend fun execute(userId: String) = profileRepository.getProfile(userId)
}

class FollowUseCase @Inject constructor(private val profileRepository: landaZo.core.domain.repository.ProfileRepository) {
    suspend fun execute(userId: String) = profileRepository.follow(userId)
}

class UnFollowUseCase @Inject constructor(private val profileRepository: landaZo.core.domain.repository.ProfileRepository) {
    suspend fun execute(userId: String) = profileRepository.unfollow(userId)
}

class GetPostsUseCase @Inject constructor(private val profileRepository: landaZo.core.domain.repository.ProfileRepository) {
    suspend fun execute(userId: String, offset: Int) = profileRepository.getPosts(userId, offset)
}

class LoadAdIdUseCase @Inject constructor(private val adProvider: landaZo.core.android.ads.AdProvider) {
    fun execute(): String? = adProvider.getAdvertisingId()
}
