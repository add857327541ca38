/*
 * Turns the ad player SDK's callback-based tag lookup into a suspending call. getTag suspends
 * until the SDK reports the tag ready or failed. It then returns either an AniviewTagImpl or a
 * TagFetchException inside AvResult. Every wrapped tag shares this provider's single
 * Default-dispatcher scope.
 */
package com.github.landazo.video

import com.syritia.adplayer.AdPlayer
import com.syritia.adplayer.AdPlayerError
import com.syritia.adplayer.tags.AdPlayerTag
import com.syritia.adplayer.tags.AdPlayerTagInitCallback
import com.github.landazo.utils.AvResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

public class AndroidAniviewTagsProviderImpl: AniviewTagsProvider {

    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    override suspend fun getTag(id: String): AvResult<AniviewTag> = suspendCoroutine { continuation ->
        AdPlayer.getTagWhenReady(id, object : AdPlayerTagInitCallback {
            override fun onTagReady(tag: AdPlayerTag) {
                continuation.resume(
                    AvResult.Success(
                        AniviewTagImpl(
                            tag = tag,
                            coroutineScope = coroutineScope
                        )
                    )
                )
            }

            // A failure resumes normally with a Failure value rather than throwing. The message
            // uses the requested id, not the SDK's nullable tagId.
            override fun onError(error: AdPlayerError, tagId: String?) {
                continuation.resume(
                    AvResult.Failure(
                        TagFetchException("failed to fetch tag $id: ${error.message}")
                    )
                )
            }
        })
    }
}
