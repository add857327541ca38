/*
 * Module-type channel item holding an optional section title and a list of collection items.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CollectionsDto(
    override val layout: String? = null,
    override val headline: String? = null,
    val sectionTitle: String? = null,
    val items: List<CollectionItemDto> = emptyList()
) : ChannelItemDto(ChannelListItemType.Module) {
    /**
     * Uses Long arithmetic, so a null sectionTitle gives -6000000000; otherwise the title's hash
     * is added to that base.
     */
    override val itemId get() = -6000000000 + (sectionTitle?.hashCode() ?: 0)
}
