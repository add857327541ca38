/*
 * Reads a JSON string, or null when absent or JSON null.
 */
@file:JvmName("SplashAdConfigKt")

package com.lanrezo.online.presentation.splash

import org.json.JSONObject

internal fun JSONObject.optStringOrNull(key: String): String? =
        if (isNull(key)) null else optString(key)
