/*
 * Stores a version number and a set of vendor ids. A Builder collects ids and can encode them as
 * text such as "1~2.5", and decode parses that form back, accepting only the "1~" prefix.
 */
package com.lanrezo.cmplib.domain.privacy

/**
 * Represents additional vendor data
 * @param version - version of NRV string, only version 1 is supproted by any other will throw an exception
 * @param vendors - ids of additional partner vendors
 */
class NRVString private constructor(
    val version: Int,
    val vendors: Set<Int>,
) {
    fun newBuilder(): Builder = Builder(version, vendors)

    class Builder(
        private var version: Int = 1, vendors: Set<Int> = mutableSetOf()
    ) {
        // The given set is copied, so adding or clearing ids never alters the caller's set or the
        // NRVString the builder came from.
        private val vendors = vendors.toMutableSet()

        fun version(value: Int) = apply {
            if (value != 1) throw IllegalArgumentException("Only version 1 is supproted")
            this.version = value
        }

        fun addVendor(id: Int) = apply {
            vendors.add(id)
        }

        fun clearVendors() = apply {
            vendors.clear()
        }

        fun build() = NRVString(version, vendors.toSet())

        // Ids are sorted and joined with dots. Example: version 1 with vendors {5, 2} gives
        // "1~2.5"; no vendors gives "1~".
        fun encode() = buildString {
            append(version)
            append('~')
            append(vendors.sorted().joinToString("."))
        }
    }

    companion object {
        fun newBuilder() = Builder()

        /**
         * Null or any other prefix throws. Each dot-separated part must be a positive Int, so "1~"
         * alone throws too. Duplicates collapse, so "1~3.3" gives {3}.
         */
        fun decode(nrvString: String?): NRVString {
            if (nrvString?.startsWith("1~") != true) throw IllegalArgumentException("NRVString should start with 1~")
            return nrvString.substring(2).split('.').map { vendor ->
                vendor.toIntOrNull()?.takeIf { it > 0 } ?: throw IllegalArgumentException("NRVString vendor should be Int > 0")
            }.toSet().let { NRVString(1, it) }
        }
    }
}
