/*
 * Mutable holder for a product image description that Moshi reads from JSON, with every property
 * nullable and null until a matching key assigns it.
 */
package com.lanrezo.online.repository.api.pojo.fff

import com.squareup.moshi.JsonClass

/**
 * POJO for Product Image Description elements from FFF
 */
@JsonClass(generateAdapter=true)
class ProductImageDescription {
    var url: List<String>? = null
    var headline: String?= null
    var personName: String? = null
    var geo: String? = null
    var disclaimer: String? = null
    var product: Product? = null
    var content: List<String>? = null
    var relatedTitle: String? = null
    var related: List<Product>? = null
}
