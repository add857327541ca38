package com.lanrezo.online.domain.iap.data

import com.squareup.moshi.Json

/**
 * This class represents the Limited Access settings.
 */
data class LimitedAccess (@Json(name ="articles") val articles: Map<String, Int>)
