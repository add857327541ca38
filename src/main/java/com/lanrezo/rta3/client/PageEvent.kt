package com.lanrezo.rta3.client

/**
 * A named page event with the values that go with it.
 */
data class PageEvent(
    val event: String,
    val data: Map<String, Any?> = emptyMap()
)
