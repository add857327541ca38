/*
 * Converts VideoImagesDto to and from a JSON object with one optional key, still, whose value
 * Moshi's ImageDto adapter reads and writes. fromJson records in a mask whether the key appeared.
 * If it did, the primary constructor receives the value. If not, a constructor found by reflection
 * and cached in constructorRef fills in the default.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoImagesDtoJsonAdapter(moshi: Moshi) : JsonAdapter<VideoImagesDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("still")
    private val nullableImageDtoAdapter: JsonAdapter<ImageDto?> = moshi.adapter(ImageDto::class.java, emptySet(), "still")

    /**
     * Looked up only when still is absent, then reused by later calls.
     */
    @Volatile
    private var constructorRef: Constructor<VideoImagesDto>? = null
    override fun toString(): String {
        return StringBuilder(36).append("GeneratedJsonAdapter(").append("VideoImagesDto").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): VideoImagesDto {
        var still: ImageDto? = null
        // Bit cleared when "still" was read; otherwise the constructor default is used
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Consumes both the name and the value of any other key.
                    reader.skipValue()
                }
                0 -> {
                    still = nullableImageDtoAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
            }
        }
        reader.endObject()
        // This is -1 with bit 0 cleared, meaning still was present, even if its value was null.
        if (mask == 0xfffffffe.toInt()) {
            return VideoImagesDto(still)
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = VideoImagesDto::class.java.getDeclaredConstructor(ImageDto::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            // Because mask bit 0 is still set, the constructor applies the default for still.
            return localConstructor!!.newInstance(still, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: VideoImagesDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("still")
        nullableImageDtoAdapter.toJson(writer, value.still)
        writer.endObject()
    }
}
