/*
 * Article component that wraps a ShareContent and fixes its base type to "share".
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.ShareContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ShareComponent(
    val content: ShareContent
) : BaseComponent(type = "share")
