/*
 * Article component passing "bottomShare" to BaseComponent; a plain class, so equality is
 * identity.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.SocialContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BottomShareComponent(
    val content: SocialContent
): BaseComponent("bottomShare")
