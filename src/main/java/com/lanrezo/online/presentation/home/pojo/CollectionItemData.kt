package com.lanrezo.online.presentation.home.pojo

/**
 * Data for a single item within a collection.
 */
data class CollectionItemData(
    val title: String,
    val channel: String,
    val feedTitle: String,
    val feedSubtitle: String,
    val iconURL: String,
    val url: String?,
    val style: CollectionStyle,
)
