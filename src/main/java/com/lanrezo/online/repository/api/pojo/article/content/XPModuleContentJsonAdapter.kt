/*
 * Reads and writes XPModuleContent as a JSON object with twelve known keys, sharing one
 * nullable-string adapter across the eight string fields. fromJson records in a bit mask which
 * keys it actually read. When all twelve arrive it calls the primary constructor; otherwise it
 * calls Kotlin's default-argument constructor through reflection, so missing keys get the data
 * class defaults.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.repository.api.dto.XPModuleHead
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class XPModuleContentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<XPModuleContent>() {
  /**
   * Each name's position is both the index selectName returns and its bit in mask0: "id" is 0 with
   * bit 0x1, and "focusEnabled" is 11 with bit 0x800.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "styleTemplate",
      "scriptTemplate", "syncScriptTemplate", "htmlTemplate", "head", "content", "contentType",
      "width", "htmlContentScrollable", "focusEnabled")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableXPModuleHeadAdapter: JsonAdapter<XPModuleHead?> =
      moshi.adapter(XPModuleHead::class.java, emptySet(), "head")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "width")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "htmlContentScrollable")

  @Volatile
  private var constructorRef: Constructor<XPModuleContent>? = null

  /**
   * Capacity 37 matches "GeneratedJsonAdapter(XPModuleContent)": 21 + 15 + 1.
   */
  public override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(")
      .append("XPModuleContent").append(')') }

  public override fun fromJson(reader: JsonReader): XPModuleContent {
    var id: String? = null
    var name: String? = null
    var styleTemplate: String? = null
    var scriptTemplate: String? = null
    var syncScriptTemplate: String? = null
    var htmlTemplate: String? = null
    var head: XPModuleHead? = null
    var content: String? = null
    var contentType: String? = null
    // These starting values never reach the object for an unread key, because its mask bit stays
    // set and the constructor default wins; so focusEnabled starting at false still ends up true
    // when absent.
    var width: Int? = 0
    var htmlContentScrollable: Boolean? = false
    var focusEnabled: Boolean? = false
    // A set bit marks a property that was not read, so the constructor default applies.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null is accepted and still clears the bit, so an explicit null is kept rather
            // than replaced by a default; a repeated key overwrites the earlier value.
            id = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
            name = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
            styleTemplate = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
            scriptTemplate = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
            syncScriptTemplate = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
            htmlTemplate = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
            head = nullableXPModuleHeadAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
            content = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
            contentType = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
            // Primitive fields reject JSON null with an exception naming the property, since an
            // Int cannot hold it.
            width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
            mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
            htmlContentScrollable = booleanAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("htmlContentScrollable", "htmlContentScrollable", reader)
            mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
            focusEnabled = booleanAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("focusEnabled", "focusEnabled", reader)
            mask0 = mask0 and 0x00000800.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading all twelve keys clears the low twelve bits, leaving 0xfffff000; only then is every
    // value known, so the !! casts hold.
    if (mask0 == 0xfffff000.toInt()) {
      return XPModuleContent(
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
        focusEnabled = focusEnabled!!
      )
    } else {
      // Example: input with only "id" and "width" clears bits 0x1 and 0x200, leaving mask0 =
      // 0xfffffdfe, so this branch runs. The defaults then give null for name through contentType,
      // false for htmlContentScrollable and true for focusEnabled.
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // The parameter types must match the twelve properties in order, followed by the Int mask
        // and the marker type Kotlin appends to a constructor with default arguments; a mismatch
        // makes the lookup throw NoSuchMethodException.
        localConstructor = XPModuleContent::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            XPModuleHead::class.java,
            String::class.java,
            String::class.java,
            Int::class.java,
            Boolean::class.java,
            Boolean::class.java,
            Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        )
        this.constructorRef = localConstructor
      }
      // The constructor replaces each argument whose mask bit is set with its default value; the
      // marker argument is always null.
      return localConstructor.newInstance(
        /* id = */ id,
        /* name = */ name,
        /* styleTemplate = */ styleTemplate,
        /* scriptTemplate = */ scriptTemplate,
        /* syncScriptTemplate = */ syncScriptTemplate,
        /* htmlTemplate = */ htmlTemplate,
        /* head = */ head,
        /* content = */ content,
        /* contentType = */ contentType,
        /* width = */ width,
        /* htmlContentScrollable = */ htmlContentScrollable,
        /* focusEnabled = */ focusEnabled,
        /* constructorMask = */ mask0,
        /* DefaultConstructorMarker = */ null
      )
    }
  }

  /**
   * Writes all twelve properties in the same order as options, passing nullable ones to their
   * adapters even when they are null.
   */
  public override fun toJson(writer: JsonWriter, value_: XPModuleContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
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
    writer.endObject()
  }
}
