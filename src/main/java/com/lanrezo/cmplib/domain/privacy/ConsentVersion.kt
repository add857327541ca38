package com.lanrezo.cmplib.domain.privacy

/**
 * The ordinal checks depend on this order, and any entry added after CCPA would also count as
 * CCPA.
 */
enum class ConsentVersion {
    NONE,
    GDPR,
    CCPA;

    // Ordinals: 1 is GDPR, 2 is CCPA
    val isCcpa = ordinal >= 2
    val isGdpr = ordinal == 1
}
