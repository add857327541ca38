/*
 * A paragraph component with the type "paragraph", whose content is a ParagraphContentImpl.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.ParagraphContentImpl
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParagraphComponent(val content: ParagraphContentImpl) : BaseComponent(type = "paragraph") {
    /**
     * Wraps plain text in a ParagraphContentImpl.
     */
    constructor(text: String): this(ParagraphContentImpl(text))
}
