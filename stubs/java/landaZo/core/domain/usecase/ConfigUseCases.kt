// Stand-in for the landaZo SDK: use cases around the spot configuration and the SDK's availability.
package landaZo.core.domain.usecase

import androidx.annotation.ColorInt
import android.graphics.Color
import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.config.AdsWebViewData
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.repository.AbTestGroupsRepository
import landaZo.core.domain.repository.AdsRepository
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.ConfigRepository

/**
 * Loads the spot configuration, with the ads configuration and A/B groups that depend on it.
 */
class GetConfigUseCase @Inject constructor(
    private val authorizationRepository: AuthorizationRepository,
    private val configRepository: ConfigRepository,
    private val adsRepository: AdsRepository,
    private val abTestGroupsRepository: AbTestGroupsRepository,
    private val getUserUseCase: GetUserUseCase
) {
    class InParams(val spotId: String, val postId: String? = null, val forceRefresh: Boolean = false)

    suspend fun getConfig(params: InParams): LandaZoResponse<Config> {
        val response = configRepository.getConfig(params.spotId, params.forceRefresh)
        if (response is LandaZoResponse.Success) {
            adsRepository.getAdsConfig()
            abTestGroupsRepository.fetchAbTestGroups()
        }
        return response
    }

    fun getExistConfig(): LandaZoResponse<Config> = configRepository.getExistConfig()

    /**
     * Starts a session on the server for this spot.
     */
    suspend fun login(): LandaZoResponse<landaZo.core.data.api.service.AuthResponse> = authorizationRepository.login()
}

class SdkAvailabilityUseCase @Inject constructor(private val configRepository: ConfigRepository) {
    /**
     * Off only when a loaded configuration says so; before it loads, requests may go.
     */
    fun isSdkAvailable(): Boolean = when (val config = configRepository.getExistConfig()) {
        is LandaZoResponse.Success -> config.data.mobileSdk?.enabled != false
        is LandaZoResponse.Error -> true
    }
}

class GetBrandColorUseCase @Inject constructor(private val configRepository: ConfigRepository) {
    @get:JvmName("brandColorValue")
    val brandColor: Int
        get() = getBrandColor()

    @ColorInt
    fun getBrandColor(): Int = (configRepository.getExistConfig() as? LandaZoResponse.Success)
        ?.data?.init?.brandColor
        ?.let { runCatching { Color.parseColor(it) }.getOrNull() }
        ?: DEFAULT_BRAND_COLOR

    private companion object {
        val DEFAULT_BRAND_COLOR = Color.parseColor("#0D6CF1")
    }
}

class GetConnectNetworksUseCase @Inject constructor(private val configRepository: ConfigRepository) {
    /**
     * The social networks a user may log in with; the stand-in server offers none.
     */
    fun execute(): LandaZoResponse<List<String>> = when (val config = configRepository.getExistConfig()) {
        is LandaZoResponse.Success -> LandaZoResponse.Success(emptyList())
        is LandaZoResponse.Error -> config
    }
}

class NotificationFeatureAvailabilityUseCase @Inject constructor(private val getConfigUseCase: GetConfigUseCase) {
    fun isNotificationFeatureEnabled(): Boolean =
        (getConfigUseCase.getExistConfig() as? LandaZoResponse.Success)?.data?.init?.notificationsEnabled == true
}

class ProfileFeatureAvailabilityUseCase @Inject constructor(private val getConfigUseCase: GetConfigUseCase) {
    fun isProfileEnabled(): Boolean =
        (getConfigUseCase.getExistConfig() as? LandaZoResponse.Success)?.data?.init?.profileEnabled == true

    /**
     * Spots that sign their users in themselves show the publisher's own profile page.
     */
    fun shouldUsePublisherUserProfile(): Boolean =
        (getConfigUseCase.getExistConfig() as? LandaZoResponse.Success)?.data?.init?.ssoEnabled == true
}

class ShouldShowBannersUseCase @Inject constructor(private val getConfigUseCase: GetConfigUseCase) {
    /**
     * No ad provider is bundled, so no banner is ever asked for.
     */
    fun execute(): Boolean = false
}

class GetRealtimeAvailabilityUseCase @Inject constructor(private val getConfigUseCase: GetConfigUseCase) {
    class InParams(val conversationId: String)

    fun execute(params: InParams): RealTimeAvailability {
        val init = (getConfigUseCase.getExistConfig() as? LandaZoResponse.Success)?.data?.init
        return RealTimeAvailability(
            isRealTimeEnabled = init?.typingEnabled == true || init?.blitzEnabled == true,
            isBlitzEnabled = init?.blitzEnabled == true
        )
    }
}

class GetAdProviderTypeUseCase @Inject constructor(
    private val abTestGroupsRepository: AbTestGroupsRepository,
    private val getConfigUseCase: GetConfigUseCase
) {
    fun execute(postId: String): AdProviderType =
        when (abTestGroupsRepository.getAbTestGroups().firstOrNull { it.testName == AD_PROVIDER_TEST }?.group) {
            "B" -> AdProviderType.PUBMATIC_ADS
            "C" -> AdProviderType.WEB_VIEW_ADS
            else -> AdProviderType.GOOGLE_ADS
        }

    companion object {
        const val AD_PROVIDER_TEST = "51"
    }
}

class GetAbTestGroupUseCase @Inject constructor(
    private val abTestGroupsRepository: AbTestGroupsRepository,
    private val getConfigUseCase: GetConfigUseCase
) {
    fun execute(): Map<String, String> =
        abTestGroupsRepository.getAbTestGroups().associate { it.testName to it.group }
}

class UpdateAbTestGroupUseCase @Inject constructor(private val abTestGroupsRepository: AbTestGroupsRepository) {
    fun execute(data: landaZo.core.domain.model.AbTestData) =
        abTestGroupsRepository.updateAbTestGroup(data.testName, data.group)
}

class GetRelevantAdsWebViewData @Inject constructor(
    private val abTestGroupsRepository: AbTestGroupsRepository,
    private val getConfigUseCase: GetConfigUseCase
) {
    /**
     * No web ad is configured by the stand-in server.
     */
    fun execute(): AdsWebViewData? = null
}

class MarkAsShownInterstitialForConversation @Inject constructor(private val adsRepository: AdsRepository) {
    fun execute(postId: String) = adsRepository.markInterstitialShown(postId)
}
