// Stand-in for the Melsadex SDK: a recommendations feed in an article. It asks the server for the widget's recommendations; with none served, it stays empty and reports FAILED.
package tv.melsadex.sdk.combinedsdk.adplacement

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import tv.melsadex.sdk.MelsadexSDK
import tv.melsadex.sdk.combinedsdk.MelsadexAdPlacementEventName
import tv.melsadex.sdk.combinedsdk.adplacement.config.MelsadexAdPlacementFeedConfig
import tv.melsadex.sdk.combinedsdk.adplacement.interfaces.MelsadexAdPlacementEventsDelegate
import tv.melsadex.sdk.combinedsdk.adplacement.interfaces.core.MelsadexAdPlacement

class MelsadexAdPlacementFeed(
    private val activity: Activity,
    override val config: MelsadexAdPlacementFeedConfig,
    override val delegate: MelsadexAdPlacementEventsDelegate,
) : MelsadexAdPlacement<MelsadexAdPlacementFeedConfig, MelsadexAdPlacementEventsDelegate> {
    private var darkMode = false

    fun toggleDarkMode(enabled: Boolean) {
        darkMode = enabled
    }

    /**
     * Returns the feed's view at once; it fills only when recommendations arrive.
     */
    fun loadAd(): View {
        val view = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val url = android.net.Uri.encode(config.url.toString())
        MelsadexSDK.request("feed/${config.widgetId}?url=$url&index=${config.index}&dark=$darkMode") { status ->
            delegate.onPlacementEvent(
                this,
                MelsadexAdPlacementEventName.FAILED,
                mapOf("reason" to if (status == null) "network error" else "no recommendations ($status)"),
            )
        }
        return view
    }
}
