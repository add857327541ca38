/*
 * Holds a WebModuleContent as its content, passing the fixed string "webModule" to BaseComponent.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.WebModuleContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebModuleComponent(val content: WebModuleContent) : BaseComponent("webModule")
