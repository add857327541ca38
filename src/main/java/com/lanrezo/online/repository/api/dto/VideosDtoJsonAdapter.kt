/*
 * Reads and writes VideosDto JSON. fromJson matches keys against options by index and records in a
 * bit mask which keys appeared. It then builds the object with the plain constructor when every
 * key was read. Otherwise it uses a cached reflective constructor that applies the Kotlin
 * defaults. toJson writes the nine fields back in the same key order.
 */
package com.lanrezo.online.repository.api.dto

import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideosDtoJsonAdapter(
	moshi: Moshi
) : JsonAdapter<VideosDto>() {
	/**
	 * Each name's index here is the number a branch in fromJson handles, so reordering names
	 * without the branches would route values to the wrong fields.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("layout", 
	        "headline", 
	        "tag", 
	        "title", 
	        "buttonText", 
	        "channel", 
	        "feedTitle", 
	        "iconURL", 
	        "episodes")

	private val nullableStringAdapter: JsonAdapter<String?> =
			moshi.adapter(String::class.java, emptySet(), "layout")

	private val nullableListOfMediaEpisodeContentAdapter: JsonAdapter<List<MediaEpisodeContent>?> =
			moshi.adapter(Types.newParameterizedType(List::class.java, MediaEpisodeContent::class.java),
	      emptySet(), "episodes")

	/**
	 * Looked up on first need and reused; concurrent first calls may each look it up and store the
	 * same constructor.
	 */
	@Volatile
	private var constructorRef: Constructor<VideosDto>? = null

	override fun toString(): String {
		// Capacity 31 is the exact length of "GeneratedJsonAdapter(VideosDto)".
		return buildString(31) {
			append("GeneratedJsonAdapter(").append("VideosDto").append(')')
		}
	}

	override fun fromJson(reader: JsonReader): VideosDto {
		var layout: String? = null
		var headline: String? = null
		var tag: String? = null
		var title: String? = null
		var buttonText: String? = null
		var channel: String? = null
		var feedTitle: String? = null
		var iconURL: String? = null
		var episodes: List<MediaEpisodeContent>? = null
		// Starts with all bits set, and each key read clears its own bit, so a bit still set means
		// that parameter was absent and should take its default. A key present with a null value
		// still clears its bit and stays null.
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
					tag = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0x4.inv()
				}
				3 -> {
					title = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0x8.inv()
				}
				4 -> {
					buttonText = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0x10.inv()
				}
				5 -> {
					channel = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0x20.inv()
				}
				6 -> {
					feedTitle = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0x40.inv()
				}
				7 -> {
					iconURL = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0x80.inv()
				}
				8 -> {
					episodes = nullableListOfMediaEpisodeContentAdapter.fromJson(reader)
					mask0 = mask0 and 0x100.inv()
				}

				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// 0xfffffe00 is -1 with the low nine bits cleared, meaning all nine keys appeared, so no
		// default is needed.
		if (mask0 == 0xfffffe00.toInt()) {
			return VideosDto(
			    layout = layout,
			    headline = headline,
			    tag = tag,
			    title = title,
			    buttonText = buttonText,
			    channel = channel,
			    feedTitle = feedTitle,
			    iconURL = iconURL,
			    episodes = episodes
			)
		} else {
			val localConstructorRef = this.constructorRef
			// The extra int and marker parameters select the constructor that takes a default
			// mask; its set bits tell it which arguments to replace with defaults.
			val constructorRef =
					localConstructorRef ?: VideosDto::class.java.getDeclaredConstructor(
			        String::class.java, 
			        String::class.java, 
			        String::class.java, 
			        String::class.java, 
			        String::class.java, 
			        String::class.java, 
			        String::class.java, 
			        String::class.java, 
			        List::class.java, 
			        Int::class.javaPrimitiveType, 
			        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
			// Example: if only title was read, mask0 is -9 (only bit 0x8 cleared), and every other
			// argument gets its default.
			return constructorRef.newInstance(
			    layout,
			    headline,
			    tag,
			    title,
			    buttonText,
			    channel,
			    feedTitle,
			    iconURL,
			    episodes,
			    mask0,
			    null
			)
		}
	}

	override fun toJson(writer: JsonWriter, value_: VideosDto?) {
		// Null values must go through a nullSafe wrapper; this adapter rejects them.
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("layout")
		nullableStringAdapter.toJson(writer, value_.layout)
		writer.name("headline")
		nullableStringAdapter.toJson(writer, value_.headline)
		writer.name("tag")
		nullableStringAdapter.toJson(writer, value_.tag)
		writer.name("title")
		nullableStringAdapter.toJson(writer, value_.title)
		writer.name("buttonText")
		nullableStringAdapter.toJson(writer, value_.buttonText)
		writer.name("channel")
		nullableStringAdapter.toJson(writer, value_.channel)
		writer.name("feedTitle")
		nullableStringAdapter.toJson(writer, value_.feedTitle)
		writer.name("iconURL")
		nullableStringAdapter.toJson(writer, value_.iconURL)
		writer.name("episodes")
		nullableListOfMediaEpisodeContentAdapter.toJson(writer, value_.episodes)
		writer.endObject()
	}
}
