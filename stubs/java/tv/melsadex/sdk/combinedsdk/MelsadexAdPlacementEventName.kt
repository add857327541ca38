// Stand-in for the Melsadex SDK: the events of a recommendations placement.
package tv.melsadex.sdk.combinedsdk

enum class MelsadexAdPlacementEventName { READY, RENDERED, VIEWED, CLICKED_ORGANIC, CLICKED_PAID, FAILED }
