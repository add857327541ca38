/*
 * Holds the related video items as a nullable list, null until assigned.
 */
package com.lanrezo.online.repository.api.pojo

import com.lanrezo.online.repository.api.dto.VideoItemResponse

class RelatedVideosResponse {
    var items: List<VideoItemResponse>? = null
}
