/*
 * Holds one module item of a channel list as read from JSON through Moshi, with raw template and
 * content strings plus sizing and focus flags, and it is typed as ChannelListItemType.Module
 * through ChannelItemDto. Each of the five decoded properties passes its raw string and
 * contentType to WebModuleContent.getDecoded the first time it is read.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.repository.api.pojo.article.content.WebModuleContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class XPModuleContentDto(
    val id: String? = null,
    val name: String? = null,
    val styleTemplate: String? = null,
    val scriptTemplate: String? = null,
    val syncScriptTemplate: String? = null,
    val htmlTemplate: String? = null,
    val head: XPModuleHead? = null,
    val content: String? = null,
    val contentType: String? = null,
    val width: Int = 0,
    val htmlContentScrollable: Boolean = false,
    val focusEnabled: Boolean = true,
    override val itemId: Long = 0,
    override val layout: String? = null,
    override val headline: String? = null) : ChannelItemDto(ChannelListItemType.Module) {
    /**
     * Each lazy block runs at most once per instance, so decoding happens only if the property is
     * read, and later reads reuse the cached result.
     */
    val decodedStyleTemplate by lazy {
        WebModuleContent.getDecoded(styleTemplate, contentType)
    }
    val decodedScriptTemplate by lazy {
        WebModuleContent.getDecoded(scriptTemplate, contentType)
    }
    val decodedSyncScriptTemplate by lazy {
        WebModuleContent.getDecoded(syncScriptTemplate, contentType)
    }
    val decodedHtmlTemplate by lazy {
        WebModuleContent.getDecoded(htmlTemplate, contentType)
    }
    val decodedContent by lazy {
        WebModuleContent.getDecoded(content, contentType)
    }
}
