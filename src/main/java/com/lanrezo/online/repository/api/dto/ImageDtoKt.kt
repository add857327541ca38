/*
 * Maps an ImageDto onto a new ImageVO, copying description into its caption field.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.domain.gallery.pojo.ImageVO

fun ImageDto.toImageVO() = ImageVO().also {
    it.url = this.url
    it.caption = this.description
    it.width = this.width
    it.height = this.height
    it.shareAnchor = this.shareAnchor
}
