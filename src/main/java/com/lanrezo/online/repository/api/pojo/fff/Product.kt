package com.lanrezo.online.repository.api.pojo.fff

/**
 * A product of a FFF fashion element; price is shown as given, in the section's currency.
 */
class Product {
    var headline: String? = null
    var description: String? = null
    var image: String? = null
    var price: String? = null
    var url: String? = null
}
