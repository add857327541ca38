/*
 * A product component that holds one ProductContent and passes the type tag "product" to
 * BaseComponent.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.ProductContent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductComponent(
    val content: ProductContent,
) : BaseComponent(type = "product")
