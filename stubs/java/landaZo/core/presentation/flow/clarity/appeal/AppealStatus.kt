// Stand-in for the landaZo SDK: whether the author of a rejected comment can appeal, and how that is shown.
package landaZo.core.presentation.flow.clarity.appeal

import landaZo.core.R

class IconSettings(val iconRes: Int?, val iconGravity: Int?)

sealed class AppealStatus(val descriptionRes: Int?, val iconSettings: IconSettings?) {
    object None : AppealStatus(null, null)
    object Loading : AppealStatus(null, null)
    object Available : AppealStatus(R.string.landazo_core_clarity_appeal_description_clickable, null)
    object AlreadyAppealed : AppealStatus(R.string.landazo_core_clarity_appeal_already_sent, null)
    object InternetError : AppealStatus(R.string.landazo_core_error_connectivity, null)
}
