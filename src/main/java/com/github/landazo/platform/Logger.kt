/*
 * Wraps platformLog with a fixed tag and an optional "[prefix]" added to the text. Unless force is
 * set or isDebugBuild() is true, messages are dropped before the lazy block runs. The d, i, w and
 * e helpers only pick a Severity, and e defaults to force = true so errors also print outside
 * debug builds.
 */
package com.github.landazo.platform

class Logger(val tag: String, var prefix: String = "") {
    fun d(exception: Throwable? = null, force: Boolean = false, block: () -> String ) {
        print(Severity.Debug, exception, force, block)
    }

    fun i(exception: Throwable? = null, force: Boolean = false, block: () -> String) {
        print(Severity.Info, exception, force, block)
    }

    fun w(exception: Throwable? = null, force: Boolean = false, block: () -> String) {
        print(Severity.Warning, exception, force, block)
    }

    fun e(exception: Throwable? = null, force: Boolean = true, block: () -> String) {
        print(Severity.Error, exception, force, block)
    }

    /* Used to print large text blob that is broken into chunks
     */
    fun dump(message: String) {
        val chunkSize = 900
        // Splits the text into 900-character pieces, so a 2000-character message logs as [0] and
        // [1] with 900 each, then [2] with 200. Because d is not forced, this prints only in debug
        // builds.
        message.chunkedSequence(chunkSize).forEachIndexed { index, lineText ->
            d { "[$index] $lineText" }
        }
    }

    fun print(severity: Severity, exception: Throwable?, force: Boolean, message: () -> String) {
        if (!force && !isDebugBuild()) {
            return
        }
        val text = message()
        val fullStr = if (prefix.isNotEmpty()) {
          "[$prefix] $text"
        } else {
            text
        }
        platformLog(tag, fullStr, severity, exception)
    }
}
