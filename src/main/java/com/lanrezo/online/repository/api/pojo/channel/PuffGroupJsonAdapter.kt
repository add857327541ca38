/*
 * Converts PuffGroup to and from JSON with Moshi, handing each field to a per-type adapter built
 * once in the constructor. Reading records which of the four keys appeared in a bit mask. It uses
 * the plain constructor only when all four were seen; otherwise it calls the defaults constructor
 * through reflection, so absent fields get their declared defaults. Writing emits all four keys in
 * a fixed order.
 */
package com.lanrezo.online.repository.api.pojo.channel

import com.lanrezo.online.repository.api.dto.ChannelItemResponseType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PuffGroupJsonAdapter(moshi: Moshi) : JsonAdapter<PuffGroup>(){


    /**
     * The index order here drives the when branches in fromJson: 0 is id, 1 title, 2 channel and 3
     * items.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "channel", "items")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableListOfChannelItemResponseTypeAdapter = moshi.adapter<List<ChannelItemResponseType>?>(Types.newParameterizedType(List::class.java, ChannelItemResponseType::class.java), emptySet(), "items")

    @Volatile
    private var constructorRef: Constructor<PuffGroup>? = null

    override fun fromJson(reader: JsonReader): PuffGroup {
        // Starts at 0L so the later id!! cannot fail even when the key is absent.
        var id: Long? = 0L
        var channel: String? = null
        var items: List<ChannelItemResponseType>? = null
        var title: String? = null

        // Each property read clears its bit; -16 means all four were present
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and ignored rather than failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for id is rejected because the property is a non-null
                    // Long, while the other three accept null.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    channel = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    items = nullableListOfChannelItemResponseTypeAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()

        return if (mask == -16) {
            PuffGroup(id!!, title, channel, items)
        } else {
            // Example: {"id":5,"title":"x"} clears bits 1 and 2, leaving mask -4, so this path
            // runs and channel and items fall back to null. The found constructor is kept in
            // constructorRef so later calls skip the reflective lookup.
            val constructor = this.constructorRef ?: PuffGroup::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the defaults constructor which parameters to replace, and the
            // trailing null fills its marker parameter.
            return constructor.newInstance(id, title, channel, items, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PuffGroup?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value_.channel)
        writer.name("items")
        nullableListOfChannelItemResponseTypeAdapter.toJson(writer, value_.items)
        writer.endObject()

    }

    /**
     * Names the adapter and its target type, for debugging output.
     */
    override fun toString(): String = buildString(31) { append("GeneratedJsonAdapter(").append("PuffGroup").append(')') }

}
