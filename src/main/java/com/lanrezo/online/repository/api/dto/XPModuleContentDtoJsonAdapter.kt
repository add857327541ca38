/*
 * Converts XPModuleContentDto to and from JSON objects with Moshi. fromJson matches each key by
 * its index in options, reads the value with a delegate adapter for its type, and clears that
 * index's bit in a mask; unknown keys are skipped. When every key was present, it calls the
 * constructor directly. Otherwise it calls the Kotlin default-arguments constructor by reflection,
 * so missing fields get their declared defaults. toJson writes all fifteen properties in the same
 * fixed order.
 */
package com.lanrezo.online.repository.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ADAPTER GENERATED FROM CLASSES: XPModuleContentDto
 * Hand altering this generated class is not recommended
 */
class XPModuleContentDtoJsonAdapter(moshi: Moshi) : JsonAdapter<XPModuleContentDto>() {
  /**
   * A name's position in this list is the index that selectName returns, and the when branches and
   * mask bits in fromJson depend on this exact order, so reordering names here alone would assign
   * values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "styleTemplate", "scriptTemplate",
      "syncScriptTemplate", "htmlTemplate", "head", "content", "contentType", "width",
      "htmlContentScrollable", "focusEnabled", "itemId", "layout", "headline")

  /**
   * Shared by all ten nullable String properties; the last argument names the property that Moshi
   * uses in its error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableXPModuleHeadAdapter: JsonAdapter<XPModuleHead?> =
      moshi.adapter(XPModuleHead::class.java, emptySet(), "head")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "width")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "htmlContentScrollable")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "itemId")

  @Volatile
  private var constructorRef: Constructor<XPModuleContentDto>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("XPModuleContentDto").append(')')
    }


  override fun fromJson(reader: JsonReader): XPModuleContentDto {
    var id: String? = null
    var name: String? = null
    var styleTemplate: String? = null
    var scriptTemplate: String? = null
    var syncScriptTemplate: String? = null
    var htmlTemplate: String? = null
    var head: XPModuleHead? = null
    var content: String? = null
    var contentType: String? = null
    // Primitive fields are held in nullable boxes whose starting values are placeholders: a field
    // that is not seen keeps its mask bit set, so the defaults constructor ignores the passed
    // value and uses the declared default, which is why an absent focusEnabled still ends up true
    // even though it starts as false here.
    var width: Int? = 0
    var htmlContentScrollable: Boolean? = false
    var focusEnabled: Boolean? = false
    var itemId: Long? = 0L
    var layout: String? = null
    var headline: String? = null

    // All 32 bits start set, and reading the field at index i clears bit i; for example, index 0
    // ANDs with 0xfffffffe and index 9 (width) ANDs with 0xfffffdff.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again and overwrites the earlier value; its bit is already cleared,
      // so the mask does not change.
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          styleTemplate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          scriptTemplate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          syncScriptTemplate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          htmlTemplate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          head = nullableXPModuleHeadAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          content = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          contentType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // A JSON null for a non-null primitive throws instead of falling back to the default,
          // and the bit is cleared only after a successful read.
          width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width",
              "width", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          htmlContentScrollable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "htmlContentScrollable", "htmlContentScrollable", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          focusEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "focusEnabled", "focusEnabled", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          itemId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemId",
              "itemId", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          layout = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          headline = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well leaves the reader positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffff8000 is the mask with bits 0 through 14 cleared, meaning all fifteen keys appeared;
    // for example, JSON with only id and width leaves 0xfffffdfe and takes the else branch.
    if (mask0 == 0xffff8000.toInt()) {
      // The !! assertions hold here because each primitive branch either assigned a non-null value
      // or threw.
      return XPModuleContentDto(
          id = id,
          name = name,
          styleTemplate = styleTemplate,
          scriptTemplate = scriptTemplate,
          syncScriptTemplate = syncScriptTemplate,
          htmlTemplate = htmlTemplate,
          head = head,
          content = content,
          contentType = contentType,
          width = width!!,
          htmlContentScrollable = htmlContentScrollable!!,
          focusEnabled = focusEnabled!!,
          itemId = itemId!!,
          layout = layout,
          headline = headline
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructorRef = this.constructorRef
      if (localConstructorRef == null) {
        // Looks up the synthetic constructor that takes the fifteen properties, then an Int bit
        // mask of the arguments to default, then a DefaultConstructorMarker slot.
        localConstructorRef = XPModuleContentDto::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, XPModuleHead::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructorRef
      }
      // mask0 tells the constructor which arguments to replace with their defaults, and the
      // trailing null fills the marker slot.
      return localConstructorRef.newInstance(
          id,
          name,
          styleTemplate,
          scriptTemplate,
          syncScriptTemplate,
          htmlTemplate,
          head,
          content,
          contentType,
          width,
          htmlContentScrollable,
          focusEnabled,
          itemId,
          layout,
          headline,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: XPModuleContentDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Names are written in the same order as options, and null-valued properties are handed to the
    // writer like any other value, leaving the writer to decide whether to emit them.
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)

    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)

    writer.name("styleTemplate")
    nullableStringAdapter.toJson(writer, value_.styleTemplate)

    writer.name("scriptTemplate")
    nullableStringAdapter.toJson(writer, value_.scriptTemplate)

    writer.name("syncScriptTemplate")
    nullableStringAdapter.toJson(writer, value_.syncScriptTemplate)

    writer.name("htmlTemplate")
    nullableStringAdapter.toJson(writer, value_.htmlTemplate)

    writer.name("head")
    nullableXPModuleHeadAdapter.toJson(writer, value_.head)

    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)

    writer.name("contentType")
    nullableStringAdapter.toJson(writer, value_.contentType)

    writer.name("width")
    intAdapter.toJson(writer, value_.width)

    writer.name("htmlContentScrollable")
    booleanAdapter.toJson(writer, value_.htmlContentScrollable)

    writer.name("focusEnabled")
    booleanAdapter.toJson(writer, value_.focusEnabled)

    writer.name("itemId")
    longAdapter.toJson(writer, value_.itemId)

    writer.name("layout")
    nullableStringAdapter.toJson(writer, value_.layout)

    writer.name("headline")
    nullableStringAdapter.toJson(writer, value_.headline)

    writer.endObject()
  }
}
