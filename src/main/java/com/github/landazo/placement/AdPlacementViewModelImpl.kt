package com.github.landazo.placement

import com.github.landazo.LandaZoAdsShared
import com.github.landazo.adsetup.AdCampaign
import com.github.landazo.adsetup.AdSetup
import com.github.landazo.adsetup.AdSetupProvider
import com.github.landazo.adsetup.CampaignIdentifier
import com.github.landazo.analytics.spot_im.LandaZoAnalyticsEventType
import com.github.landazo.analytics.spot_im.LandaZoAnalyticsInfo
import com.github.landazo.analytics.spot_im.sendAnalyticsEvent
import com.github.landazo.display.DisplayAd
import com.github.landazo.display.DisplayAdEx
import com.github.landazo.display.DisplayAdRequestInfo
import com.github.landazo.display.DisplayAdsProvider
import com.github.landazo.platform.Logger
import com.github.landazo.platform.Severity
import com.github.landazo.platform.isDebugBuild
import com.github.landazo.platform.newRandomUuid
import com.github.landazo.platform.platformLog
import com.github.landazo.utils.AvSharedFlow
import com.github.landazo.utils.AvStateFlow
import com.github.landazo.utils.DurationWrapper
import com.github.landazo.utils.collectInScope
import com.github.landazo.utils.collectInScopeLatest
import com.github.landazo.utils.newBufferedSharedFlow
import com.github.landazo.video.AniviewTag
import com.github.landazo.video.AniviewTagEx
import com.github.landazo.video.AniviewTagState
import com.github.landazo.video.VideoAdsProvider
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.take

@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("ktlint:standard:property-naming")
internal class AdPlacementViewModelImpl(
    private val placementId: String,
    initialAnalyticsInfo: LandaZoAnalyticsInfo?,
    private val videoAdsProvider: VideoAdsProvider,
    private val displayAdsProvider: DisplayAdsProvider,
    private val adSetupProvider: AdSetupProvider,
) : AdPlacementViewModel {
    private val log = Logger("AdPlacementViewModel")
    /**
     * All collectors run on the main dispatcher, so the state flows here are only written from one
     * thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    private val displayAdRunner =
        DisplayAdRunner(
            coroutineScope = coroutineScope,
            displayAdsProvider = displayAdsProvider,
            displayAdRequestInfoBuilder = ::buildDisplayAdRequestInfo,
        )
    private val aniviewTagIdMut = MutableStateFlow<String?>(null)
    private val displayContentMut = MutableStateFlow<PlacementDisplayContent>(PlacementDisplayContent.Empty)
    private val mpvVisibilityDelayMut: MutableStateFlow<DurationWrapper?> = MutableStateFlow(null)
    private val eventState = newBufferedSharedFlow<ContentEvents>()
    private val campaign = MutableStateFlow<AdCampaign?>(null)
    private val campaignIdentifier = MutableStateFlow<CampaignIdentifier?>(null)
    private val displayAd = MutableStateFlow<ConsumableDisplayAd?>(null)
    /**
     * Conflated, so several sends before the loader receives collapse into a single advance of the
     * display sequence.
     */
    private val reloadDisplayAdChannel = Channel<Unit>(Channel.CONFLATED)
    private val aniviewTag = MutableStateFlow<AniviewTagEx?>(null)
    private val analyticsInfo: MutableStateFlow<LandaZoAnalyticsInfo?> = MutableStateFlow(initialAnalyticsInfo)

    override val identifier: String = newRandomUuid()
    override val aniviewTagId: AvStateFlow<String?> = AvStateFlow(aniviewTagIdMut)
    override val displayContent: AvStateFlow<PlacementDisplayContent> = AvStateFlow(displayContentMut)
    override val mpvVisibilityDelay: AvStateFlow<DurationWrapper?> = AvStateFlow(mpvVisibilityDelayMut)
    override val event = AvSharedFlow(eventState)
    override val debugAdSetup: String get() = adSetupProvider.adSetup.value.toString()

    init {
        // Checked before any pipeline starts collecting.
        LandaZoAdsShared.checkInitialized("Must call LandaZoAds.initialize() before creating an ad placement.")

        // Send some analytics events once the first ad setup is available.
        combine(
            adSetupProvider.adSetup.filterNotNull(),
            campaignIdentifier.filterNotNull(),
        ) { adSetup: AdSetup, identifier: CampaignIdentifier ->
            adSetup to identifier
        }
            .take(1)
            .collectInScope(coroutineScope) {
                // take(1) limits this pair of events to once per view model. It waits until both a
                // setup and an identifier are present.
                sendAnalyticsEvent(
                    type = LandaZoAnalyticsEventType.DfpEngineWillInitialize,
                    placementId = placementId,
                    campaignId = campaignIdentifier.value,
                    additionalInfo = analyticsInfo.value,
                )
                sendAnalyticsEvent(
                    type = LandaZoAnalyticsEventType.AniviewEngineWillInitialize,
                    placementId = placementId,
                    campaignId = campaignIdentifier.value,
                    additionalInfo = analyticsInfo.value,
                )
            }
        // Sent again for every non-null ad setup emission, not just the first.
        adSetupProvider.adSetup.filterNotNull().collectInScope(coroutineScope) {
            sendAnalyticsEvent(
                type = LandaZoAnalyticsEventType.GeneralEngineMonetizationLoad,
                placementId = placementId,
                campaignId = campaignIdentifier.value,
                additionalInfo = analyticsInfo.value,
            )
        }

        // Main pipeline that eventually sets correct campaign according to configuration and identifier.
        combine(
            adSetupProvider.adSetup,
            campaignIdentifier,
        ) { adSetup: AdSetup?, campaignIdentifier: CampaignIdentifier? ->
            adSetup to campaignIdentifier
        }.collectInScope(coroutineScope) { (adSetup, identifier) ->
            onCampaignIdentifierChanged(adSetup, identifier)
        }

        // Keeps the current tag's analytics info in step when either the tag or the info changes
        // later.
        combine(
            aniviewTag.filterNotNull(),
            analyticsInfo,
        ) { tag, info ->
            tag to info
        }.collectInScope(coroutineScope) { (tag, info) ->
            tag.analyticsInfo = info
        }

        // Re-launch pipelines whenever the current campaign is updated.

        campaign.filterNotNull().collectInScopeLatest(coroutineScope) { campaign: AdCampaign ->
            mpvVisibilityDelayMut.value = DurationWrapper(campaign.displayAd?.mpvVisibilityDelay ?: Duration.ZERO)
        }
        campaign.collectInScopeLatest(coroutineScope) { runDisplayAdLoader(it) }
        campaign.collectInScopeLatest(coroutineScope) { runAdPlayerTagIdTracker(it) }
        aniviewTag.collectInScope(coroutineScope) { aniviewTag: AniviewTagEx? -> aniviewTagIdMut.value = aniviewTag?.id }
        aniviewTag.collectInScopeLatest(coroutineScope) { runPlacementDisplayWorker(it) }

        // We create an extra pipeline that handles aniview tag events.
        aniviewTag.collectInScopeLatest(coroutineScope) { tag ->
            tag
                ?.videoEvent
                ?.collect { event ->
                    log.debug { "aniview tag event: $event" }
                    eventState.emit(event)
                }
        }

        // Forward the events of the current display ad.
        displayAd
            .flatMapLatest { it?.ad?.events ?: emptyFlow() }
            .collectInScope(coroutineScope) {
                log.debug { "display event: $it" }
                eventState.emit(it)
            }

        displayAdRunner.currentDisplayAd.collectInScope(coroutineScope) {
            setDisplayAd(it)
        }
    }

    override fun setVisibility(visible: Float) {
        log.debug { "setVisibility: visible = $visible" }
        displayAdRunner.setPlacementVisibility(visible)
    }

    override fun setScreenResumed(active: Boolean) {
        log.debug { "setScreenResumed: active = $active" }
        displayAdRunner.setScreenResumed(active)
    }

    override fun setCampaignIdentifier(identifier: CampaignIdentifier?) {
        log.debug { "setCampaignIdentifier: identifier = $identifier" }
        // A null identifier leaves an empty prefix, which the logging helpers omit.
        log.prefix = identifier?.toString().orEmpty()
        campaignIdentifier.value = identifier
    }

    override fun setAnalyticsAdditionalInfo(info: LandaZoAnalyticsInfo?) {
        log.debug { "setPlacementIdentifier: info = $info" }
        analyticsInfo.value = info
    }

    /**
     * Load and wait for display slots according to the current campaign.
     */
    private suspend fun runDisplayAdLoader(campaign: AdCampaign?) {
        coroutineScope {
            log.debug { "runDisplayAdLoader: campaign = ${campaign?.identifier}" }
            if (campaign == null) {
                displayAdRunner.displayAdSetup.value = null
                return@coroutineScope
            }

            try {
                for (adSetup in createDisplayAdsSequence(campaign)) {
                    displayAdRunner.displayAdSetup.value = adSetup
                    // This suspends until the placement switches to video. A campaign therefore
                    // moves past its first display setup only after video has been shown.
                    reloadDisplayAdChannel.receive()
                }
            } finally {
                displayAdRunner.displayAdSetup.value = null
            }
        }
    }

    /**
     * Create an endless ad sequence using the given campaign setup. In case the campaign is a video setup and the
     * setup provides a separate second display ad, we will always use that one in the sequence.
     */
    private fun createDisplayAdsSequence(
        campaign: AdCampaign,
    ) = sequence {
        // Display engine must be enabled, otherwise don't do anything.
        val initialDisplayAdSetup = campaign.displayAd
        if (initialDisplayAdSetup == null) {
            log.debug { "runDisplayAdLoader: no display ad, campaign = ${campaign.identifier}" }
            sendAnalyticsEvent(
                type = LandaZoAnalyticsEventType.DfpInitialLoadDisabled,
                placementId = placementId,
                campaignId = campaign.identifier,
                additionalInfo = analyticsInfo.value,
            )
            // The sequence ends before yielding anything, so the loader clears the runner's setup
            // at once. The disabled event fires once per campaign.
            return@sequence
        }

        // First set the current display ad setup to the initial one from the campaign setup.
        yield(initialDisplayAdSetup)

        // Setup a second display setup if the campaign is a video setup. Otherwise reuse the first one.
        val secondDisplayAdSetup =
            if (campaign is AdCampaign.Video) {
                val secondDisplayAdSetup = campaign.displayAdAfterVideo
                if (secondDisplayAdSetup != null) {
                    secondDisplayAdSetup
                } else {
                    log.debug { "runDisplayAdLoader: no second display ad, campaign = ${campaign.identifier}" }
                    initialDisplayAdSetup
                }
            } else {
                log.debug { "runDisplayAdLoader: not video campaign, campaign = ${campaign.identifier}" }
                initialDisplayAdSetup
            }

        // Repeat the second display ad setup ad infinitum. If we're not a dedicated video campaign then this will always yield the initial ad.
        while (true) {
            yield(secondDisplayAdSetup)
        }
    }

    /**
     * When a new campaign has been acquired, find the aniview tag that contains content for the current placement.
     */
    private suspend fun runAdPlayerTagIdTracker(campaign: AdCampaign?) {
        log.debug { "runAdPlayerTagIdTracker: campaign = ${campaign?.identifier}" }
        if (campaign == null) {
            aniviewTag.value = null
            return
        }
        videoAdsProvider
            .trackAdPlayerTagIdByCampaign(campaign)
            .collect { onAdPlayerTagIdChanged(it) }
    }

    private suspend fun runPlacementDisplayWorker(tag: AniviewTag?) {
        log.debug { "runPlacementDisplayWorker: tagId = ${tag?.id}" }
        // Without a tag, a single null state still lets display ads drive the content as the
        // no-video case.
        val tagStates = tag?.state ?: flowOf(null)
        // Combining with displayAd makes a new display ad re-run the update even when the tag
        // state is unchanged. The paired value is ignored because onPlacementDisplayUpdate reads
        // displayAd.value itself.
        tagStates
            .combine(displayAd) { state, display -> state to display }
            .collect { (state, _) -> onPlacementDisplayUpdate(tag, state) }
    }

    private fun onCampaignIdentifierChanged(
        adSetup: AdSetup?,
        identifier: CampaignIdentifier?,
    ) {
        log.debug { "onCampaignIdentifierChanged: identifier = $identifier" }
        // Either input missing clears the campaign rather than keeping the previous one.
        if (adSetup == null || identifier == null) {
            campaign.value = null
            return
        }

        // An identifier with no matching campaign clears the campaign, which stops every
        // campaign-driven pipeline.
        val campaign = adSetup.getCampaignOrNull(identifier)
        if (campaign == null) {
            log.error { "No campaign for identifier $identifier" }
        }
        this.campaign.value = campaign
    }

    private suspend fun onAdPlayerTagIdChanged(tagId: String?) {
        log.debug { "onAdPlayerTagIdChanged: tagId = $tagId" }

        // A missing id gives null.
        val tag = if (tagId != null) videoAdsProvider.getTags()[tagId] else null

        log.debug { "onAdPlayerTagIdChanged: placement = $identifier, tag = $tag" }

        if (tag != null) {
            // The placement's random identifier is stored on the tag so the tag can be tied to
            // this placement.
            tag.placementId = identifier
            tag.analyticsInfo = analyticsInfo.value

            // Emit video ad server called here because we have a video tag instance.
            eventState.tryEmit(ContentEvents.Video.VideoAdServerCalled)
        }

        aniviewTag.value = tag
    }

    private suspend fun onPlacementDisplayUpdate(
        tag: AniviewTag?,
        state: AniviewTagState?,
    ) {
        log.debug { "onPlacementDisplayUpdate: tagId = ${tag?.id}, state = $state" }

        if (state is AniviewTagState.HaveVideo) {
            // We have video, so we shouldn't display any banner.
            if (displayContent.value !is PlacementDisplayContent.Video) {
                log.debug { "onPlacementDisplayUpdate: video" }
                // This advances runDisplayAdLoader to the next setup in its sequence. For a video
                // campaign that is the after-video display setup. It happens once per switch into
                // video, because the surrounding check skips states that are already showing
                // video.
                reloadDisplayAdChannel.send(Unit)
                displayAdRunner.setDisplayAdVisible(false)
                displayContentMut.value = PlacementDisplayContent.Video
            }
            return
        }

        // We have no video loaded, so show the current display ad if there is one.
        val ad = displayAd.value
        if (ad != null) {
            log.debug { "onPlacementDisplayUpdate: display" }

            // Send this event only the first time the ad instance is displayed.
            if (!ad.consumed) {
                if (ad.ad is DisplayAdEx) {
                    ad.ad.sendAnalyticsEvent(LandaZoAnalyticsEventType.DfpSlotRenderEnded)
                }
                ad.consumed = true
            }

            // Display the current banner.
            displayContentMut.value = PlacementDisplayContent.Display(ad.ad)
        } else {
            log.debug { "onPlacementDisplayUpdate: empty" }
            displayContentMut.value = PlacementDisplayContent.Empty
        }
        // Without video we should allow the display loading to continue.
        displayAdRunner.setDisplayAdVisible(true)
    }

    private fun setDisplayAd(ad: DisplayAd?) {
        // getAndUpdate hands back the previous wrapper, so a null previous ad means there is
        // nothing to release. The new ad starts out unconsumed. A consumed or failed old ad is
        // disposed, and any other old ad goes back to the provider for reuse.
        val oldDisplayAd = displayAd.getAndUpdate { ad?.let(::ConsumableDisplayAd) } ?: return
        if (oldDisplayAd.consumed || oldDisplayAd.ad.ready.value.failure) {
            // No one is interested in this instance anymore, and we cannot recycle it for further use, so let's just destroy it.
            oldDisplayAd.ad.dispose()
        } else {
            // Return the ad to the provider if it still holds a viable view for future display slots.
            displayAdsProvider.recycleAd(oldDisplayAd.ad)
        }
    }

    /**
     * Read on each request so the latest analytics info goes with every display ad request.
     */
    private fun buildDisplayAdRequestInfo() =
        DisplayAdRequestInfo(
            placementId = placementId,
            analyticsInfo = analyticsInfo.value,
        )

    override fun release() {
        // Cancelling first stops the collectors from reacting to the resets below.
        coroutineScope.cancel()
        campaign.value = null
        campaignIdentifier.value = null
        aniviewTag.value = null
        aniviewTagIdMut.value = null
        displayContentMut.value = PlacementDisplayContent.Empty
        // Releases the last display ad by disposing or recycling it, the same as a replacement
        // would.
        setDisplayAd(null)
    }
}

// Debug messages are only logged in debug builds, prefixed with the logger's prefix when it is set.
private inline fun Logger.debug(message: () -> String) {
    // The message lambda is evaluated only in debug builds, so building the message costs nothing
    // in other builds.
    if (isDebugBuild()) {
        val text = message()
        platformLog(tag, if (prefix.length > 0) "[$prefix] $text" else text, Severity.Debug, null)
    }
}

// Error messages are logged in every build, prefixed with the logger's prefix when it is set.
private inline fun Logger.error(message: () -> String) {
    val text = message()
    platformLog(tag, if (prefix.length > 0) "[$prefix] $text" else text, Severity.Error, null)
}
