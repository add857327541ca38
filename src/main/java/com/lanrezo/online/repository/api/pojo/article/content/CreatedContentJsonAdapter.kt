/*
 * Converts CreatedContent to and from a JSON object with optional "published" and "updated" keys,
 * both handled by one Date adapter from the given Moshi. fromJson clears a mask bit for each key
 * it sees. It uses the plain constructor when both keys appeared, and otherwise a defaults
 * constructor found once by reflection. toJson always writes both keys.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class CreatedContentJsonAdapter(
   moshi: Moshi
) : JsonAdapter<CreatedContent>() {

   private val options: JsonReader.Options = JsonReader.Options.of("published", "updated")

   private val nullableDateAdapter: JsonAdapter<Date?> =
       moshi.adapter(Date::class.java, emptySet(), "published")

   @Volatile
   private var constructorRef: Constructor<CreatedContent>? = null

   override fun toString(): String = "GeneratedJsonAdapter(CreatedContent)"

   override fun fromJson(reader: JsonReader): CreatedContent {
       // Bit 0 tracks published and bit 1 tracks updated; a bit still set tells the defaults
       // constructor to use that property's null default.
       var mask0 = -1
       var published: Date? = null
       var updated: Date? = null

       reader.beginObject()
       while (reader.hasNext()) {
           when (reader.selectName(options)) {
               0 -> {
                   published = nullableDateAdapter.fromJson(reader)
                   mask0 = mask0 and 0xfffffffe.toInt()
               }
               1 -> {
                   updated = nullableDateAdapter.fromJson(reader)
                   mask0 = mask0 and 0xfffffffd.toInt()
               }
               -1 -> {
                   // Unknown name, skip it.
                   reader.skipName()
                   reader.skipValue()
               }
           }
       }
       reader.endObject()
       // 0xfffffffc means both bits were cleared. Example: {"published":...} alone gives
       // 0xfffffffe, so the reflective branch runs with updated left at its null default.
       return if (mask0 == 0xfffffffc.toInt()) {
           CreatedContent(
               published = published,
               updated = updated
           )
       } else {
           // Both defaults are null, so this path yields the same values as the plain constructor
           // would; the lookup is cached so that reflection is not repeated on later calls.
           val localConstructor: Constructor<CreatedContent> = constructorRef ?:
           CreatedContent::class.java.getDeclaredConstructor(Date::class.java, Date::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
               .also { constructorRef = it }
           localConstructor.newInstance(
                   published,
                   updated,
                   mask0,
                   null
        )
       }
   }

   override fun toJson(writer: JsonWriter, value_: CreatedContent?) {
       if (value_ == null) {
           throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
       }
       writer.beginObject()
       writer.name("published")
       nullableDateAdapter.toJson(writer, value_.published)
       writer.name("updated")
       nullableDateAdapter.toJson(writer, value_.updated)
       writer.endObject()
   }
}
