package com.github.landazo

/**
 * Every interface member is forwarded to LandaZoAdsDebugShared.
 */
object LandaZoAdsDebug :
    LandaZoAdsDebugInterface by LandaZoAdsDebugShared
