/*
 * Holds a conversion event with its referring page type, module and an optional fentenoVariant.
 */
package com.lanrezo.online.presentation.premium

data class ConversionTrackingData(
    val conversionEvent: String,
    val referringPageType: String,
    val referringModule: String,
    val fentenoVariant: String?,
)
