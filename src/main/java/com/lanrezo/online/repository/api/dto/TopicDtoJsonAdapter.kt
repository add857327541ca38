/*
 * Reads and writes a TopicDto as a JSON object with the keys title, page and icon, each a nullable
 * string handled by one shared string adapter.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * @see [TopicDto]
 */
@Suppress("unused")
class TopicDtoJsonAdapter(moshi: Moshi): JsonAdapter<TopicDto>() {
	/**
	 * The key order fixes the indices that selectName returns below: 0 for title, 1 for page, 2
	 * for icon.
	 */
	private val options = JsonReader.Options.of(TopicDto.TAG_TITLE, TopicDto.TAG_PAGE, TopicDto.TAG_ICON)

	private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), TopicDto.TAG_TITLE)

	override fun toString(): String {
		return StringBuilder(30).append("GeneratedJsonAdapter").append("(").append("TopicDto").append(")").toString()
	}

	override fun fromJson(reader: JsonReader): TopicDto {
		var _tmp0_title: String? = null
		var _tmp1_page: String? = null
		var _tmp2_icon: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// Keys may arrive in any order; a repeated key overwrites the earlier value, and a
			// missing key leaves its field null.
			when (reader.selectName(options)) {
				0 -> _tmp0_title = nullableStringAdapter.fromJson(reader)
				1 -> _tmp1_page = nullableStringAdapter.fromJson(reader)
				2 -> _tmp2_icon = nullableStringAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return TopicDto(_tmp0_title, _tmp1_page, _tmp2_icon)
	}

	override fun toJson(writer: JsonWriter, value_: TopicDto?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		// All three keys are written each time; whether null values show up depends on the
		// writer's serializeNulls setting.
		writer.beginObject()
		writer.name(TopicDto.TAG_TITLE)
		nullableStringAdapter.toJson(writer, value_.title)
		writer.name(TopicDto.TAG_PAGE)
		nullableStringAdapter.toJson(writer, value_.page)
		writer.name(TopicDto.TAG_ICON)
		nullableStringAdapter.toJson(writer, value_.icon)
		writer.endObject()
	}
}
