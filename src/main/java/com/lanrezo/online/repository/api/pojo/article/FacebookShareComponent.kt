/*
 * Article component of type "facebookShare" with no content of its own.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FacebookShareComponent : BaseComponent(type = "facebookShare")
