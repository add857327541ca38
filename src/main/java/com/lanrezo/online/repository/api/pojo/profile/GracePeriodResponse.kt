/*
 * Holds a grace-period reply as three nullable strings: start time, region code and subscription
 * state.
 */
package com.lanrezo.online.repository.api.pojo.profile

import com.squareup.moshi.Json

/**
 * Known subscriptionState values; the field is a raw String, so comparisons use these exact
 * strings.
 */
const val SUBSCRIPTION_STATE_IN_GRACE_PERIOD = "SUBSCRIPTION_STATE_IN_GRACE_PERIOD"
const val SUBSCRIPTION_STATE_ACTIVE = "SUBSCRIPTION_STATE_ACTIVE"

class GracePeriodResponse {
    @Json(name = "startTime")
    var startTime: String? = null

    @Json(name = "regionCode")
    var regionCode: String? = null

    @Json(name = "subscriptionState")
    var subscriptionState: String? = null
}
