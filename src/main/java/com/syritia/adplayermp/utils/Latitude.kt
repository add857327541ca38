package com.syritia.adplayermp.utils

/**
 * Simple classes to be used instead of a Double for clarity.
 */
@kotlin.jvm.JvmInline
value class Latitude(val value: Double) {
    /**
     * Prints the bare number, for example 12.5, instead of Latitude(value=12.5).
     */
    override fun toString() = value.toString()
}
