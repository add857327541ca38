// Stand-in for the Melsadex SDK: a placement with its config and listener.
package tv.melsadex.sdk.combinedsdk.adplacement.interfaces.core

interface MelsadexAdPlacement<C, D> {
    val config: C
    val delegate: D
}
