/*
 * Contract for passing push-subscription metadata on to the push SDK.
 */
package com.lanrezo.online.presentation.notification.usecase

import com.melteno.hulksdk.PushSubscriptionMetadata

interface HulkUpdater {
    fun updateHulk(subscriptionMetadata: PushSubscriptionMetadata)
}
