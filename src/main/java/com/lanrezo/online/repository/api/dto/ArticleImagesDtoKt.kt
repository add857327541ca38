/*
 * Builds a map of article images where each present image goes under both its plain key and a
 * MainImage key; an absent image adds no entry.
 */
@file:JvmName("ArticleImagesDtoKt")

package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.domain.gallery.pojo.ImageVO

fun ArticleImagesDto.toPageItemImages(): Map<String, ImageVO> {
    return HashMap<String, ImageVO>().apply {
        channel?.let {
            put("channel", it.toImageVO())
            put("channelMainImage", it.toImageVO())
        }

        thumb?.let {
            put("thumb", it.toImageVO())
            put("thumbMainImage", it.toImageVO())
        }
    }
}
