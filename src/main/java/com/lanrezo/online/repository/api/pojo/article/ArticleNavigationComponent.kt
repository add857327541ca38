/*
 * Article component with no fields, passing "articleNavigation" to BaseComponent.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ArticleNavigationComponent : BaseComponent("articleNavigation")
