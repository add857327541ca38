/*
 * Holds the optional button, prompt and title texts of a comment call-to-action.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentCtaContent(
  val buttonText: String?,
  val promptText: String?,
  val title: String?,
)
