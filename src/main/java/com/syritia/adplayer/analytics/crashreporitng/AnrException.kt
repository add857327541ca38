/*
 * Creates an exception that carries the given thread's stack frames instead of the constructor's,
 * and puts the source in its message.
 */
package com.syritia.adplayer.analytics.crashreporitng

public class AnrException : Exception {
    public constructor(thread: Thread, source: String) : super("Application Not Responding ($source)") {
        stackTrace = try {
            thread.stackTrace
        } catch (t: Throwable) {
            // If reading the frames fails, a single frame records the error's message and class
            // name.
            arrayOf(
                StackTraceElement(
                    /* declaringClass = */ t.message,
                    /* methodName = */ t::class.simpleName,
                    /* fileName = */ "",
                    /* lineNumber = */ 0
                )
            )
        }
    }
}
