/*
 * Article component that wraps a SponsorContent and fixes its base type to "sponsor".
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.SponsorContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SponsorComponent(
    val content: SponsorContent
) : BaseComponent(type = "sponsor")
