/*
 * Immutable purchase token and sku pair; as a data class it compares by both values.
 */
package com.lanrezo.online.repository.api.pojo.profile

data class GracePeriodRequestBody(val purchaseToken: String, val sku: String)
