/*
 * Wraps optional comment call-to-action content under the type string "commentCta".
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentCtaComponent(
  val content: CommentCtaContent?
) : BaseComponent(type = "commentCta")
