/*
 * Starts real-time updates for a conversation, but only when the cached config loads and the
 * availability check reports real-time enabled. It reads the existing config first, then runs
 * GetRealtimeAvailabilityUseCase. Only on an enabled result does it call
 * RealtimeDataService.start, with the view model passed as subscriber. On a config error nothing
 * is started.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.presentation.base.BaseConversationViewModel
import landaZo.core.utils.RealtimeDataService

/**
 * Use-case which activates real-time between client (SDK) and server.
 */
internal class ActivateRealtimeUseCase @Inject constructor(
    private val getConfigUseCase: GetConfigUseCase,
    private val getRealtimeAvailabilityUseCase: GetRealtimeAvailabilityUseCase,
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val realtimeDataService: RealtimeDataService
) : BaseUseCase<ActivateRealtimeUseCase.InParams, RealTimeAvailability>() {

    /**
     * The when expression is the return value: the availability from the check on success, or a
     * RealTimeAvailability built from two false values on a config error.
     */
    override suspend fun execute(param: ActivateRealtimeUseCase.InParams) =

        when (val configResponse = getConfigUseCase.getExistConfig()) {
            is LandaZoResponse.Success -> {
                // The availability check uses the id returned by
                // SharedPreferencesProvider.getConversationId, while start below receives the raw
                // param.conversationId.
                val realTimeAvailability = getRealtimeAvailabilityUseCase.execute(
                    GetRealtimeAvailabilityUseCase.InParams(
                        sharedPreferencesProvider.getConversationId(
                            param.conversationId
                        )
                    )
                )

                if (realTimeAvailability.isRealTimeEnabled) {
                    val config = configResponse.data
                    // Integer division truncates milliseconds to whole seconds, and the result is
                    // clamped to at least 3. For example, 10000 gives 10, 2500 gives 2 then 3, and
                    // a null timeout gives 0 then 3.
                    val waitSeconds = maxOf(
                        3L,
                        (config.realtimeConfig?.startTimeoutMilliseconds
                            ?: 0L) / 1000 // to seconds
                    )
                    realtimeDataService.start(
                        param.conversationId,
                        waitSeconds,
                        realTimeAvailability,
                        param.subscriber
                    )
                }
                // The availability is returned whether or not start ran.
                realTimeAvailability
            }
            is LandaZoResponse.Error -> RealTimeAvailability(
                false,
                false
            )
        }

    class InParams(val conversationId: String, val subscriber: BaseConversationViewModel)
}
