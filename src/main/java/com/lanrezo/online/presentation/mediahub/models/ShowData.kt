/*
 * Mutable holder for a show's descriptive fields, such as title, summary, publish date, status,
 * author, category, cover image and episode count. Every field defaults to null.
 */
package com.lanrezo.online.presentation.mediahub.models

import com.lanrezo.online.repository.api.dto.ImageDto

data class ShowData(
    var title: String? = null,
    var alias: String? = null,
    var summary: String? = null,
    var publishDate: String? = null,
    var status: String? = null,
    var showId: String? = null,
    var author: String? = null,
    var category: String? = null,
    var cover: ImageDto? = null,
    var subtitle: String? = null,
    var type: String? = null,
    var episodesCount: Int? = null
    )
