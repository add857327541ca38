/*
 * Holds a web module description read from JSON, with every field optional and defaults for width
 * and the scroll and focus flags. The template and content strings are kept raw; each decoded
 * property passes one of them, with contentType, to WebModuleContent.getDecoded on first access
 * and caches the result.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.repository.api.dto.XPModuleHead
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class XPModuleContent(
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
  val focusEnabled: Boolean = true
) {
  /**
   * Declared in the body, these lazy values are outside equals, hashCode, copy and toString; a
   * copy computes its own on first access.
   */
  val decodedStyleTemplate: String? by lazy { WebModuleContent.getDecoded(styleTemplate, contentType) }
  val decodedScriptTemplate: String? by lazy { WebModuleContent.getDecoded(scriptTemplate, contentType) }
  val decodedSyncScriptTemplate: String? by lazy { WebModuleContent.getDecoded(syncScriptTemplate, contentType) }
  val decodedHtmlTemplate: String? by lazy { WebModuleContent.getDecoded(htmlTemplate, contentType) }
  val decodedContent: String? by lazy { WebModuleContent.getDecoded(content, contentType) }
}
