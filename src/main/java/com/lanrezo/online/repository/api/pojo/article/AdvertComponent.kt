/*
 * Article component with no fields, passing "advert" to BaseComponent.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AdvertComponent : BaseComponent("advert")
