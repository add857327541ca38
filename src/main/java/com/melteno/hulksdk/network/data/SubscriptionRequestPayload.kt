/*
 * Pairs a push subscription with its metadata as one request body.
 */
package com.melteno.hulksdk.network.data

internal data class SubscriptionRequestPayload(
  val subscription: PushSubscription,
  val metadata: PushSubscriptionMetadataPayload
)
