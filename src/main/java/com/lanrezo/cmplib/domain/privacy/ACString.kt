/*
 * Holds a version and a set of vendor ids, and converts them to and from text of the form
 * "version~id.id.id". Objects come only from Builder.build or decode. The Builder copies the
 * vendors, edits them, and encodes them sorted, so vendors {7, 3} encode as "1~3.7". decode
 * accepts only version 1 and positive integer ids, and collapses duplicates.
 */
package com.lanrezo.cmplib.domain.privacy

class ACString private constructor(val version: Int, val vendors: Set<Int>) {

    fun newBuilder() = Builder(version, vendors)

    /**
     * Copies the incoming vendors into its own mutable set, so editing the builder never changes
     * an existing ACString's set.
     */
    class Builder(private var version: Int = 1, vendors: Set<Int> = mutableSetOf()) {

        private val vendors = vendors.toMutableSet()

        fun version(value: Int) = apply {
            // Any value other than 1 throws IllegalArgumentException.
            require(value == 1) { "Only version 1 is supproted" }
            version = value
        }

        fun addVendor(id: Int) = apply {
            vendors.add(id)
        }

        fun clearVendors() = apply {
            vendors.clear()
        }

        // Snapshots the vendors, so later builder edits do not affect the built object.
        fun build() = ACString(version, vendors.toSet())

        // Encodes the builder's current state, not a built object. Ids are sorted ascending and
        // joined with dots.
        fun encode(): String = "${version}~${vendors.sorted().joinToString(".")}"
    }

    companion object {
        fun newBuilder() = Builder()

        fun decode(acString: String?): ACString {
            if (acString == null || !acString.startsWith("1~")) {
                throw IllegalArgumentException("ACString should start with 1~")
            }

            // Every dot-separated part must parse to an int greater than 0. Empty parts, as in
            // "1~" or "1~3..7", and values like "0" or "x" throw IllegalArgumentException.
            val vendors = acString.substring(2)
                .split('.')
                .map { vendorString ->
                    val vendorId = vendorString.toIntOrNull()
                    if (vendorId == null || vendorId <= 0) {
                        throw IllegalArgumentException("ACString vendor should be Int > 0")
                    } else {
                        vendorId
                    }
                }
                .toSet()
            return ACString(1, vendors)
        }
    }
}
