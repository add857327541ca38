/*
 * Turns public subscription metadata into the network payload, copying each field unchanged and
 * adding the organisation and user agent supplied by the caller.
 */
package com.melteno.hulksdk.network

import com.melteno.hulksdk.PushSubscriptionMetadata
import com.melteno.hulksdk.network.data.PushSubscriptionMetadataPayload

internal fun PushSubscriptionMetadata.toPayload(userAgent: String, organisation: String): PushSubscriptionMetadataPayload {
    return PushSubscriptionMetadataPayload(
        subscribedUrl = subscribedUrl,
        subChannels = subChannels,
        keywords = keywords,
        geo = geo,
        channels = channels,
        crossOrgUserIds = crossOrgUserIds,
        profilingAllowed = profilingAllowed,
        organisation = organisation,
        userAgent = userAgent
    )
}
