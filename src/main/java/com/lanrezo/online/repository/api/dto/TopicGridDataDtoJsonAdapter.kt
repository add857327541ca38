/*
 * Converts TopicGridDataDto to and from a JSON object. Reading collects each known key into a
 * local and keeps a bit mask of which defaulted properties were present. It then builds the object
 * with the plain constructor, or, when a default is needed, with a defaults constructor that is
 * looked up by reflection and cached.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @see [TopicGridDataDto]
 */
@Suppress("unused")
class TopicGridDataDtoJsonAdapter(moshi: Moshi): JsonAdapter<TopicGridDataDto>() {
	/**
	 * Indices 0 to 6 from selectName follow this order, so it must match the when branches in
	 * fromJson.
	 */
	private val options = JsonReader.Options.of(
		TopicGridDataDto.TAG_ITEM_ID,
		TopicGridDataDto.TAG_LAYOUT,
		TopicGridDataDto.TAG_HEADLINE,
		TopicGridDataDto.TAG_TOPIC_GROUP,
		TopicGridDataDto.TAG_TITLE,
		TopicGridDataDto.TAG_SUBTITLE,
		TopicGridDataDto.TAG_TOPICS
	)

	private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), TopicGridDataDto.TAG_ITEM_ID)
	private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), TopicGridDataDto.TAG_LAYOUT)
	private val listOfTopicDtoAdapter = moshi.adapter<List<TopicDto>>(
		Types.newParameterizedType(
			List::class.java,
			TopicDto::class.java
		), emptySet(), TopicGridDataDto.TAG_TOPICS
	)

	/**
	 * Set on the first read that needs defaults; Volatile makes the cached constructor visible to
	 * other threads.
	 */
	@Volatile
	private var constructorRef: Constructor<TopicGridDataDto>? = null

	override fun toString(): String {
		return StringBuilder(38).append("GeneratedJsonAdapter").append("(").append("TopicGridDataDto").append(")").toString()
	}

	@Suppress("SpellCheckingInspection")
	override fun fromJson(reader: JsonReader): TopicGridDataDto {
		var itemId: Long? = 0L
		var layout: String? = null
		var headline: String? = null
		var topicGroup: String? = null
		var title: String? = null
		var subtitle: String? = null
		var topics: List<TopicDto>? = null
		// All bits start set, and reading itemId, layout or headline clears bit 0, 1 or 2, so any
		// bit still set means that property takes its default.
		var mask = 0xffffffff.toInt()
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// An explicit JSON null for itemId throws instead of falling back to 0.
					itemId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
						"itemId", TopicGridDataDto.TAG_ITEM_ID, reader
					)
					mask = mask and 0xfffffffe.toInt()
				}
				1 -> {
					layout = nullableStringAdapter.fromJson(reader)
					mask = mask and 0xfffffffd.toInt()
				}
				2 -> {
					headline = nullableStringAdapter.fromJson(reader)
					mask = mask and 0xfffffffb.toInt()
				}
				3 -> {
					// topicGroup, title and subtitle declare no defaults and get no mask bit; if
					// absent they stay null.
					topicGroup = nullableStringAdapter.fromJson(reader)
				}
				4 -> {
					title = nullableStringAdapter.fromJson(reader)
				}
				5 -> {
					subtitle = nullableStringAdapter.fromJson(reader)
				}
				6 -> {
					// topics is required: an explicit null throws here, and a missing key throws
					// missingProperty when the object is built.
					topics = listOfTopicDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
						"topics", TopicGridDataDto.TAG_TOPICS, reader
					)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// The mask reaches 0xfffffff8 only when all three defaulted keys were read. For example,
		// JSON with only itemId and topics leaves the mask at 0xfffffffe, so the else branch runs.
		return if (mask == 0xfffffff8.toInt()) {
			TopicGridDataDto(
				itemId = itemId!!,
				layout = layout,
				headline = headline,
				topicGroup = topicGroup,
				title = title,
				subtitle = subtitle,
				topics = topics ?: throw Util.missingProperty(
					"topics", TopicGridDataDto.TAG_TOPICS, reader
				)
			)
		} else {
			val localConstructor: Constructor<TopicGridDataDto> = constructorRef
				?: (TopicGridDataDto::class.java.getDeclaredConstructor(
				Long::class.javaPrimitiveType,
				String::class.java,
				String::class.java,
				String::class.java, // topicGroup
				String::class.java, // title
				String::class.java, // subtitle
				List::class.java,
				Int::class.javaPrimitiveType,
				Util.DEFAULT_CONSTRUCTOR_MARKER
			).also { constructorRef = it })
			// The mask goes in as the trailing Int so that each parameter whose bit is still set
			// gets its default; the marker argument is null.
			val result = localConstructor.newInstance(
				itemId,
				layout,
				headline,
				topicGroup,
				title,
				subtitle,
				topics ?: throw Util.missingProperty(
				"topics", TopicGridDataDto.TAG_TOPICS, reader
			),
				mask,
				/* DefaultConstructorMarker */ null
			)

			result
		}
	}

	override fun toJson(writer: JsonWriter, value_: TopicGridDataDto?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		// Keys are written in constructor order, and null strings are passed to the writer as they
		// are.
		writer.beginObject()
		writer.name(TopicGridDataDto.TAG_ITEM_ID)
		longAdapter.toJson(writer, value_.itemId)
		writer.name(TopicGridDataDto.TAG_LAYOUT)
		nullableStringAdapter.toJson(writer, value_.layout)
		writer.name(TopicGridDataDto.TAG_HEADLINE)
		nullableStringAdapter.toJson(writer, value_.headline)
		writer.name(TopicGridDataDto.TAG_TOPIC_GROUP)
		nullableStringAdapter.toJson(writer, value_.topicGroup)
		writer.name(TopicGridDataDto.TAG_TITLE)
		nullableStringAdapter.toJson(writer, value_.title)
		writer.name(TopicGridDataDto.TAG_SUBTITLE)
		nullableStringAdapter.toJson(writer, value_.subtitle)
		writer.name(TopicGridDataDto.TAG_TOPICS)
		listOfTopicDtoAdapter.toJson(writer, value_.topics)
		writer.endObject()
	}
}
