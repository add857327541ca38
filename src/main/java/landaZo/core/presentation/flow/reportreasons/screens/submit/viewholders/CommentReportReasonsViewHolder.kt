/*
 * Binds one report reason to a list row with a title, a description and a radio button. The title
 * and the description are each resolved from the reason's type and shown only when their string is
 * non-empty, so either can be hidden on its own. The row mirrors the reason's checked flag, and a
 * tap anywhere on it hands the reason to the shared listener. A non-null brand color tints the
 * button only in the checked state, and every other state keeps the default unchecked color.
 */
package landaZo.core.presentation.flow.reportreasons.screens.submit.viewholders

import android.content.res.ColorStateList
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView

import landaZo.core.R
import landaZo.core.databinding.LandazoCoreItemReportReasonBinding
import landaZo.core.presentation.flow.reportreasons.models.ReportReason
import landaZo.core.presentation.flow.reportreasons.screens.submit.listeners.RadioButtonClickListener

internal class CommentReportReasonsViewHolder(
    val binding: LandazoCoreItemReportReasonBinding,
    val brandColor: Int?,
    val listener: RadioButtonClickListener,
) : RecyclerView.ViewHolder(binding.root) {

    private val title = binding.landazoCoreItemReportReasonRadioTitle
    private val description = binding.landazoCoreItemReportReasonRadioDescription
    private val radioButton = binding.landazoCoreItemReportReasonRadioButton

    // Unchecked-state color of the radio button, used next to the brand color in the tint list
    private val radioButtonDefaultColor by lazy {
        // Looked up lazily on first access from the row's context, and a null color list gives 0.
        ContextCompat.getColorStateList(
            itemView.context,
            R.color.landazo_core_radio_button_color
        )?.getColorForState(intArrayOf(-android.R.attr.state_checked), 0) ?: 0
    }

    fun bind(reason: ReportReason) {
        val context = itemView.context

        context.getString(reason.reportType.titleMapper()).takeIf { it.isNotEmpty() }?.let {
            title.text = it
            title.visibility = View.VISIBLE
        } ?: run {
            title.visibility = View.GONE
        }

        context.getString(reason.reportType.descriptionMapper()).takeIf { it.isNotEmpty() }?.let {
            description.text = it
            description.visibility = View.VISIBLE
        } ?: run {
            description.visibility = View.GONE
        }

        radioButton.isChecked = reason.isChecked

        itemView.setOnClickListener {
            listener.onRadioButtonClicked(reason)
        }

        // With a null brand color no tint is set on the button here.
        brandColor?.let {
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
