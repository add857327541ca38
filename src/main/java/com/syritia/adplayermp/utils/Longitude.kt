/*
 * Wraps a Double as a longitude, and toString prints only the number.
 */
package com.syritia.adplayermp.utils

@kotlin.jvm.JvmInline
value class Longitude(val value: Double) {
    override fun toString() = value.toString()
}
