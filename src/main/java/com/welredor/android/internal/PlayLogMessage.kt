/*
 * Builds the log text for a played video ad.
 */
package com.welredor.android.internal

import com.welredor.android.ViewId

internal class PlayLogMessage(
    private val viewId: ViewId,
    private val positionMs: Long?
) : Function0<String> {
    override fun invoke(): String {
        // The position part appears only when given; for example, position 1200 adds ", position:
        // 1200" after the id, and null leaves only the id.
        return "Video ad played (id: $viewId${positionMs?.let { ", position: $it" }.orEmpty()})"
    }
}
