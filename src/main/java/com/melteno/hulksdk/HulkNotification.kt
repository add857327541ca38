/*
 * Holds one push notification's text, optional image and link, campaign identifiers and string
 * metadata; HulkSDK.trackNotificationOpen turns it into analytics metadata.
 */
package com.melteno.hulksdk

import java.io.Serializable
import java.util.HashMap

data class HulkNotification(
    val title: String,
    val body: String,
    val imageUrl: String?,
    val assetId: String?,
    val clickThroughUrl: String?,
    val campaignId: String,
    val campaignRunId: String,
    val org: String,
    val metadata: HashMap<String, String>
) : Serializable
{
    companion object
}
