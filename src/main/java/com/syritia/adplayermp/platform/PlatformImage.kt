/*
 * Image that starts as raw bytes; getBitmapDrawable later replaces wrapper with the decoded
 * drawable.
 */
package com.syritia.adplayermp.platform

class PlatformImage(bytes: ByteArray) {
    internal var wrapper: ImageWrapper = ImageWrapper.Bytes(bytes)
}
