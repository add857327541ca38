/*
 * Fetches a playlist for a CMS id and fetches thumbnail images over the network, reporting every
 * outcome through an onCompletion callback rather than a return value. Both methods read the retry
 * count from the current SDK config and wrap one network GET in retryOperation with exceptions
 * rethrown. Any Throwable escaping that call is caught and reported as NetworkError.Generic.
 * Playlist JSON becomes ContentItem entries wrapped in MutableContentData under the requested id.
 */
package com.syritia.adplayermp.player.playlist

import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.network.NetworkProvider
import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.platform.PlatformJson
import com.syritia.adplayermp.platform.logd
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.player.web.JsPlayerContentId
import com.syritia.adplayermp.utils.AvResult
import com.syritia.adplayermp.utils.retryOperation

import kotlin.concurrent.withLock

import kotlinx.coroutines.CoroutineScope

class ContentDataProviderImpl : ContentDataProvider {

    // Dependency lookups go through the shared DI lock
    private val networkProvider: NetworkProvider by lock.lock.withLock { di.inject(NetworkProvider::class) }
    private val sdkConfigProvider: SdkConfigProvider by lock.lock.withLock { di.inject(SdkConfigProvider::class) }

    override suspend fun getContentData(
        cmsId: String,
        coroutineScope: CoroutineScope,
        onCompletion: (AvResult<ContentData, NetworkError>) -> Unit
    ) {
        try {
            // The config is read on each call, so a config change between calls alters both the
            // retry count and the request URL.
            retryOperation(
                maxRepeatCount = sdkConfigProvider.config.value.playlistDownloadRetries,
                rethrowExceptions = true
            ) { retryOperation ->

                val requestUrl = sdkConfigProvider.config.value.playlistDataDownloadUrl + "&id=$cmsId"

                // The id is appended with "&" rather than "?", so the configured download URL must
                // already carry a query part.
                networkProvider.get<PlatformJson>(
                    url = requestUrl
                ).fold({ playlistApiData ->
                    val contentItems = buildList {
                        val jsonArray = playlistApiData.getJsonArray(JSON_KEY_PLAYLIST)
                        // Items keep their JSON order; for example, a three-entry array whose
                        // second entry lacks "thumbnail" yields two items.
                        for (index in 0 until jsonArray.size()) {
                            val itemJson = jsonArray.getJson(index)
                            val thumbnailUrl = itemJson.getStringOrNull(JSON_KEY_THUMBNAIL) ?: continue
                            val cmsId = itemJson.getStringOrNull(JSON_KEY_ID) ?: continue
                            // Title and description may be null, but an entry missing either
                            // thumbnail or id is skipped entirely.
                            val title = itemJson.getStringOrNull(JSON_KEY_TITLE)
                            val description = itemJson.getStringOrNull(JSON_KEY_DESCRIPTION)
                            add(
                                ContentItem(
                                    id = JsPlayerContentId(cmsId),
                                    title = title,
                                    description = description,
                                    thumbnailUrl = thumbnailUrl
                                )
                            )
                        }
                    }

                    val contentData = MutableContentData(cmsId).apply {
                        addAllItems(contentItems)
                    }

                    onCompletion(AvResult.Success(contentData))
                }, { networkError ->
                    val failed = retryOperation.operationFailed(coroutineScope)
                    // The failure is passed on only when operationFailed returns false; otherwise
                    // this attempt ends without calling onCompletion.
                    if (!failed) {
                        onCompletion(AvResult.Failure(networkError))
                    }
                })
            }

        } catch (e: Throwable) {
            // Exceptions rethrown by retryOperation or thrown while parsing the JSON end here and
            // become a single Generic failure.
            loge(TAG, "fetchUrls: $e")
            onCompletion(
                AvResult.Failure(NetworkError.Generic(e))
            )
        }

    }

    override suspend fun fetchThumbnail(
        url: String,
        onCompletion: (AvResult<PlatformImage, NetworkError>) -> Unit
    ) {
        try {
            logd(TAG, "fetchThumbnail: url = $url")
            retryOperation(
                maxRepeatCount = sdkConfigProvider.config.value.playlistDownloadRetries,
                rethrowExceptions = true
            ) {
                // Unlike the playlist path, operationFailed is never consulted here, so each
                // network failure goes straight to onCompletion.
                networkProvider.get<PlatformImage>(
                    url = url
                ).fold({ platformImage ->
                    logd(TAG, "fetchThumbnail: success")
                    onCompletion(AvResult.Success(platformImage))
                }, { e ->
                    loge(TAG, "fetchThumbnail: failure: $e")
                    onCompletion(AvResult.Failure(e))
                })
            }

        } catch (e: Throwable) {
            loge(TAG, "fetchThumbnail: $e")
            onCompletion(AvResult.Failure(NetworkError.Generic(e)))
        }

    }

    companion object {
        /**
         * Used only as the log tag for logd and loge.
         */
        private val TAG = ContentDataProviderImpl::class.simpleName.toString()
        private const val JSON_KEY_PLAYLIST = "playlist"
        private const val JSON_KEY_THUMBNAIL = "thumbnail"
        private const val JSON_KEY_ID = "id"
        /**
         * The title is read from the "name" key, not "title".
         */
        private const val JSON_KEY_TITLE = "name"
        private const val JSON_KEY_DESCRIPTION = "description"
    }
}
