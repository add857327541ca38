// Stand-in for the landaZo SDK: a reason a comment is reported (or appealed) for.
package landaZo.core.presentation.flow.reportreasons.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import landaZo.core.R

@Parcelize
data class ReportReason(
    val reportType: ReportType,
    val requiredAdditionalInfo: Boolean = false,
    var checked: Boolean = false
) : Parcelable {
    val isChecked: Boolean
        get() = checked
}

/**
 * The reasons the stand-in server offers, with the name it knows each by.
 */
enum class ReportType(private val serverName: String, private val titleRes: Int) {
    @SerializedName("identity_attack")
    IDENTITY_ATTACK("identity_attack", R.string.landazo_core_report_reason_identity_attack),

    @SerializedName("spam")
    SPAM("spam", R.string.landazo_core_report_reason_spam),

    @SerializedName("other")
    OTHER("other", R.string.landazo_core_report_reason_other);

    fun value(): String = serverName

    fun isOtherType(): Boolean = this == OTHER

    fun titleMapper(): Int = titleRes

    fun descriptionMapper(): Int = R.string.landazo_core_report_reasons_description
}
