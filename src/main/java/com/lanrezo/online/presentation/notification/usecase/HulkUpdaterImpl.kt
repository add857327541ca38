/*
 * Forwards the subscription metadata straight to the static HulkSDK.updateHulk call, adding no
 * checks or state of its own.
 */
package com.lanrezo.online.presentation.notification.usecase

import com.melteno.hulksdk.HulkSDK
import com.melteno.hulksdk.PushSubscriptionMetadata

class HulkUpdaterImpl : HulkUpdater {
    override fun updateHulk(subscriptionMetadata: PushSubscriptionMetadata) {
        HulkSDK.updateHulk(subscriptionMetadata)
    }
}
