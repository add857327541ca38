package com.lanrezo.cmplib.presentation.privacy.settings.purposes

/**
 * The kind of a purposes page row. Only purposes, stacks and special features take a consent.
 */
enum class PurposeItemType {
    Purpose,
    Stack,
    CcpaPurpose,
    SpecialPurpose,
    Feature,
    SpecialFeature,
    DataCategory;

    fun hasConsent(): Boolean = this == Purpose || this == Stack || this == SpecialFeature
}
