/*
 * Reads and writes WebStoriesDto JSON. fromJson matches the four keys by index and clears a mask
 * bit for each key read. It builds the object directly when all keys appeared, or through a cached
 * defaults constructor otherwise. toJson writes the keys back in the same order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WebStoriesDtoJsonAdapter(
	moshi: Moshi
) : JsonAdapter<WebStoriesDto>() {
	private val options: JsonReader.Options = JsonReader.Options.of("layout", 
	        "headline", 
	        "sectionTitle", 
	        "items")

	private val nullableStringAdapter: JsonAdapter<String?> =
			moshi.adapter(String::class.java, emptySet(), "layout")

	private val listOfWebStoryItemDtoAdapter: JsonAdapter<List<WebStoryItemDto>> =
			moshi.adapter(Types.newParameterizedType(List::class.java, WebStoryItemDto::class.java),
	      emptySet(), "items")

	@Volatile
	private var constructorRef: Constructor<WebStoriesDto>? = null

	override fun toString(): String {
		// 35 is the exact length of "GeneratedJsonAdapter(WebStoriesDto)".
		return buildString(35) {
			append("GeneratedJsonAdapter(").append("WebStoriesDto").append(')')
		}
	}

	override fun fromJson(reader: JsonReader): WebStoriesDto {
		var layout: String? = null
		var headline: String? = null
		var sectionTitle: String? = null
		var items: List<WebStoryItemDto>? = null
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					layout = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0x1.inv()
				}
				1 -> {
					headline = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0x2.inv()
				}
				2 -> {
					sectionTitle = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0x4.inv()
				}
				3 -> {
					// An absent items key keeps the empty-list default, but an explicit null fails
					// here because the property is non-null.
					items = listOfWebStoryItemDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
					mask0 = mask0 and 0x8.inv()
				}

				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// 0xfffffff0 means the low four bits were cleared, so every key was read and items is
		// non-null, which makes the cast hold.
		if (mask0 == 0xfffffff0.toInt()) {
			return WebStoriesDto(
			    layout = layout,
			    headline = headline,
			    sectionTitle = sectionTitle,
			    items = items as List<WebStoryItemDto>
			)
		} else {
			val localConstructorRef = this.constructorRef
			// Found once and stored; the trailing int and marker parameters select the constructor
			// that fills in defaults for set mask bits.
			val constructorRef =
					localConstructorRef ?: WebStoriesDto::class.java.getDeclaredConstructor(
			        String::class.java, 
			        String::class.java, 
			        String::class.java, 
			        List::class.java, 
			        Int::class.javaPrimitiveType, 
			        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
			// Example: with items absent, mask0 keeps bit 0x8 set and items is still null here, so
			// the constructor substitutes emptyList.
			return constructorRef.newInstance(
			    layout,
			    headline,
			    sectionTitle,
			    items,
			    mask0,
			    null
			)
		}
	}

	override fun toJson(writer: JsonWriter, value_: WebStoriesDto?) {
		// Writing null needs a nullSafe wrapper; this adapter throws instead.
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("layout")
		nullableStringAdapter.toJson(writer, value_.layout)
		writer.name("headline")
		nullableStringAdapter.toJson(writer, value_.headline)
		writer.name("sectionTitle")
		nullableStringAdapter.toJson(writer, value_.sectionTitle)
		writer.name("items")
		listOfWebStoryItemDtoAdapter.toJson(writer, value_.items)
		writer.endObject()
	}
}
