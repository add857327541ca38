/*
 * Initializes the ad player SDK for a publisher. initializePublisher builds one tag configuration
 * per tag ID and campaign pair, carrying custom macros and the campaign's channel ID. It passes
 * the first configuration to the SDK separately and suspends on a CompletableDeferred until an SDK
 * callback answers. isInitialized is set only on a ready callback, so a failed attempt can be
 * retried.
 */
package com.github.landazo.video

import com.syritia.adplayer.AdPlayer
import com.syritia.adplayer.AdPlayerError
import com.syritia.adplayer.AdPlayerMacro
import com.syritia.adplayer.tags.AdPlayerPublisherConfiguration
import com.syritia.adplayer.tags.AdPlayerTag
import com.syritia.adplayer.tags.AdPlayerTagConfiguration
import com.syritia.adplayer.tags.AdPlayerTagInitCallback
import com.github.landazo.adsetup.AdCampaign
import com.github.landazo.adsetup.AdSetup
import com.github.landazo.platform.Logger
import com.github.landazo.platform.Severity
import com.github.landazo.platform.isDebugBuild
import com.github.landazo.platform.platformLog
import com.github.landazo.utils.AvResult
import com.github.landazo.utils.SIAError
import kotlinx.coroutines.CompletableDeferred
import java.util.UUID

internal class AniviewAdPlayerImpl : AniviewAdPlayer {

    override var isInitialized: Boolean = false

    /**
     * Random per-instance value passed into every tag's macros, so all tags configured by one
     * player share the same page value.
     */
    private val pageId: String = UUID.randomUUID().toString()

    override suspend fun initializePublisher(
        publisherId: String,
        tagIds: List<Pair<String, AdCampaign.Video>>,
        adSetup: AdSetup,
    ): AvResult<Unit> {
        // Calls after a success return Success at once without touching the SDK. The warning is
        // logged only in debug builds.
        if (isInitialized) {
            if (isDebugBuild()) {
                val message = if (log.prefix.isNotEmpty()) "[${log.prefix}] already initialized" else "already initialized"
                platformLog(log.tag, message, Severity.Warning, null)
            }
            return AvResult.Success(Unit)
        }

        val tagConfigurations = tagIds.mapTo(mutableListOf<AdPlayerTagConfiguration>()) { (tagId, campaign) ->
            AdPlayerTagConfiguration(tagId) {
                // Each key-value pair from aniviewMacros, built for this campaign and the shared
                // pageId, becomes a custom SDK macro.
                for ((key, value) in adSetup.aniviewMacros(campaign, pageId)) {
                    macros.add(AdPlayerMacro.Custom(key, value))
                }
                // An empty channel ID is only logged as an error. The tag is still configured,
                // just without a channel override.
                if (campaign.videoAd.channelId.isNotEmpty()) {
                    overrideChannelId = campaign.videoAd.channelId
                } else {
                    val message = "Campaign ${campaign.identifier} has no Aniview Channel ID!"
                    platformLog(
                        log.tag,
                        if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message,
                        Severity.Error,
                        null
                    )
                }
            }
        }

        // the first tag is passed separately from the remaining ones
        val firstTag = tagConfigurations.removeFirstOrNull()
        // An empty tagIds list fails here, before the SDK is called, because the configuration
        // needs a first tag.
        if (firstTag == null) {
            val message = if (log.prefix.isNotEmpty()) "[${log.prefix}] initializePublisher: no tag IDs" else "initializePublisher: no tag IDs"
            platformLog(log.tag, message, Severity.Error, null)
            return AvResult.Failure(IllegalArgumentException("no tag IDs"))
        }

        val configuration = AdPlayerPublisherConfiguration(publisherId, firstTag, *tagConfigurations.toTypedArray())
        // Bridges the SDK callback to this suspending function. Only the first complete call sets
        // the result and later calls are ignored. So a single ready tag marks the whole publisher
        // initialized, and a single error fails it unless a tag became ready first.
        val job = CompletableDeferred<AvResult<Unit>>()
        AdPlayer.initializePublisher(configuration, object : AdPlayerTagInitCallback {
            override fun onTagReady(tag: AdPlayerTag) {
                if (isDebugBuild()) {
                    val message = "tag ${tag.id} is ready"
                    platformLog(
                        log.tag,
                        if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message,
                        Severity.Debug,
                        null
                    )
                }
                isInitialized = true
                job.complete(AvResult.Success(Unit))
            }

            override fun onError(error: AdPlayerError, tagId: String?) {
                val message = "initialize: failed to initialize tag $tagId: $error"
                platformLog(
                    log.tag,
                    if (log.prefix.isNotEmpty()) "[${log.prefix}] $message" else message,
                    Severity.Error,
                    null
                )
                job.complete(AvResult.Failure(SIAError.Initialization(error.message)))
            }
        })
        return job.await()
    }

    companion object {
        private val log = Logger("AniviewAdPlayer")
    }
}
