// Stand-in for the landaZo SDK: session renewal, reading time, realtime polling, vote and label settings, web modules.
package landaZo.core.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.BuildConfig
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.PeriodicTask
import landaZo.core.domain.model.CommentLabelConfig
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.CommentLabelsConfig
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.model.config.VoteType
import landaZo.core.domain.repository.ConfigRepository
import landaZo.core.domain.repository.UserRepository
import landaZo.core.domain.usecase.RealtimeUseCase
import landaZo.core.domain.usecase.ResetLocalSessionDataUseCase
import landaZo.core.presentation.base.BaseConversationViewModel
import landaZo.core.utils.logger.OWLogger
import landaZo.core.view.rankview.VotingData

/**
 * Holds the session token; when the server refuses it, the session is dropped and an SSO user is
 * handed back to the publisher's login to renew it.
 */
class AuthenticationRenewer @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val resetLocalSessionDataUseCase: ResetLocalSessionDataUseCase,
    private val userRepository: UserRepository,
    private val configRepository: ConfigRepository,
    private val sdkManager: LandaZoSdkManager
) {
    fun currentToken(): String = sharedPreferencesProvider.authToken

    fun onSessionRefused() {
        val user = userRepository.getUser()
        resetLocalSessionDataUseCase.execute()
        if (user?.registered == true) {
            user.id?.let { sdkManager.renewSSOAuthentication(it) }
        }
    }
}

/**
 * Measures the time a user spends reading a conversation, per page view.
 */
class ReadingEventHelper @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider
) {
    val pageViewId: String
        get() = sharedPreferencesProvider.pageViewId

    fun startReading() {
        sharedPreferencesProvider.saveStartReadingTime(System.currentTimeMillis())
    }

    fun continueReading() {
        if (sharedPreferencesProvider.startReadingTime == 0L) startReading()
    }

    fun updateCurrentConversationSpendReadingTime() {
        val start = sharedPreferencesProvider.startReadingTime
        if (start == 0L) return
        val seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - start)
        sharedPreferencesProvider.saveConversationReadingTime(sharedPreferencesProvider.conversationReadingTime + seconds)
        sharedPreferencesProvider.saveStartReadingTime(0L)
    }

    fun stopReading() = updateCurrentConversationSpendReadingTime()

    fun readingTimeSeconds(): Long = sharedPreferencesProvider.conversationReadingTime

    fun reset() = sharedPreferencesProvider.removeConversationReadingTime()
}

/**
 * Polls the realtime state of the conversation its subscribers show, while there are any.
 */
internal class RealtimeDataService @Inject constructor(
    private val realtimeUseCase: RealtimeUseCase,
    private val sharedPreferencesProvider: SharedPreferencesProvider
) {
    private val _data = MutableStateFlow<RealtimeData?>(null)
    val data: StateFlow<RealtimeData?> get() = _data

    private val subscribers = mutableSetOf<BaseConversationViewModel>()
    private var task: PeriodicTask<RealtimeData>? = null
    private var postId: String? = null
    private var availability = RealTimeAvailability(false, false)
    private var paused = false

    @Synchronized
    fun start(postId: String, waitSeconds: Long, availability: RealTimeAvailability, subscriber: BaseConversationViewModel) {
        subscribers.add(subscriber)
        if (this.postId == postId && task != null) return
        this.postId = postId
        this.availability = availability
        task?.cancel()
        task = PeriodicTask<RealtimeData>(waitSeconds, waitSeconds, TimeUnit.SECONDS).also { periodicTask ->
            periodicTask.start(
                getResult = { runBlocking { realtimeUseCase.execute(postId, availability) } },
                onResult = { data, next ->
                    _data.value = data
                    if (!paused) next(waitSeconds)
                },
                onError = { error, next ->
                    OWLogger.w("Realtime update failed", error)
                    if (!paused) next(waitSeconds)
                }
            )
        }
    }

    @Synchronized
    fun addSubscriber(subscriber: BaseConversationViewModel) {
        subscribers.add(subscriber)
    }

    @Synchronized
    fun removeSubscriber(subscriber: BaseConversationViewModel) {
        subscribers.remove(subscriber)
        if (subscribers.isEmpty()) stop()
    }

    @Synchronized
    fun stop() {
        task?.cancel()
        task = null
        postId = null
    }

    fun pause() {
        paused = true
    }

    @Synchronized
    fun resume() {
        if (!paused) return
        paused = false
        val id = postId ?: return
        val subscriber = subscribers.firstOrNull() ?: return
        task = null
        start(id, DEFAULT_INTERVAL_SECONDS, availability, subscriber)
    }

    private companion object {
        const val DEFAULT_INTERVAL_SECONDS = 3L
    }
}

/**
 * Pauses realtime polling while the app is in the background.
 */
internal class OWApplicationLifecycleListener(
    private val realtimeDataService: RealtimeDataService
) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) = realtimeDataService.resume()

    override fun onStop(owner: LifecycleOwner) = realtimeDataService.pause()
}

interface VotingServicing {
    fun parseFromConfig(config: Config): VotingData
}

class VotingService : VotingServicing {
    override fun parseFromConfig(config: Config): VotingData = VotingData(
        config.shared?.votesType ?: VoteType.LIKE,
        config.shared?.disableVoteUp == true,
        config.shared?.disableVoteDown == true
    )
}

class CommentLabelsService {
    /**
     * The first label the comment carries, as the comment's section configures it.
     */
    fun getCommentLabelConfig(
        configLabelsConfigMap: Map<String, CommentLabelsConfig>,
        commentLabels: CommentLabels?
    ): CommentLabelConfig? {
        val labels = commentLabels ?: return null
        val sectionConfig = configLabelsConfigMap[labels.section ?: DEFAULT_SECTION]
            ?: configLabelsConfigMap[DEFAULT_SECTION] ?: return null
        return labels.ids.firstNotNullOfOrNull { id -> sectionConfig.labels.firstOrNull { it.id == id } }
    }

    private companion object {
        const val DEFAULT_SECTION = "default"
    }
}

/**
 * Opens the SDK's web modules (a user's profile) in the browser.
 */
class WebSDKProvider @Inject constructor() {
    enum class WebModule(val path: String) { PROFILE("profile") }

    class Params(
        val webModule: WebModule,
        val spotId: String,
        val postId: String,
        val userId: String?,
        val themeMode: LandaZoThemeParams.ThemeMode,
        val suppressFinMBFilter: Boolean,
        var userSingleUseToken: String? = null
    )

    fun openWebModule(context: Context, params: Params) {
        val uri = Uri.parse(BuildConfig.ENV_URL).buildUpon()
            .appendPath(params.webModule.path)
            .appendQueryParameter("spot_id", params.spotId)
            .appendQueryParameter("post_id", params.postId)
            .apply { params.userId?.let { appendQueryParameter("user_id", it) } }
            .apply { params.userSingleUseToken?.let { appendQueryParameter("token", it) } }
            .appendQueryParameter("theme", params.themeMode.name.lowercase())
            .build()
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
