/*
 * Holds one process-wide theme resource id, -1 until setTheme stores one.
 */
package com.lanrezo.cmplib.presentation.utils

internal object CMPThemeUtils {
    private var resourceId = -1

    val activeTheme: Int
        get() = resourceId

    fun setTheme(resourceId: Int) {
        this.resourceId = resourceId
    }
}
