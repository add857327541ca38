/*
 * Shows a mixed list of section titles, channel rows and a footer in a RecyclerView, picking a
 * layout per row kind and binding each channel row with its title, favourite state, icon, tint and
 * optional highlight. Rows come only from setItems, which replaces the whole list.
 * setChannelHighlight stores a channel and popup text, and binding that channel's row then posts a
 * coachmark through the CoachmarkCallback, which must be set for anything to appear. An internal
 * data observer hides the coachmark whenever rows are reported removed, moved or changed.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.R
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.interfaces.CoachmarkCallback
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.interfaces.ReorderListener
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.ChannelPOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.TitlePOJO
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.views.ChannelViewHolder
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.views.RecyclerViewHolder
import com.lanrezo.online.presentation.utils.AdapterUtils
import com.lanrezo.online.presentation.utils.ChannelUtility
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.repository.api.pojo.settings.UserTopic

class ChannelDragAdapter(private val reorderListener: ReorderListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdapterUtils.TestableAdapter {

    /**
     * A row is highlighted only when its short name matches this and highlightText is non-null;
     * null means no highlight.
     */
    private var highlightChannel: String? = null
    private var highlightText: String? = null
    /**
     * Position where the coachmark was last shown, or -1 when none, so clearing the highlight can
     * refresh just that row.
     */
    private var highlightPosition = -1

    private var coachmarkCallback: CoachmarkCallback? = null

    private var items: List<MenuRow> = emptyList()

    /**
     * setChannelHighlight itself sends range-change notifications, so any visible coachmark is
     * hidden first and the matching row's rebind shows it again.
     */
    init {
        registerAdapterDataObserver(object : OnDismissObserver(){
            override fun onDismiss() {
                coachmarkCallback?.hideCoachmark()
            }
        })
    }

    /**
     * Channel rows split into two view types by isUserTopic; any MenuRow that is neither
     * ChannelPOJO nor TitlePOJO becomes the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val menuRow = items[position]) {
            is ChannelPOJO -> {
                if (menuRow.isUserTopic) TYPE_USER_TOPIC else TYPE_CHANNEL
            }
            is TitlePOJO -> TYPE_TITLE
            else -> TYPE_FOOTER
        }
    }

    /**
     * Both channel types share channel_row, and the else branch repeats the footer layout so an
     * unexpected type still gets a holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder
        viewHolder = when (viewType) {
            TYPE_TITLE -> {
                val view = inflater.inflate(R.layout.channel_title, parent, false)
                RecyclerViewHolder(view)
            }
            TYPE_CHANNEL -> {
                val view = inflater.inflate(R.layout.channel_row, parent, false)
                ChannelViewHolder(view)
            }
            TYPE_USER_TOPIC -> {
                val view = inflater.inflate(R.layout.channel_row, parent, false)
                ChannelViewHolder(view)
            }
            TYPE_FOOTER -> {
                val view = inflater.inflate(R.layout.view_hide_channels_item, parent, false)
                RecyclerViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.view_hide_channels_item, parent, false)
                RecyclerViewHolder(view)
            }
        }
        return viewHolder
    }

    /**
     * The casts rely on onCreateViewHolder's type-to-holder mapping; channel holders receive the
     * shared reorderListener.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_CHANNEL, TYPE_USER_TOPIC -> bindChannelNameView(holder as ChannelViewHolder?, position)
            TYPE_TITLE -> bindChannelTitleView(holder as RecyclerViewHolder?, position)
            TYPE_FOOTER -> bindHideChannelsHereView(holder as RecyclerViewHolder?)
        }
    }

    /**
     * User topics take their title from the short name through UserTopic instead of channel.title,
     * and only they are marked removable.
     */
    private fun bindChannelNameView(holder: ChannelViewHolder?, position: Int) {
        val channel = items[position] as ChannelPOJO
        var title = channel.title
        if (channel.isUserTopic) {
            title = UserTopic.titleFromChannelCode(channel.shortName)
        }
        holder!!.setTitle(title)
        holder.shortName = channel.shortName
        holder.setFavourite(channel.isFavourite)
        holder.setListener(reorderListener)
        holder.setRemovable(channel.isUserTopic)
        val context = holder.itemView.context
        holder.setIcon(ChannelUtility.resolveIcon(context, channel.shortName))
        handleIconThemeFilter(context, holder, channel)
        handleChannelHighlight(context, holder, channel, position)
    }

    /**
     * In the dark theme the channel's own colorFilter is ignored: favourites are tinted grey_300
     * and the rest nightColorSecondaryText. Other themes use channel.colorFilter.
     */
    private fun handleIconThemeFilter(context: Context, holder: ChannelViewHolder, channel: ChannelPOJO) {
        val colorFilter = channel.colorFilter
        val channelsIconsColor =
                if (channel.isFavourite) ResourcesCompat.getColor(context.resources, R.color.grey_300, context.theme)
                else ResourcesCompat.getColor(context.resources, R.color.nightColorSecondaryText, context.theme)

        val finalFilter =
                if (MOLThemeUtils.MolTheme.DARK == MOLThemeUtils.getActiveTheme()) channelsIconsColor
                else colorFilter
        holder.setColorFilter(finalFilter)
    }

    /**
     * The else branch matters because holders are recycled: a row that was highlighted must get
     * the default background back.
     */
    private fun handleChannelHighlight(context: Context, holder: ChannelViewHolder, channel: ChannelPOJO, position: Int) {
        val highlight = highlightText
        if (channel.shortName == highlightChannel && highlight != null) {
            val button = holder.itemView.findViewById<View>(R.id.channelFavourite)
            setPopup(button, highlight, position)
            holder.itemView.setBackgroundColor(ColorUtil.getAttrColor(context.theme, R.attr.channelHighlightBackgroundColor))
        } else {
            holder.itemView.setBackgroundColor(ColorUtil.getAttrColor(context.theme, R.attr.settingsBackgroundColor))
        }
    }

    /**
     * The title and footer layouts are expected to have a TextView as their root view; the cast
     * fails otherwise.
     */
    private fun bindChannelTitleView(holder: RecyclerViewHolder?, position: Int) {
        (holder?.itemView as TextView).text = (items[position] as TitlePOJO).title
    }

    private fun bindHideChannelsHereView(holder: RecyclerViewHolder?) {
        (holder?.itemView as TextView).setText(R.string.hide_channels_here)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Shows the help popup for the specified channel
     *
     * @param view        the view to display the popup on (the favourite button displayed)
     * @param highlight   the text to display in popup
     * @param viewPos     the adapter view position
     */
    private fun setPopup(view: View, highlight: String, viewPos: Int) {
        // Posting waits until the anchor view has been laid out; highlightChannel is checked again
        // inside because it may be cleared before the post runs.
        if (highlightChannel != null) {
            view.post {
                if (highlightChannel != null) {
                    coachmarkCallback?.showCoachmark(highlight, view)
                    // Recorded only when the popup is actually requested, so setChannelHighlight
                    // knows which single row to refresh.
                    highlightPosition = viewPos
                }
            }
        }
    }

    /**
     * Highlights the specified view (position) and shows the help popup for the channelShortName
     *
     * @param channelShortName the shortname of channel to apply the highlight to
     * @param highlightText    the text to display in popup, null for no popup
     */
    fun setChannelHighlight(channelShortName: String?, highlightText: String?) {
        highlightChannel = channelShortName
        this.highlightText = highlightText
        val position = highlightPosition
        // Clearing with a null name after a popup was shown refreshes only that row. Example:
        // popup at 4, then setChannelHighlight(null, null) calls notifyItemChanged(4) and resets
        // the position to -1. Every other call refreshes all rows so the matching one rebinds.
        if (position >= 0 && channelShortName == null) {
            notifyItemChanged(position)
            highlightPosition = -1
        } else {
            notifyItemRangeChanged(0, items.size)
        }
    }

    /**
     * May be null, in which case coachmarks are neither shown nor hidden.
     */
    fun setCoachmarkCallback(coachmarkCallback: CoachmarkCallback?) {
        this.coachmarkCallback = coachmarkCallback
    }

    /**
     * Replaces every row and redraws the whole list; highlightPosition is not adjusted to the new
     * rows.
     */
    fun setItems(items: List<MenuRow>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Helper class that finds out when the items shown by the adapter have changed
     */
    private open class OnDismissObserver : RecyclerView.AdapterDataObserver() {
        /**
         * Default does nothing; the anonymous subclass in init overrides it to hide the coachmark.
         */
        open fun onDismiss() {}
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            onDismiss()
        }

        /**
         * Overrides the payload variant, which RecyclerView calls for both notifyItemChanged and
         * notifyItemRangeChanged, so both reach onDismiss.
         */
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            onDismiss()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            onDismiss()
        }
    }

    /**
     * The values must stay distinct, since getItemViewType, onCreateViewHolder and
     * onBindViewHolder all match on them.
     */
    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_CHANNEL = 1
        const val TYPE_FOOTER = 2 // this is the hide channels here view
        const val TYPE_USER_TOPIC = 3
    }
}
