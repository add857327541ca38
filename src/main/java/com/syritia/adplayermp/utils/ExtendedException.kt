package com.syritia.adplayermp.utils

/**
 * An exception whose stack trace is the given extra entries, followed by a marker
 * and the original exception's stack trace.
 */
class ExtendedException(
    private val original: Throwable,
    private val extraStackTrace: List<String>
) : Exception(original.message) {

    init {
        // Extra entries come first, then a marker frame, then the original frames; with no extras
        // the marker leads. The original exception is not set as the cause.
        stackTrace = extraStackTrace
            .map { StackTraceElement("ExtendedException", it, "", -1) }
            .toTypedArray() +
                StackTraceElement(
                    "ExtendedException",
                    "Original.Stack.Trace",
                    ":",
                    -1
                ) +
                original.stackTrace
    }
}
