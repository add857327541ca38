/*
 * Optional metadata describing an event, where every property defaults to null so callers pass
 * only what they know.
 */
package com.lanrezo.rta3.client

data class EventType(
    val title: String? = null ,
    val authors: List<String>? = null,
    val category: String? = null,
    val subcategory: String? = null,
    val tags: List<String>? = null,
    var trackSrc : List<String>? = null,
    var editionId : String? = null,
    var editionDate : String? = null,
    var paywallStatus : String? = null,
    var userStatus : String? = null
)
