/*
 * Article component wrapping one related factbox, decoded by its Moshi adapter.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RelatedFactboxComponent(val content: RelatedFactboxContent) : BaseComponent("relatedFactbox")
