/*
 * Preloads video ads once an ad setup arrives, initializing the ad player once per publisher id
 * and fetching that publisher's tags. The init block waits for the first non-null setup and runs
 * onAdSetupReady, which fills aniviewTagIds, bumps aniviewTagsChannel after each successful
 * publisher and finally completes the tags deferred. getTags and preloadAd suspend on that
 * deferred, so calls made before setup is processed wait rather than fail.
 * trackAdPlayerTagIdByCampaign watches the counter flow to report when a campaign's tag becomes
 * known.
 */
package com.github.landazo.video

import com.github.landazo.adsetup.AdCampaign
import com.github.landazo.adsetup.AdSetup
import com.github.landazo.adsetup.AdSetupProvider
import com.github.landazo.adsetup.CampaignIdentifier
import com.github.landazo.analytics.spot_im.LandaZoAnalyticsEventType
import com.github.landazo.analytics.spot_im.LandaZoAnalyticsInfo
import com.github.landazo.analytics.spot_im.sendAnalyticsEvent
import com.github.landazo.configuration.ConfigurationProvider
import com.github.landazo.platform.Logger
import com.github.landazo.platform.Severity
import com.github.landazo.platform.isDebugBuild
import com.github.landazo.platform.platformLog
import com.github.landazo.utils.AvResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

internal class VideoAdsProviderImpl(
    private val adSetupProvider: AdSetupProvider,
    private val configurationProvider: ConfigurationProvider,
    private val aniviewAdPlayer: AniviewAdPlayer,
    private val tagsProvider: AniviewTagsProvider,
) : VideoAdsProvider {
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * Tag ids of publishers that initialized successfully, read by trackAdPlayerTagIdByCampaign
     * collectors.
     */
    private val aniviewTagIds = mutableSetOf<String>()
    /**
     * A counter, not a payload: StateFlow drops equal values, so incrementing it is what makes
     * collectors re-check aniviewTagIds.
     */
    private val aniviewTagsChannel = MutableStateFlow(0)

    /**
     * Completed by onAdSetupReady, with an empty map when config disables the player; until then
     * getTags suspends.
     */
    private val tags = CompletableDeferred<Map<String, AniviewTagEx>>()

    override suspend fun getTags(): Map<String, AniviewTagEx> = tags.await()

    /**
     * Non-video campaigns end the flow with no emission. Otherwise the StateFlow replays its
     * current value at once, so the first emission is null or the tag id, and another follows each
     * successful publisher.
     */
    override fun trackAdPlayerTagIdByCampaign(campaign: AdCampaign): Flow<String?> = flow {
        log.logIfDebugBuild(Severity.Debug) { "trackAdPlayerTagByCampaign: ${campaign.identifier}" }

        if (campaign !is AdCampaign.Video) {
            log.logIfDebugBuild(Severity.Debug) { "trackAdPlayerTagByCampaign: ${campaign.identifier} campaign is not video" }
            return@flow
        }

        val tagId = campaign.videoAd.tagId

        // Re-emit whenever a publisher finishes initializing; null until this tag is known.
        aniviewTagsChannel.collect {
            if (aniviewTagIds.contains(tagId)) emit(tagId)
            else emit(null)
        }
    }

    override fun preloadAd(
        identifier: CampaignIdentifier,
        analyticsInfo: LandaZoAnalyticsInfo?,
    ) {
        log.logIfDebugBuild(Severity.Debug) { "preloadAd: $identifier" }

        coroutineScope.launch {
            // Waits for the first non-null setup, so a preload requested before setup loads is
            // deferred, not dropped.
            val setup = adSetupProvider.adSetup.filterNotNull().first()

            val campaign = setup.getCampaignOrNull(identifier)

            if (campaign == null) {
                log.logIfDebugBuild(Severity.Warning) { "preloadAd: campaign not found, identifier = $identifier" }
                return@launch
            }

            if (campaign !is AdCampaign.Video) {
                log.logIfDebugBuild(Severity.Warning) { "preloadAd: ad is not video, identifier = $identifier" }
                return@launch
            }

            val tags = getTags()

            val tagEx = tags[campaign.videoAd.tagId]

            // The tag is absent when its publisher failed, its fetch failed or config disabled the
            // player; the preload is then skipped.
            if (tagEx == null) {
                return@launch
            }

            tagEx.analyticsInfo = analyticsInfo
            tagEx.preloadVideo()
        }
    }

    private suspend fun onAdSetupReady(setup: AdSetup?) {
        if (setup == null) {
            log.logIfDebugBuild(Severity.Debug) { "onAdSetupReady: setup = null" }
            return
        }

        // Completing with an empty map here keeps getTags callers from waiting forever.
        if (!configurationProvider.configuration.value.useAniview) {
            log.logIfDebugBuild(Severity.Debug) { "onAdSetupReady: AdPlayer disabled by config" }
            tags.complete(emptyMap())
            return
        }

        log.logIfDebugBuild(Severity.Debug) { "onAdSetupReady: setup = $setup" }

        val pendingTags = mutableListOf<Deferred<AniviewTagEx?>>()

        // Groups video campaigns by publisher: campaigns A and B under publisher P and C under Q
        // give P to [(A's tag, A), (B's tag, B)] and Q to [(C's tag, C)].
        val publishers: Map<String, List<Pair<String, AdCampaign.Video>>> =
            setup.campaigns
                .asSequence()
                .filterIsInstance<AdCampaign.Video>()
                .map { it.videoAd.publisherId to (it.videoAd.tagId to it) }
                .groupBy({ (publisherId, _) -> publisherId }, { (_, tag) -> tag })

        for ((publisherId, tags) in publishers) {
            log.logIfDebugBuild(Severity.Debug) { "onAdSetupReady: initialize AdPlayer, publisherId = $publisherId" }
            val result = aniviewAdPlayer.initializePublisher(publisherId, tags, setup)

            if (result is AvResult.Success) {
                log.logIfDebugBuild(Severity.Debug) { "onAdSetupReady: init AdPlayer done, publisher $publisherId: ${tags}" }
                // Ids are added before the counter bump, so collectors woken by it already see
                // them.
                aniviewTagIds += tags.map { (tagId, _) -> tagId }

                aniviewTagsChannel.value += 1

                for ((tagId, videoAd) in tags) {
                    pendingTags.add(
                        coroutineScope.async {
                            // Tag lookups run concurrently; a failed lookup yields null.
                            tagsProvider.getTag(tagId).getSuccessOrNull()
                                ?.let { AniviewTagEx(it, videoAd) }
                        }
                    )
                }
            } else if (result is AvResult.Failure) {
                // Errors are logged in every build type.
                platformLog(log.tag, log.withPrefix("onAdSetupReady: init AdPlayer failed, publisher $publisherId: ${tags}"), Severity.Error, null)
                sendAnalyticsEvent(LandaZoAnalyticsEventType.AniviewEngineInitializeError)
            }
        }

        // Waits for every lookup and drops the failed ones; associateBy keeps the last tag when
        // ids repeat.
        val aniviewTags = pendingTags.mapNotNull { it.await() }

        this.tags.complete(aniviewTags.associateBy { it.id })

        sendAnalyticsEvent(LandaZoAnalyticsEventType.GeneralCampaignConfigsFetched)
    }

    init {
        coroutineScope.launch {
            val setup = adSetupProvider.adSetup.filterNotNull().first()
            onAdSetupReady(setup)
        }
    }

    companion object {
        val log = Logger("VideoAdsProvider")
    }
}

/**
 * Brackets a non-empty prefix before the message, so prefix X turns msg into [X] msg.
 */
private fun Logger.withPrefix(message: String): String =
    if (prefix.isNotEmpty()) "[$prefix] $message" else message

/**
 * Inline with a lambda so the message string is built only in debug builds.
 */
private inline fun Logger.logIfDebugBuild(severity: Severity, message: () -> String) {
    if (isDebugBuild()) {
        platformLog(tag, withPrefix(message()), severity, null)
    }
}
