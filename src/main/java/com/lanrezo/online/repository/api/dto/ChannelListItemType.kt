/*
 * Each constant carries the lowercase string value it is matched by.
 */
package com.lanrezo.online.repository.api.dto

enum class ChannelListItemType(val value: String) {
    Article("article"),
    Video("video"),
    Module("module"),
    NotSupported("not_supported");
}
