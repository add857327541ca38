/*
 * Sealed base that pairs a JSON type tag with its channel item.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.Json

sealed class ChannelItemResponseType(@Json(name = "type") val type: ItemTypeResponseType, val channelItemDto: ChannelItemDto)
