/*
 * Defines the asynchronous source of playlist content and thumbnail images. Each call reports its
 * outcome once through a completion callback that carries either a value or a NetworkError.
 */
package com.syritia.adplayermp.player.playlist

import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.platform.PlatformImage
import com.syritia.adplayermp.utils.AvResult
import kotlinx.coroutines.CoroutineScope

interface ContentDataProvider {
    suspend fun getContentData(
        cmsId: String,
        coroutineScope: CoroutineScope,
        completion: (AvResult<ContentData, NetworkError>) -> Unit
    )
    suspend fun fetchThumbnail(url: String, completion: (AvResult<PlatformImage, NetworkError>) -> Unit)
}
