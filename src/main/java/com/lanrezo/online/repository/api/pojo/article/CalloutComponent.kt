/*
 * Holds a callout block's content and tags it with the component type string "callout".
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.CalloutContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CalloutComponent(
    val content: CalloutContent
) : BaseComponent(type = "callout")
