// Stand-in for the Fenteno paywall SDK: its plan, flow, event properties and internal presentation models.
package io.fenteno.models

import android.os.Parcel
import android.os.Parcelable

class PLYPlan(val vendorId: String, val name: String?)

class PLYEventProperties(
    val placementId: String? = null,
    val purchasablePlans: List<PLYPlan>? = null,
    val abTestId: String? = null,
    val abTestVariantId: String? = null,
    val displayMethod: String? = null,
    val launchDurationMillis: Long? = null,
) {
    override fun toString() = "PLYEventProperties(placementId=$placementId, plans=${purchasablePlans?.size})"
}

/**
 * A sequence of presentations shown one after another.
 */
class Flow(val id: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<Flow> {
        override fun createFromParcel(parcel: Parcel) = Flow(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<Flow>(size)
    }
}

internal class PLYInternalPresentation(
    val id: String,
    val placementId: String?,
    val defaultPresentationVendorId: String?,
    val flow: Flow?,
    val requestDuration: kotlin.time.Duration?,
    private val headerButton: String?,
) {
    fun headerButton(): String? = headerButton
}
