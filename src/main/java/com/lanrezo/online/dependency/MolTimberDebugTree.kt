package com.lanrezo.online.dependency

import timber.log.Timber

/** Our custom implementation of DebugTree, which provides additional information for logs:
 * All messages also carry the Tag name, method name, file name and source code line number of origin. */
class MolTimberDebugTree: Timber.DebugTree() {

    /**
     * The positional indexes put the default tag (argument 4) first, followed by method, file and
     * line. A null fileName is formatted as "null".
     */
    override fun createStackElementTag(element: StackTraceElement): String {
        // example of log message:
        // 17:29:01.183 W/V4Fragment .onAdFailedToLoad(CustomAdListener.java:78): AdListener onAdFailedToLoad
        return String.format(
            "%4\$s .%1\$s(%2\$s:%3\$s)",
            element.methodName,
            element.fileName,
            element.lineNumber,
            super.createStackElementTag(element)
        )
    }
}
