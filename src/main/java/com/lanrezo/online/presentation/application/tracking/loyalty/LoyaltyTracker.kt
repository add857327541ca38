/*
 * Declares the loyalty contract: recording viewed videos, reading stored events of one type since
 * a time, and testing a launch-based segment.
 */
package com.lanrezo.online.presentation.application.tracking.loyalty

import com.lanrezo.online.repository.database.loyalty.LoyaltyEvent
import com.lanrezo.online.repository.database.loyalty.LoyaltyEventType

import java.util.Date

interface LoyaltyTracker {
    suspend fun checkSegment(consecutiveDays: Int, launchCount: Int): Boolean
    suspend fun getLoyaltyDataByType(loyaltyEventType: LoyaltyEventType, timestamp: Date): List<LoyaltyEvent>
    fun savedViewedVideo(videoId: String)
}
