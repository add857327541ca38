/*
 * Shows report reasons in a RecyclerView. It picks one row layout and view holder kind for every
 * row from the screen state's reasonsScreenReasonItemType. TitleWithDescription rows use the
 * report-reason binding with CommentReportReasonsViewHolder, and Title rows use the appeal-reason
 * binding with AppealReasonsViewHolder. Each holder receives the brand colour and radio button
 * listener given at construction. setList replaces the whole list and redraws every row.
 */
package landaZo.core.presentation.flow.reportreasons.screens.submit

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import landaZo.core.databinding.LandazoCoreItemAppealReasonBinding
import landaZo.core.databinding.LandazoCoreItemReportReasonBinding
import landaZo.core.presentation.flow.reportreasons.models.ReportReason
import landaZo.core.presentation.flow.reportreasons.screens.submit.listeners.RadioButtonClickListener
import landaZo.core.presentation.flow.reportreasons.screens.submit.viewholders.AppealReasonsViewHolder
import landaZo.core.presentation.flow.reportreasons.screens.submit.viewholders.CommentReportReasonsViewHolder
import landaZo.core.presentation.flow.reportreasons.state.ReasonViewType
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState

/**
 * The suppression covers the full-list notifyDataSetChanged call in setList.
 */
@SuppressLint("NotifyDataSetChanged")
internal class ReasonsAdapter(
    private val reportScreenState: ReportScreenState,
    private val brandColor: Int,
    val listener: RadioButtonClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so getItemCount returns zero until setList is called.
     */
    private var reasons: List<ReportReason> = listOf()

    override fun getItemCount(): Int {
        return reasons.size
    }

    /**
     * The viewType argument is ignored. The layout comes only from the screen state, so all rows
     * get the same holder kind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (reportScreenState.reasonsScreenReasonItemType) {
            ReasonViewType.TitleWithDescription -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = LandazoCoreItemReportReasonBinding.inflate(inflater, parent, false)
                return CommentReportReasonsViewHolder(binding, brandColor, listener)
            }
            ReasonViewType.Title -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = LandazoCoreItemAppealReasonBinding.inflate(inflater, parent, false)
                return AppealReasonsViewHolder(binding, brandColor, listener)
            }
        }
    }

    /**
     * The casts hold only while the item type read here matches the one read when the holder was
     * created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val reason = reasons[position]
        when (reportScreenState.reasonsScreenReasonItemType) {
            ReasonViewType.TitleWithDescription -> (holder as CommentReportReasonsViewHolder).bind(reason)
            ReasonViewType.Title -> (holder as AppealReasonsViewHolder).bind(reason)
        }
    }

    /**
     * Stores the given list reference and redraws all rows, without computing any per-item
     * difference.
     */
    fun setList(list: List<ReportReason>) {
        reasons = list
        notifyDataSetChanged()
    }
}
