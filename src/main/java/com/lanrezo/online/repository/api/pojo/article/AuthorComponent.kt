/*
 * Article author block with the "author" label and a list of strings.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthorComponent(val content: List<String>) : BaseComponent("author")
