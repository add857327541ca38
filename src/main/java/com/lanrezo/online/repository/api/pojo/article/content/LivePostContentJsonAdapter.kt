/*
 * Converts LivePostContent to and from a JSON object with eleven named keys, using delegate
 * adapters for each property type that are obtained from the Moshi instance when the adapter is
 * built. fromJson reads keys in any order into locals and records in a bit mask which properties
 * with defaults were present. When all of them appeared, it calls the primary constructor
 * directly. Otherwise it calls the defaults constructor reflectively with that mask, so absent
 * properties take their declared defaults. toJson writes all eleven keys in a fixed order.
 */
package com.lanrezo.online.repository.api.pojo.article.content

import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class LivePostContentJsonAdapter(moshi: Moshi) : JsonAdapter<LivePostContent>() {
  /**
   * selectName returns the index of the matching name in this list, and the when branches in
   * fromJson are keyed by those indices, so reordering or inserting a name shifts every branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "author", "tag", "pinned",
      "closing", "keyUpdate", "showPostTime", "publishDate", "title", "body", "icons")

  /**
   * One delegate serves both id and tag, though the request names only id.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "author")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "pinned")

  private val nullableDateAdapter: JsonAdapter<Date?> =
      moshi.adapter(Date::class.java, emptySet(), "publishDate")

  private val paragraphContentImplAdapter: JsonAdapter<ParagraphContentImpl> =
      moshi.adapter(ParagraphContentImpl::class.java, emptySet(), "title")

  private val nullableListOfBaseComponentAdapter: JsonAdapter<List<BaseComponent>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BaseComponent::class.java),
      emptySet(), "body")

  private val nullableListOfLivePostIconAdapter: JsonAdapter<List<LivePostIcon>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LivePostIcon::class.java),
      emptySet(), "icons")

  /**
   * Caches the reflective constructor lookup, and volatile makes a stored value visible to other
   * threads; concurrent first calls may each look it up, with the last store kept.
   */
  @Volatile
  private var constructorRef: Constructor<LivePostContent>? = null

  override fun fromJson(reader: JsonReader): LivePostContent {
    var id: String? = null
    var author: String? = null
    var tag: String? = null
    // These false starting values never reach the object: the direct path runs only when every
    // flag key was read, and on the reflective path the mask makes the constructor use its own
    // default instead.
    var pinned: Boolean? = false
    var closing: Boolean? = false
    var keyUpdate: Boolean? = false
    var showPostTime: Boolean? = false
    var publishDate: Date? = null
    var title: ParagraphContentImpl? = null
    var body: List<BaseComponent>? = null
    var icons: List<LivePostIcon>? = null
    // Starts with all bits set; each key with a default clears its own bit when read (id 0, pinned
    // 3, closing 4, keyUpdate 5, showPostTime 6, publishDate 7, body 9, icons 10), while author,
    // tag and title leave the mask alone.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again and overwrites the earlier value, so the last occurrence
      // wins.
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even for a JSON null, so an explicit null id is passed as null
          // rather than replaced by the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          author = stringAdapter.fromJson(reader)
          if (author == null) {
            // Only an explicit JSON null fails here; a missing author is caught after the loop.
            throw Util.unexpectedNull("author", "author", reader)
          }
        }
        2 -> tag = nullableStringAdapter.fromJson(reader)
        3 -> {
          pinned = booleanAdapter.fromJson(reader)
          if (pinned == null) {
            throw Util.unexpectedNull("pinned", "pinned", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          closing = booleanAdapter.fromJson(reader)
          if (closing == null) {
            throw Util.unexpectedNull("closing", "closing", reader)
          }
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          keyUpdate = booleanAdapter.fromJson(reader)
          if (keyUpdate == null) {
            throw Util.unexpectedNull("keyUpdate", "keyUpdate", reader)
          }
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          showPostTime = booleanAdapter.fromJson(reader)
          if (showPostTime == null) {
            throw Util.unexpectedNull("showPostTime", "showPostTime", reader)
          }
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          publishDate = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          title = paragraphContentImplAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
        }
        9 -> {
          body = nullableListOfBaseComponentAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          icons = nullableListOfLivePostIconAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when all eight keys with defaults were read: clearing bits 0, 3-7, 9 and 10 from
    // -1 leaves bits 1, 2, 8 and 11 upward set, which is 0xfffff906. A payload without icons
    // leaves bit 10 set, giving 0xfffffd06, so the reflective branch runs.
    if (mask0 == 0xfffff906.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      if (author == null) {
        throw Util.missingProperty("author", "author", reader)
      }
      // These assertions hold because this branch is reached only after every flag key was read
      // and null-checked.
      val pinned_ = pinned!!
      val closing_ = closing!!
      val keyUpdate_ = keyUpdate!!
      val showPostTime_ = showPostTime!!
      return LivePostContent(id, author, tag, pinned_, closing_, keyUpdate_, showPostTime_,
          publishDate, title ?: throw Util.missingProperty("title", "title", reader), body,
              icons)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<LivePostContent>? = this.constructorRef
      if (localConstructor == null) {
        // The parameter types are the eleven properties, then the int mask and the marker type; if
        // they do not match LivePostContent's defaults constructor, the lookup throws.
        localConstructor = LivePostContent::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Date::class.java, ParagraphContentImpl::class.java,
            List::class.java, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      val `arguments` = arrayOfNulls<Any?>(13)
      `arguments`[0] = id
      // The mask does not track author or title, so their presence is checked here, and a missing
      // one throws missingProperty.
      `arguments`[1] = author ?: throw Util.missingProperty("author", "author", reader)
      `arguments`[2] = tag
      `arguments`[3] = pinned
      `arguments`[4] = closing
      `arguments`[5] = keyUpdate
      `arguments`[6] = showPostTime
      `arguments`[7] = publishDate
      `arguments`[8] = title ?: throw Util.missingProperty("title", "title", reader)
      `arguments`[9] = body
      `arguments`[10] = icons
      // Bits still set tell the constructor which parameters fall back to their defaults.
      `arguments`[11] = mask0
      `arguments`[12] = null
      return localConstructor.newInstance(*`arguments`)
    }
  }

  override fun toJson(writer: JsonWriter, value_: LivePostContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("author")
    stringAdapter.toJson(writer, value_.author)
    writer.name("tag")
    nullableStringAdapter.toJson(writer, value_.tag)
    writer.name("pinned")
    booleanAdapter.toJson(writer, value_.pinned)
    writer.name("closing")
    booleanAdapter.toJson(writer, value_.closing)
    writer.name("keyUpdate")
    booleanAdapter.toJson(writer, value_.keyUpdate)
    writer.name("showPostTime")
    booleanAdapter.toJson(writer, value_.showPostTime)
    writer.name("publishDate")
    nullableDateAdapter.toJson(writer, value_.publishDate)
    writer.name("title")
    paragraphContentImplAdapter.toJson(writer, value_.title)
    writer.name("body")
    nullableListOfBaseComponentAdapter.toJson(writer, value_.body)
    writer.name("icons")
    nullableListOfLivePostIconAdapter.toJson(writer, value_.icons)
    writer.endObject()
  }

  /**
   * 37 is the exact length of the result: 21 prefix characters, 15 for the class name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("LivePostContent").append(')') }
}
