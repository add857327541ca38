/*
 * Article component passing "blockquote" to BaseComponent, with a required BlockQuoteContent as
 * its content.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.BlockQuoteContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlockQuoteComponent(
    val content: BlockQuoteContent
): BaseComponent("blockquote")
