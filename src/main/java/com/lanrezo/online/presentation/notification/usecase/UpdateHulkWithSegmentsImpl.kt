/*
 * Sends the current subscription state to Hulk. It fetches the Firebase installation id, then
 * reads the stored subscribed ids and wraps them, together with the site host and device country,
 * in a subscription metadata object for the updater. The host and country come from constructor
 * defaults and are resolved once, when the instance is built.
 */
package com.lanrezo.online.presentation.notification.usecase

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.melteno.hulksdk.PushSubscriptionMetadata
import kotlinx.coroutines.CancellationException
import timber.log.Timber

class UpdateHulkWithSegmentsImpl(
    dependencyResolver: DependencyResolverImpl = DependencyResolverImpl.getInstance(),
    private val notificationSubscriptionRepository: NotificationSubscriptionRepository = NotificationSubscriptionRepositoryImpl(),
    private val subscribedUrl: String = dependencyResolver.appContext.getString(R.string.site_host),
    private val countryCode: String = dependencyResolver.deviceCountry.code,
    private val hulkUpdater: HulkUpdater = HulkUpdaterImpl(),
    private val getFirebaseInstallationId: GetFirebaseInstallationIdUseCase = GetFirebaseInstallationIdUseCaseImpl()
) : UpdateHulkWithSegments {

    /**
     * Updates Hulk with current notification segment selections.
     */
    override suspend operator fun invoke() {
        try {
            val updater = hulkUpdater
            // Fetched before the metadata is built; if this throws, no update is sent and the
            // error is logged below.
            val uuid  = getFirebaseInstallationId()
            // The stored id set becomes a list in the set's iteration order, and the installation
            // id is sent as the only cross-organisation user id.
            updater.updateHulk(
                PushSubscriptionMetadata(
                    subscribedUrl = subscribedUrl,
                    geo = countryCode,
                    channels = notificationSubscriptionRepository.subscribedIds.toList(),
                    crossOrgUserIds = listOf(uuid),
                )
            )
        } catch (e: CancellationException) {
            // CancellationException is itself an Exception, so this clause must come before the
            // broad catch. Otherwise, cancelling the calling coroutine would be swallowed as a
            // logged failure.
            throw e
        } catch (e: Exception) {
            // Any other exception is logged at debug level and swallowed, so callers never see a
            // failed update; cancellation is rethrown.
            Timber.d(e, "Failed to update Hulk with notification segments")
        }
    }
}
