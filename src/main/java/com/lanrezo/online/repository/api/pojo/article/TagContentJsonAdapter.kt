/*
 * Decodes and encodes TagContent as a JSON object with seven named fields, using Moshi adapters
 * obtained once in the constructor and reused on every call. fromJson reads names in any order,
 * skips unknown ones, and records in a bit mask which of the three defaulted fields were present.
 * When all three appear it calls the primary constructor directly; otherwise it calls Kotlin's
 * defaults-aware constructor through reflection, and caches that lookup in a volatile field.
 * toJson writes every field in a fixed order.
 */
package com.lanrezo.online.repository.api.pojo.article

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TagContentJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TagContent>() {
    private val options: JsonReader.Options

    private val booleanAdapter: JsonAdapter<Boolean>

    private val nullableStringAdapter: JsonAdapter<String?>

    private val stringAdapter: JsonAdapter<String>

    private val intAdapter: JsonAdapter<Int>

    init {
        // The order of these names sets the indices selectName returns, 0 for dot through 6 for
        // fontWeight, and the when branches in fromJson depend on those indices.
        val options: JsonReader.Options =
            JsonReader.Options.of("dot", "icon", "tag", "fontSize", "fgColor", "bgColor",
                    "fontWeight")
        this.options = options

        val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "dot")
        this.booleanAdapter = booleanAdapter

        val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "icon")
        this.nullableStringAdapter = nullableStringAdapter

        // This one stringAdapter later serves tag, fgColor and bgColor, just as intAdapter serves
        // both fontSize and fontWeight.
        val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "tag")
        this.stringAdapter = stringAdapter

        val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "fontSize")
        this.intAdapter = intAdapter
    }

    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("TagContent").append(')')
        }

    /**
     * Caches the reflected defaults constructor. If two first calls race, the worst case is a
     * repeated lookup, because every thread finds the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TagContent>? = null

    override fun fromJson(reader: JsonReader): TagContent {
        var dot: Boolean? = null
	    var icon: String? = null
        var tag: String? = null
        // fontSize and fontWeight start at 0 only as placeholders. If the JSON lacks them, their
        // mask bits stay set and the constructor substitutes 16 and 600.
        var fontSize: Int? = 0
        var fgColor: String? = null
        var bgColor: String? = null
        var fontWeight: Int? = 0
        // Every bit starts set. Reading icon, fontSize or fontWeight clears bit 1, 3 or 6, which
        // matches that parameter's position in the constructor.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names and their values, nested objects included, are skipped so that
                    // extra fields do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a required field throws here, while an absent field is
                    // caught later by missingProperty. If a name repeats, the last value wins.
                    dot = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dot",
                        "dot", reader)
                }
	            1 -> {
		            icon = nullableStringAdapter.fromJson(reader)
		            // icon is nullable, so an explicit null still counts as present and clears the
		            // bit.
		            mask0 = mask0 and 0xfffffffd.toInt()
	            }
                2 -> {
                    tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag",
                        reader)
                }
                3 -> {
                    fontSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontSize",
                        "fontSize", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    fgColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fgColor",
                        "fgColor", reader)
                }
                5 -> {
                    bgColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor",
                        "bgColor", reader)
                }
                6 -> {
                    fontWeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fontWeight", "fontWeight", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // -75 is -1 with bits 1, 3 and 6 cleared (0x4A = 74), meaning all three defaulted fields
        // were read. Example: JSON without fontSize leaves the mask at -67, so the else branch
        // runs.
        if (mask0 == -75) {
            // In this branch fontSize and fontWeight were each assigned from a non-null read, so
            // the !! operators cannot throw.
            return TagContent(
                dot = dot ?: throw Util.missingProperty("dot", "dot", reader),
	            icon = icon,
                tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
                fontSize = fontSize!!,
                fgColor = fgColor ?: throw Util.missingProperty("fgColor", "fgColor", reader),
                bgColor = bgColor ?: throw Util.missingProperty("bgColor", "bgColor", reader),
                fontWeight = fontWeight!!
            )
        } else {
	        // The signature lists the seven property types, then an int for the mask and the
	        // marker type. Any change to TagContent's parameters requires changing this list to
	        // match.
	        val localConstructor: Constructor<TagContent> = this.constructorRef ?: TagContent::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
	        // Arguments follow the parameter order, then the mask, then null for the marker. Bits
	        // that remain set make the constructor ignore the passed placeholders and use the
	        // declared defaults.
	        return localConstructor.newInstance(
                dot ?: throw Util.missingProperty("dot", "dot", reader),
		        icon,
                tag ?: throw Util.missingProperty("tag", "tag", reader),
                fontSize,
                fgColor ?: throw Util.missingProperty("fgColor", "fgColor", reader),
                bgColor ?: throw Util.missingProperty("bgColor", "bgColor", reader),
                fontWeight,
                mask0,
                null
            )
        }
    }

    /**
     * A null value is rejected rather than written, and all seven names are always written in
     * declaration order.
     */
    override fun toJson(writer: JsonWriter, value_: TagContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dot")
        booleanAdapter.toJson(writer, value_.dot)
        writer.name("icon")
	    nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)
        writer.name("fontSize")
        intAdapter.toJson(writer, value_.fontSize)
        writer.name("fgColor")
        stringAdapter.toJson(writer, value_.fgColor)
        writer.name("bgColor")
        stringAdapter.toJson(writer, value_.bgColor)
        writer.name("fontWeight")
        intAdapter.toJson(writer, value_.fontWeight)
        writer.endObject()
    }
}
