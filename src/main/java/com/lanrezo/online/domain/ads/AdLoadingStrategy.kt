package com.lanrezo.online.domain.ads

/**
 * The strategy for loading ads in MPUs.
 * */
enum class AdLoadingStrategy {
    SEQUENCE,
    ON_DEMAND,
    COUNT_AHEAD;

    companion object {
        // unknown values fall back to SEQUENCE
        fun from(strategy: String): AdLoadingStrategy {
            // Matching is case-sensitive, so "OnDemand" or "ondemand" yields SEQUENCE.
            return when(strategy){
                "onDemand" -> ON_DEMAND
                "countAhead" -> COUNT_AHEAD
                else -> SEQUENCE
            }
        }
    }
}
