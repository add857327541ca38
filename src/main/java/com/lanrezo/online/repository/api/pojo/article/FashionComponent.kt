/*
 * Carries a list of product image descriptions as a component whose type is fixed to "fashion".
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.fff.ProductImageDescription
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FashionComponent(
    val content: List<ProductImageDescription>
) : BaseComponent(type = "fashion")
