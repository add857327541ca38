/*
 * Campaign, run and org identifiers are required, while asset and geo default to null when
 * omitted.
 */
package com.melteno.hulksdk

data class NotificationEventMetadata(
    val campaignId: String,
    val campaignRunId: String,
    val assetId: String? = null,
    val geo: String? = null,
    val org: String,
) {
    companion object
}
