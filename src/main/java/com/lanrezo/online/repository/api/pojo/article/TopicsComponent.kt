/*
 * Component that passes "topics" to BaseComponent and holds one required TopicsContent.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TopicsComponent(
        val content: TopicsContent
): BaseComponent("topics")
