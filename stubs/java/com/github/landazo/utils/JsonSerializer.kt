// Stand-in for the LandaZo ads SDK: its JSON settings, and a view's removal from its parent.
package com.github.landazo.utils

import android.view.View
import android.view.ViewGroup
import kotlinx.serialization.json.Json

internal object JsonSerializer {
    val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }
}

internal fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}
