/*
 * Moshi-serializable ParagraphContent whose fields all default to empty values, so any JSON key
 * may be omitted.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParagraphContentImpl(
    override val text: String = "",
    override val formatting: List<Formatting> = emptyList(),
    override val hyperlinks: List<Hyperlink> = emptyList()
) : ParagraphContent
