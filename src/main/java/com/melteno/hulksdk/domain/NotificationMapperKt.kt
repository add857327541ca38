/*
 * Turns a raw message data map into a HulkNotification, and a HulkNotification plus a geo value
 * into analytics event metadata, both as companion extensions.
 */
@file:JvmName("NotificationMapperKt")

package com.melteno.hulksdk.domain

import com.melteno.hulksdk.HulkNotification
import com.melteno.hulksdk.NotificationEventMetadata

/**
 * Only campaign, asset and organisation fields carry over; title, body, URLs and the metadata map
 * are left out of the event.
 */
internal fun NotificationEventMetadata.Companion.from(
    notification: HulkNotification,
    geo: String,
) = NotificationEventMetadata(
    campaignId = notification.campaignId,
    campaignRunId = notification.campaignRunId,
    assetId = notification.assetId,
    geo = geo,
    org = notification.org,
)

/**
 * campaignId, campaignRunId, title, body and organisation are required, and a missing one throws
 * NullPointerException. metadata copies the whole map.
 */
internal fun HulkNotification.Companion.from(data: Map<String, String>): HulkNotification {
    // Optional keys become null when absent; an empty string in the map is kept as it is rather
    // than treated as missing.
    return HulkNotification(
        campaignId = data["campaignId"]!!,
        campaignRunId = data["campaignRunId"]!!,
        title = data["title"]!!,
        body = data["body"]!!,
        imageUrl = data["imageUrl"],
        assetId = data["assetId"],
        clickThroughUrl = data["clickThroughUrl"],
        org = data["organisation"]!!,
        metadata = HashMap(data)
    )
}
