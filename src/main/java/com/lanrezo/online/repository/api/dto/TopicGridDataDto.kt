/*
 * Describes a topic grid module made of optional headings and a required list of topics, where
 * itemId, layout and headline fall back to defaults when absent.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopicGridDataDto(
	override val itemId: Long = 0L,
	override val layout: String? = null,
	override val headline: String? = null,
	val topicGroup: String?,
	val title: String?,
	val subtitle: String?,
	val topics: List<TopicDto>
): ChannelItemDto(ChannelListItemType.Module) {
	/**
	 * These are the JSON names that the adapter reads and writes.
	 */
	companion object {
		const val TAG_ITEM_ID = "itemId"
		const val TAG_LAYOUT = "layout"
		const val TAG_HEADLINE = "headline"
		const val TAG_TOPIC_GROUP = "topicGroup"
		const val TAG_TITLE = "title"
		const val TAG_SUBTITLE = "subtitle"
		const val TAG_TOPICS = "topics"
	}
}
