// Stand-in for Welredor: where the SDK's own errors are reported.
package com.welredor.android.errorreporting

interface ErrorReporter {
    fun report(message: String, throwable: Throwable? = null)
}
