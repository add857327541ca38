/*
 * String constants for the two article image kinds, channel and thumb.
 */
package com.lanrezo.online.repository.api.dto

object ArticleImageType {
    const val CHANNEL = "channel"
    const val THUMB = "thumb"
}
