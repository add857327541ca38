/*
 * Fetches a tag by id, returning it wrapped in an AvResult.
 */
package com.github.landazo.video

import com.github.landazo.utils.AvResult

interface AniviewTagsProvider {

    suspend fun getTag(id: String): AvResult<AniviewTag>
}
