/*
 * Reads and writes PodcastComponent as a JSON object with one required key, content. That key is
 * parsed by the MediaEpisodeContent adapter, which is fetched from Moshi when this adapter is
 * built.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.lanrezo.online.repository.api.pojo.article.content.MediaEpisodeContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PodcastComponentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PodcastComponent>() {
  /**
   * selectName returns 0 for content and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content")

  private val mediaEpisodeContentAdapter: JsonAdapter<MediaEpisodeContent> =
      moshi.adapter(MediaEpisodeContent::class.java, emptySet(), "content")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PodcastComponent").append(')')
    }

  override fun fromJson(reader: JsonReader): PodcastComponent {
    var content: MediaEpisodeContent? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws unexpectedNull. If the key never appears, content stays null and
        // missingProperty throws after endObject. If content repeats, the last value is kept.
        0 -> content = mediaEpisodeContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "content", "content", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PodcastComponent(
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  /**
   * Throws on a null value instead of writing JSON null; wrap the adapter with nullSafe() to get
   * that behaviour. Writes only content.
   */
  override fun toJson(writer: JsonWriter, value_: PodcastComponent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    mediaEpisodeContentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
