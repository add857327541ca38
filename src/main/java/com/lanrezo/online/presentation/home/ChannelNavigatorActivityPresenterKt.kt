/*
 * Decides whether to show a subscribe prompt. It needs premium enabled, a user who is not
 * eligible, a non-null channel and approval from global settings.
 */
package com.lanrezo.online.presentation.home

import com.lanrezo.online.dependency.DependencyResolver

fun DependencyResolver.shouldShowSubscribe(channel: String?): Boolean {
    return if (mvtManager.isPremiumEnabled && !premiumStore.isEligible && channel != null && globalSettings.shouldShowSubscribe(channel)) true else false
}
