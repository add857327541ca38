/*
 * Holds a shop link's title, colour string and URL as plain values.
 */
package com.lanrezo.online.repository.api.pojo.article

data class ProductShop(val title: String, val color: String, val url: String)
