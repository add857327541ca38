// Stand-in for Welredor: the properties attached to a tracked page view or event.
package com.welredor.android

import org.threeten.bp.format.DateTimeFormatter

/** An immutable map of property names to strings, numbers, booleans, nested properties or lists of them. */
class EventProperties private constructor(val values: Map<String, Any?>) {

    fun toBuilder(): Builder = Builder(LinkedHashMap(values))

    override fun equals(other: Any?) = other is EventProperties && other.values == values

    override fun hashCode() = values.hashCode()

    override fun toString() = values.toString()

    class Builder internal constructor(private val values: MutableMap<String, Any?>) {
        constructor() : this(LinkedHashMap())

        fun with(key: String, value: String?) = put(key, value)
        fun with(key: String, value: Boolean) = put(key, value)
        fun with(key: String, value: Int) = put(key, value)
        fun with(key: String, value: Long) = put(key, value)
        fun with(key: String, value: Float) = put(key, value)
        fun with(key: String, value: Double) = put(key, value)
        fun with(key: String, value: EventProperties?) = put(key, value)

        fun withStrings(key: String, value: List<String?>) = put(key, value.toList())
        fun withBooleans(key: String, value: List<Boolean>) = put(key, value.toList())
        fun withInts(key: String, value: List<Int>) = put(key, value.toList())
        fun withLongs(key: String, value: List<Long>) = put(key, value.toList())
        fun withFloats(key: String, value: List<Float>) = put(key, value.toList())
        fun withDoubles(key: String, value: List<Double>) = put(key, value.toList())
        fun withEventProperties(key: String, value: List<EventProperties>) = put(key, value.toList())

        fun build() = EventProperties(LinkedHashMap(values))

        private fun put(key: String, value: Any?): Builder {
            values[key] = value
            return this
        }
    }

    companion object {
        /** Asks the collector to fill in the visitor's location from the request. */
        @JvmField
        val GEO_INFO = EventProperties(mapOf("\$enrich" to "geo_info"))

        /** Asks the collector to fill in the visitor's network provider from the request. */
        @JvmField
        val ISP_INFO = EventProperties(mapOf("\$enrich" to "isp_info"))

        /** Asks the collector to fill in the page's taxonomy labels from its content. */
        @JvmField
        val ALCHEMY_TAXONOMY_LABELS = EventProperties(mapOf("\$enrich" to "taxonomy_labels"))

        @JvmField
        val LOCAL_TIME_DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

        fun from(vararg pairs: Pair<String, Any?>) = EventProperties(linkedMapOf(*pairs))

        /** Later properties win on equal keys; null when both are null. */
        fun merge(first: EventProperties?, second: EventProperties?): EventProperties? = when {
            first == null -> second
            second == null -> first
            else -> EventProperties(LinkedHashMap(first.values) + second.values)
        }
    }
}
