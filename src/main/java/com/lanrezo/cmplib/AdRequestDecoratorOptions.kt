package com.lanrezo.cmplib

/**
 * Flags for what to decorate ads with, the default is all active services/infomation
 */
data class AdRequestDecoratorOptions(
    val includeAcString: Boolean = true,
    val includeNrvString: Boolean = true,
    val includeAdvertisingId: Boolean = true,
)
