/*
 * Gives stack trace text its own type, which the JVM usually stores as a plain String.
 */
package com.syritia.adplayer.analytics.crashreporitng

@JvmInline
private value class StackTraceString(val value: String)
