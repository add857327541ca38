/*
 * Reads the last user ID from the setting store, returning null when it is empty or when reading
 * it throws.
 */
@file:JvmName("ProfileTrackingProviderKt")

package com.lanrezo.online.presentation.application.tracking.provider

import android.text.TextUtils
import com.lanrezo.online.dependency.DependencyResolver

fun DependencyResolver.getLastUserId(): String? {
    return try {
        val settingStore = settingStore
        val userId = settingStore.lastUserId
        if (!TextUtils.isEmpty(userId)) {
            return userId
        }
        null
    } catch (e: Exception) {
        null
    }
}
