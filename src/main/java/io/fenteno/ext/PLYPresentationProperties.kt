/*
 * Holds the settings for showing a presentation (ids, close button, colors, flow context,
 * fullscreen) plus optional load and close callbacks, and carries them through an Android Parcel.
 * writeToParcel writes the fields in a fixed order and CREATOR.createFromParcel reads them back in
 * exactly that order, so both sides must change together. Nullable nested values are preceded by a
 * 1/0 presence flag. The lambdas and the two mutable body properties are never written, so a
 * parcelled copy loses them.
 */
package io.fenteno.ext

import android.os.Parcel
import android.os.Parcelable
import io.fenteno.models.Flow
import io.fenteno.models.PLYPlan

data class PLYPresentationProperties(
    val placementId: String? = null,
    val presentationId: String? = null,
    val productId: String? = null,
    val planId: String? = null,
    val contentId: String? = null,
    val displayCloseButton: Boolean = true,
    val onLoaded: ((Boolean) -> Unit)? = null,
    val onClose: (()-> Unit)? = null,
    val backgroundColor: String? = null,
    val progressColor: String? = null,
    val flowId: String? = null,
    internal val requestId: String? = null,
    internal val campaignIds: List<String> = emptyList(),
    internal val eventId: String? = null,
    internal val flow: Flow? = null,
    internal val flowActionId: String? = null,
    internal val isConditionalFlowAction: Boolean = false,
    internal val displayMethod: PresentationDisplayMethod? = null,
    val isFullscreen: Boolean = false,
): Parcelable {
    /**
     * Declared in the body rather than the primary constructor, so this and cachedPresentationId
     * are left out of equals, hashCode, toString and copy, and a copied instance starts with them
     * null.
     */
    internal var resultHandler:((PLYProductViewResult, PLYPlan?) -> Unit)? = null

    internal var cachedPresentationId: String? = null

    /**
     * The eleven positional arguments fill the first eleven primary parameters, with onClose in
     * eighth place; every later parameter keeps its default.
     */
    constructor(onClose: () -> Unit) : this(null, null, null, null, null, true, null, onClose, null, null, null)

    constructor(displayCloseButton: Boolean = true, onLoaded: (Boolean) -> Unit, onClose: () -> Unit) :
            this(null, null, null, null, null, displayCloseButton, onLoaded, onClose, null, null, null)

    /**
     * Overloads at 41 and 43 delegate here, for example PLYPresentationProperties("p1") becomes
     * placementId null, presentationId "p1", contentId null, displayCloseButton true.
     */
    constructor(placementId: String? = null, presentationId: String, contentId: String? = null) : this(placementId, presentationId = presentationId, contentId = contentId, displayCloseButton = true)

    constructor(presentationId: String) : this(null, presentationId, null)

    constructor(placementId: String?, presentationId: String) : this(placementId, presentationId, null)

    constructor(onLoaded: (Boolean) -> Unit, onClose: () -> Unit) : this(true, onLoaded, onClose)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(placementId)
        dest.writeString(presentationId)
        dest.writeString(productId)
        dest.writeString(planId)
        dest.writeString(contentId)
        // Booleans travel as 1 or 0 and are read back with != 0.
        dest.writeInt(if (displayCloseButton) 1 else 0)
        dest.writeString(backgroundColor)
        dest.writeString(progressColor)
        dest.writeString(flowId)
        dest.writeString(requestId)
        // campaignIds is non-null on write, which is what lets the reading side apply !! to
        // createStringArrayList.
        dest.writeStringList(campaignIds)
        dest.writeString(eventId)
        // The flag tells the reader whether a Flow payload follows; without it the reader could
        // not tell an absent flow from the next field.
        if (flow == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            flow!!.writeToParcel(dest, flags)
        }
        dest.writeString(flowActionId)
        dest.writeInt(if (isConditionalFlowAction) 1 else 0)
        if (displayMethod == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The enum travels by name, so the reader's valueOf throws IllegalArgumentException if
            // the name matches no PresentationDisplayMethod constant.
            dest.writeString(displayMethod!!.name)
        }
        dest.writeInt(if (isFullscreen) 1 else 0)
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
     * rebuild a Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<PLYPresentationProperties> {
        override fun createFromParcel(parcel: Parcel): PLYPresentationProperties {
            // Callbacks are not parcelled and come back as null
            return PLYPresentationProperties(
                placementId = parcel.readString(),
                presentationId = parcel.readString(),
                productId = parcel.readString(),
                planId = parcel.readString(),
                contentId = parcel.readString(),
                displayCloseButton = parcel.readInt() != 0,
                backgroundColor = parcel.readString(),
                progressColor = parcel.readString(),
                flowId = parcel.readString(),
                requestId = parcel.readString(),
                campaignIds = parcel.createStringArrayList()!!,
                eventId = parcel.readString(),
                flow = if (parcel.readInt() == 0) null else Flow.CREATOR.createFromParcel(parcel),
                flowActionId = parcel.readString(),
                isConditionalFlowAction = parcel.readInt() != 0,
                displayMethod = if (parcel.readInt() != 0) PresentationDisplayMethod.valueOf(parcel.readString()!!) else null,
                isFullscreen = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PLYPresentationProperties?> {
            return arrayOfNulls(size)
        }
    }
}
