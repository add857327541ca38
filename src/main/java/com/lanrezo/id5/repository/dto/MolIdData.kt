package com.lanrezo.id5.repository.dto

import java.util.Date

/**
 * One identity and where it came from. The id is null when its provider has none.
 */
data class MolIdData(
    val id: String?,
    val source: String,
    val createdAt: Date?
)
