/*
 * Holds optional NewsletterContent and passes "newsletter" to BaseComponent.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewsletterComponent(val content: NewsletterContent?) : BaseComponent("newsletter")
