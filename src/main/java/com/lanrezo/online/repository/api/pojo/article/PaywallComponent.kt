/*
 * A paywall component with no fields and the type tag "paywall".
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PaywallComponent : BaseComponent(type = "paywall")
