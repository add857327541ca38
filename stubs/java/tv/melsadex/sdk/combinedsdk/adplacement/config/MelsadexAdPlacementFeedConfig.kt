// Stand-in for the Melsadex SDK: which recommendations a feed placement asks for.
package tv.melsadex.sdk.combinedsdk.adplacement.config

import android.net.Uri

data class MelsadexAdPlacementFeedConfig(
    val url: Uri,
    val widgetId: String,
    val apiKey: String,
    val index: Int,
)
