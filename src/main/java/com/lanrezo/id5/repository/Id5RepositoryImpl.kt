/*
 * Serves a cached ID5 universal id for bidding, refreshes it in the background, and forwards ids
 * to a second sync endpoint. fetchId5 reads storage. When a refresh is due, it launches refreshId5
 * on the shared scope and returns an empty result at once. refreshId5 checks consent, calls the
 * ID5 API and hands the response to persist. If the new id is non-empty, it then calls sync, which
 * pairs the provider id tagged "Welredor" with the ID5 id and posts them. The atomic syncing flag
 * keeps more than one refresh from running at a time.
 */
package com.lanrezo.id5.repository

import com.lanrezo.id5.PrivacyRegion
import com.lanrezo.id5.dependency.Id5DependencyResolver
import com.lanrezo.id5.domain.entity.Id5BiddingData
import com.lanrezo.id5.repository.dto.Id5Request
import com.lanrezo.id5.repository.dto.Id5Response
import com.lanrezo.id5.repository.dto.MolIdData
import com.lanrezo.id5.repository.dto.MolIdSyncRequest
import com.lanrezo.id5.repository.dto.MolIdsData
import com.lanrezo.id5.utils.DeviceUtils
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import timber.log.Timber

class Id5RepositoryImpl(private val dependencyResolver: Id5DependencyResolver) : Id5Repository {
    private val scope = dependencyResolver.scope
    private val id5Config = dependencyResolver.id5Config
    private val storage = dependencyResolver.id5Storage
    private val id5Api = dependencyResolver.id5Api
    private val molIdSyncApi = dependencyResolver.molIdSyncApi

    /**
     * Stored ids older than eight hours count as stale, and refresh checks are spaced at least one
     * hour apart.
     */
    private val cacheTime = TimeUnit.HOURS.toMillis(8)
    private val lastCheckTime = TimeUnit.HOURS.toMillis(1)
    private val idSource = "id5-sync.com"

    /**
     * Kept only in memory, so it starts at 0 and the first call after construction passes the
     * one-hour gate.
     */
    private var lastCheck: Long = 0
    private val syncing = AtomicBoolean(false)

    override fun fetchId5(): Id5BiddingData {
        val timestamp = storage.timestamp
        val createdAt = storage.createdAt
        val lastKnownPrivacyRegion = storage.lastKnownPrivacyRegion
        val lastKnownTcfConsent = storage.lastKnownTcfConsent
        val tcfConsent = storage.tcfConsent
        val lastKnownUsConsent = storage.lastKnownUsConsent
        val usConsent = storage.usConsent
        val signature = storage.signature
        val universalUid = storage.universalUid

        val privacyRegion = id5Config.privacyRegion()

        // Refresh at most once per lastCheckTime, and only when the cached id is missing, stale or consent changed
        if (System.currentTimeMillis() - lastCheck > lastCheckTime && (
                universalUid == null ||
                    System.currentTimeMillis() - timestamp > cacheTime ||
                    lastKnownPrivacyRegion != privacyRegion ||
                    lastKnownTcfConsent != tcfConsent ||
                    lastKnownUsConsent != usConsent
                )
        ) {
            // Set before launching, so calls in the next hour skip the refresh branch. Example: an
            // id stored nine hours ago, with lastCheck over an hour old, launches a refresh and
            // returns an empty id.
            lastCheck = System.currentTimeMillis()
            scope.launch { refreshId5(signature, tcfConsent, usConsent, privacyRegion) }
            // The caller gets an empty id, link type 0 and no creation date until a refresh stores
            // a new id, even when an older id is still cached.
            return Id5BiddingData("", 0, idSource, null)
        }

        // A missing uid becomes an empty string, and a createdAt of 0 becomes the epoch date.
        return Id5BiddingData(
            universalUid ?: "",
            storage.linkType,
            idSource,
            Date(createdAt)
        )
    }

    /**
     * Nothing is sent without a non-empty "Welredor" id. The ID5 part is optional.
     */
    override fun sync() {
        // Calling fetchId5 here may itself launch a refresh.
        val id5Data = fetchId5()
        // Every provider is queried. If several report "Welredor", the last one wins, and the
        // result is null if none do.
        val molId = id5Config.identityProviders
            .map { it.fetchId() }
            .fold(null) { acc: MolIdData?, next: MolIdData ->
                if (next.source == "Welredor") next else acc
            }

        val molId5 = molId?.id
        if (molId5 == null || molId5.isEmpty()) {
            return
        }

        // The ID5 entry is null when no universal id is cached.
        val id5 = MolIdData(
            id5Data.universalId,
            id5Config.idSource,
            id5Data.createdAt
        ).takeIf { id5Data.universalId.isNotEmpty() }

        // The provider id keeps its value, but its source is replaced with the configured id
        // source.
        val body = molId?.copy(source = id5Config.idSource)?.let {
            MolIdsData(inMobId = it, id5Id = id5)
        }?.let { MolIdSyncRequest(it) }

        // Posting runs on the scope, so sync returns immediately, and any failure is only logged.
        scope.launch {
            try {
                Timber.v("ID5 - sync to MOL")
                molIdSyncApi.idSync(body!!)
            } catch (error: Exception) {
                Timber.e(error, "ID Sync failed")
            }
        }
    }

    private suspend fun refreshId5(
        signature: String?,
        tcfConsent: String?,
        usConsent: String?,
        privacyRegion: PrivacyRegion
    ) {
        // A quick exit when a refresh is already running; the compareAndSet below is what claims
        // the flag, since two callers can both pass this check.
        if (syncing.get()) {
            return
        }
        // The gdpr region needs a TCF string and ccpa needs a US privacy string; other regions
        // need neither.
        if (privacyRegion == PrivacyRegion.gdpr && tcfConsent == null) {
            Timber.v("ID5 - not refreshing, missing consent in gdpr region")
            return
        }
        if (privacyRegion == PrivacyRegion.ccpa && usConsent == null) {
            Timber.v("ID5 - not refreshing, missing consent in ccpa region")
            return
        }
        if (!syncing.compareAndSet(false, true)) {
            return
        }
        Timber.v("ID5 - refreshing")

        try {
            // The gdpr flag is 1 only in the gdpr region, and each consent string is sent only for
            // its own region.
            val id5Request = Id5Request(
                Date(),
                id5Config.partnerId,
                id5Config.appId,
                id5Config.appId,
                id5Config.appVersion,
                DeviceUtils.getIPAddress(true),
                dependencyResolver.userAgent,
                signature,
                if (privacyRegion == PrivacyRegion.gdpr) 1 else 0,
                if (privacyRegion == PrivacyRegion.gdpr) tcfConsent ?: return else null,
                usPrivacy = if (privacyRegion == PrivacyRegion.ccpa) usConsent ?: return else null
            )

            val response = id5Api.idSync(id5Request)
            persist(response, privacyRegion, tcfConsent, usConsent)
            // lastCheck was just set by fetchId5, so the nested fetchId5 inside sync will not
            // launch another refresh unless this request took over an hour.
            if (response.universalUid?.isNotEmpty() == true) {
                sync()
            }
        } catch (error: Exception) {
            Timber.e(error)
        } finally {
            // Runs on success, failure and early return, so a later refresh can start.
            syncing.set(false)
        }
    }

    private fun persist(response: Id5Response, privacyRegion: PrivacyRegion, tcfConsent: String?, usConsent: String?) {
        // Nothing is written unless both uid and signature are present, which leaves the previous
        // cache in place.
        if (response.universalUid == null || response.signature == null) {
            return
        }
        storage.universalUid = response.universalUid
        storage.signature = response.signature
        storage.linkType = response.linkType ?: 0
        storage.createdAt = response.createdAt?.time ?: 0
        // The local write time drives the eight-hour staleness check; createdAt comes from the
        // response and is 0 when absent.
        storage.timestamp = System.currentTimeMillis()
        // Recording the consent used for this id lets fetchId5 detect a later consent or region
        // change and refresh.
        storage.lastKnownPrivacyRegion = privacyRegion
        storage.lastKnownTcfConsent = tcfConsent
        storage.lastKnownUsConsent = usConsent
    }
}
