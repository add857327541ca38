/*
 * Holds an article's raw content and its parsed components; both are optional and null by default.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.repository.api.pojo.article.BaseComponent

class ArticleContent constructor(
  val content: String? = null,
  val parsedContent: List<BaseComponent>? = null
)
