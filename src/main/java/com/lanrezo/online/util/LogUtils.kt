/*
 * Holds one static method; @JvmStatic lets Java call it directly on LogUtils.
 */
package com.lanrezo.online.util

import kotlin.jvm.JvmStatic

object LogUtils {

    @JvmStatic
    fun crashOnMainThreadInDebug() {
    }
}
