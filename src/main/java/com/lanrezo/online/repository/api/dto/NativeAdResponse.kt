/*
 * Wraps an ad DTO as a response tagged NativeAd, compared by content.
 */
package com.lanrezo.online.repository.api.dto

data class NativeAdResponse (val content : AdDto):ChannelItemResponseType(
    ItemTypeResponseType.NativeAd,content)
