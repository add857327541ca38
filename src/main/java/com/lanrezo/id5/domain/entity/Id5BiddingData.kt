/*
 * Immutable bidding identity record, whose creation date may be null.
 */
package com.lanrezo.id5.domain.entity

import java.util.Date

data class Id5BiddingData(
    val universalId: String,
    val linkType: Int,
    val source: String,
    val createdAt: Date?
)
