// Stand-in for the AdPlayer SDK: its device information, its session, and small helpers of its flows and retries.
package com.syritia.adplayer.utils

import com.syritia.adplayer.appContext
import com.syritia.adplayer.storage.PersistentStorageFactory
import com.syritia.adplayer.storage.PersistentStorageFactoryObject
import com.syritia.adplayermp.utils.InstallationId
import com.syritia.adplayermp.utils.SessionId
import com.syritia.adplayermp.utils.SessionManager
import android.content.Context
import kotlin.time.Duration
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow

internal val globalDeviceInformation: DeviceInformationResolver by lazy { DeviceInformationResolverImpl() }

interface SessionDataProvider {
    fun getInstallationId(context: Context, persistentStorageFactory: PersistentStorageFactory): InstallationId
    fun getSessionId(): SessionId
}

/**
 * The session is the process's; the installation id is kept in the default storage.
 */
internal class SessionManagerImpl : SessionManager {
    override var sessionId: SessionId = SessionDataObject.getSessionId()
        private set
    override val installationId: InstallationId by lazy {
        SessionDataObject.getInstallationId(appContext, PersistentStorageFactoryObject)
    }
    override var defaultPublisherId: String = ""

    /**
     * No advertising id is read here, so none is sent.
     */
    override val gaid: String = ""

    override fun startSession() {
        sessionId = SessionDataObject.getSessionId()
    }
}

/**
 * The session as the SDK's analytics read it, in plain strings.
 */
internal class SessionManagerStrings(private val session: SessionManager) : com.syritia.adplayer.utils.SessionManager {
    override val sessionId: String get() = session.sessionId.value
    override val installationId: String get() = session.installationId.value
    override var defaultPublisherId: String
        get() = session.defaultPublisherId
        set(value) {
            session.defaultPublisherId = value
        }

    override suspend fun getAdvertisingId(): String = session.gaid
    override suspend fun getAppSetId(): String = ""
    override fun startSession() = session.startSession()
}

internal val mpSessionManager: SessionManager by lazy { SessionManagerImpl() }

internal val globalSessionManager: com.syritia.adplayer.utils.SessionManager by lazy { SessionManagerStrings(mpSessionManager) }

/**
 * A value the SDK sets until the app sets it; the app's choice then stays.
 */
internal class UserFacingProperty<T>(initial: T) {
    var value: T = initial
        private set
    var wasSetByUser: Boolean = false
        private set

    fun setByUser(value: T) {
        this.value = value
        wasSetByUser = true
    }

    fun setInternal(value: T) {
        if (!wasSetByUser) this.value = value
    }
}

internal fun <T> mutableBufferedSharedFlow(): MutableSharedFlow<T> =
    MutableSharedFlow(extraBufferCapacity = 10, onBufferOverflow = BufferOverflow.DROP_OLDEST)

/**
 * Runs the operation until it succeeds or maxTries tries have failed, waiting between tries as
 * style says; the last result is returned.
 */
internal suspend fun <T, E> retryOperationInline(
    maxTries: Int,
    retryInterval: Duration,
    style: RetryStrategy,
    runImmediately: Boolean,
    operation: suspend () -> AvResult<T, E>,
): AvResult<T, E> {
    var tryNumber = 0
    while (true) {
        if (tryNumber > 0 || !runImmediately) delay(style.calculateDelay(tryNumber, retryInterval))
        val result = operation()
        tryNumber++
        if (result is AvResult.Success || tryNumber >= maxTries) return result
    }
}

internal class RetryAttempt {
    internal var failed = false
        private set

    fun operationFailed() {
        failed = true
    }
}

/**
 * Runs the operation; while it reports a failure it runs again, up to retryCount runs in all.
 */
internal suspend fun retryOperation(
    retryCount: Int,
    retryIntervalStart: Duration,
    retryIntervalStrategy: RetryStrategy,
    retryOnFailure: Boolean,
    operation: suspend RetryAttempt.() -> Unit,
) {
    var tryNumber = 0
    while (true) {
        val attempt = RetryAttempt()
        attempt.operation()
        tryNumber++
        if (!attempt.failed || !retryOnFailure || tryNumber >= retryCount) return
        delay(retryIntervalStrategy.calculateDelay(tryNumber, retryIntervalStart))
    }
}

/**
 * The last location the device knew, when the app holds a location permission; it is kept in the
 * SDK's storage until it expires.
 */
internal class LocationProviderImpl : LocationProvider, com.syritia.adplayermp.utils.LocationProvider {
    private var liveLocation: com.syritia.adplayermp.utils.SdkLocation? = null

    override val isLocationPermission: Boolean
        get() = listOf(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
            .any { appContext.checkSelfPermission(it) == android.content.pm.PackageManager.PERMISSION_GRANTED }

    override val lastKnownLiveLocation get() = liveLocation
    override val lastKnownSavedLocation get() = persistentStorage.getSdkLocation()

    @android.annotation.SuppressLint("MissingPermission")
    override fun loadLastKnownLocation() {
        if (!isLocationPermission) return
        val manager = appContext.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        val location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            ?: return
        liveLocation = location.asSdkLocation
        persistentStorage.putSdkLocation(location.asSdkLocation)
    }
}
