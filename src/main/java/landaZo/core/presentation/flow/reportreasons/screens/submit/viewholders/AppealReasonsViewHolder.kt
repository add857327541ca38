/*
 * Binds one report reason to a list row that shows only a title and a radio button. bind fills the
 * title from the reason's type and hides it when the resolved string is empty. It mirrors the
 * reason's checked flag onto the radio button and forwards a tap anywhere on the row to the shared
 * listener. When a brand color is given, the radio button is tinted with it while checked and with
 * the default unchecked color otherwise.
 */
package landaZo.core.presentation.flow.reportreasons.screens.submit.viewholders

import android.content.res.ColorStateList
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView

import landaZo.core.R
import landaZo.core.databinding.LandazoCoreItemAppealReasonBinding
import landaZo.core.presentation.flow.reportreasons.models.ReportReason
import landaZo.core.presentation.flow.reportreasons.screens.submit.listeners.RadioButtonClickListener

internal class AppealReasonsViewHolder(
    val binding: LandazoCoreItemAppealReasonBinding,
    val brandColor: Int?,
    val listener: RadioButtonClickListener
) : RecyclerView.ViewHolder(binding.root) {

    private val title = binding.landazoCoreItemReportReasonRadioTitle
    private val radioButton = binding.landazoCoreItemReportReasonRadioButton

    // Unchecked-state color of the radio button, used next to the brand color in the tint list
    private val radioButtonDefaultColor by lazy {
        ContextCompat.getColorStateList(
            itemView.context,
            R.color.landazo_core_radio_button_color
        )?.getColorForState(intArrayOf(-android.R.attr.state_checked), 0) ?: 0
    }

    fun bind(reason: ReportReason) {
        itemView.context.getString(reason.reportType.titleMapper()).takeIf { it.isNotEmpty() }?.let {
            title.text = it
            title.visibility = View.VISIBLE
        } ?: run {
            title.visibility = View.GONE
        }

        radioButton.isChecked = reason.isChecked

        // Set on every bind so a recycled row reports the reason it currently shows.
        itemView.setOnClickListener {
            listener.onRadioButtonClicked(reason)
        }

        brandColor?.let {
            // The first matching state set wins, and the empty set matches any state, so an
            // unchecked button falls to the default color.
            val colorStateList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(),
                ),
                intArrayOf(
                    it,
                    radioButtonDefaultColor
                ),
            )
            CompoundButtonCompat.setButtonTintList(radioButton, colorStateList)
        }
    }
}
