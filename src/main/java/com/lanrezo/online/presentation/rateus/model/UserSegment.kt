/*
 * Three integer fields held by every DialogConfig as its segment.
 */
package com.lanrezo.online.presentation.rateus.model

data class UserSegment(
        val consecutiveDays: Int,
        val launchCount: Int,
        val permille: Int
)
