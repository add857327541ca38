/*
 * Feeds a RecyclerView with search headers, recent searches, article and video results, topic
 * lists, a did-you-mean row and an optional load-more footer. setDataProvider takes either a list
 * of Group, which generateData flattens into one SearchItem list (a header, up to maxItems items
 * and a "See more" row per group), or a ready list of SearchItem. getItemViewType returns each
 * item's type, onCreateViewHolder maps that number to a view holder subclass, and onBindViewHolder
 * passes the item and the stored listeners to that holder's bind. Expanded groups are remembered
 * by group type, so rebuilding the list keeps them open. useFooter must be set before the Group
 * list is given, because generateData reads it then.
 */
package com.lanrezo.online.presentation.search.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.R
import com.lanrezo.online.domain.channel.ChannelMapper
import com.lanrezo.online.presentation.article.pojo.ArticleData
import com.lanrezo.online.presentation.browse.ChannelToOpen
import com.lanrezo.online.presentation.exceptions.DeveloperError
import com.lanrezo.online.presentation.home.adapters.bindable.ChannelItemDataAdapter.OnCommentsClickListener
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.views.FooterView
import com.lanrezo.online.presentation.home.views.article.ArticleView
import com.lanrezo.online.presentation.rx.RxAdapterClick
import com.lanrezo.online.presentation.search.model.Group
import com.lanrezo.online.presentation.search.model.SearchItem
import com.lanrezo.online.presentation.search.views.SearchArticleView
import com.lanrezo.online.presentation.search.views.TopicChipsComposable
import com.lanrezo.online.presentation.search.views.TopicsView
import com.lanrezo.online.presentation.utils.AdapterUtils
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.presentation.video.data.VideoChannelData
import kotlin.math.min

/**
 * Also receives click and remove-click callbacks through RxAdapterClick.OnItemClickListener and
 * hands them to each holder on every bind, so replacing a callback only affects rows bound
 * afterwards.
 */
class TrendingAdapter : RecyclerView.Adapter<TrendingAdapter.BindableViewHolder<SearchItem>>(),
    RxAdapterClick.OnItemClickListener {
    /**
     * Flat list backing every position; each SearchItem's type doubles as its view type.
     */
    private val data: MutableList<SearchItem> = ArrayList()
    /**
     * Last Group list given to setDataProvider, kept so a "See more" tap can rebuild the flat list
     * from the same groups.
     */
    private var groupData: List<Group> = ArrayList()
    private var itemClickCallback: RxAdapterClick.OnItemClickCallback =
        object : RxAdapterClick.OnItemClickCallback {}
    private var itemRemoveClickCallback: RxAdapterClick.OnItemClickCallback? = null
    private var onCommentsClickListener: OnCommentsClickListener? = null
    private var useFooter = false
    /**
     * Group type mapped to true once that group is expanded; it is keyed by type, not by Group
     * instance, so a new Group object of the same type starts open.
     */
    private val groupOpenStates: HashMap<Int, Boolean> = LinkedHashMap()
    /**
     * Most recently created footer holder, kept so setShowProgress can update a footer that is
     * already on screen without a rebind.
     */
    private var footerViewHolder: FooterViewHolder? = null
    /**
     * Progress state applied to the footer on each bind, so a footer created after setShowProgress
     * still shows the right state.
     */
    private var showProgress = false
    /**
     * A null callback is replaced by an empty implementation, so bind always receives a non-null
     * listener.
     */
    override fun setItemClickListener(callback: RxAdapterClick.OnItemClickCallback?) {
        itemClickCallback = callback ?: (object : RxAdapterClick.OnItemClickCallback {})
    }

    override fun setItemRemoveClickListener(callback: RxAdapterClick.OnItemClickCallback) {
        itemRemoveClickCallback = callback
    }

    fun setOnCommentsClickListener(onCommentsClickListener: OnCommentsClickListener?) {
        this.onCommentsClickListener = onCommentsClickListener
    }

    fun getItem(index: Int): SearchItem {
        return data[index]
    }
    
    /**
     * Position must be below data.size, since getItem indexes the list directly.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    /**
     * Several view types share a holder: 0 and 1 both use the plain header layout, while 12 uses
     * the same HeaderViewHolder with a different layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<SearchItem> {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0, 1 -> {
                HeaderViewHolder(inflater.inflate(
                    R.layout.view_search_header,
                    parent,
                    false
                ))
            }
            2 -> {
                RecentViewHolder(inflater.inflate(
                    R.layout.view_search_recent,
                    parent,
                    false
                ))
            }
            3 -> {
                ExpandViewHolder(inflater.inflate(
                    R.layout.view_search_expand_see_more,
                    parent,
                    false
                ))
            }
            // Types 4, 5, 6, 9 and 13 all become the same small article row built in code rather
            // than inflated.
            4,
            5,
            6,
            9,
            13 -> {
                ArticleViewHolder( SearchArticleView(
                    parent.context,
                    R.layout.view_item_channel_small
                ))
            }
            7 -> {
                TopicsViewHolder(
                    inflater.inflate(
                        R.layout.view_search_topics_result,
                        parent,
                        false
                    )
                )
            }
            8 -> {
                DidYouMeanViewHolder(
                    inflater.inflate(
                        R.layout.view_search_did_you_mean,
                        parent,
                        false
                    )
                )
            }
            // The holder is stored before being returned so setShowProgress can reach it later.
            10 -> {
                footerViewHolder = FooterViewHolder(FooterView(
                    parent.context,
                    R.string.load_more_label_results
                ))
                footerViewHolder!!
            }
            11 -> {
                RecentGroupViewHolder(inflater.inflate(
                    R.layout.view_search_header_recent_delete,
                    parent,
                    false
                ))
            }
            12 -> {
                HeaderViewHolder(inflater.inflate(
                    R.layout.view_search_puff_header,
                    parent,
                    false
                ))
            }
            14 -> {
                TopicChipsViewHolder(
                    ComposeView(parent.context)
                )
            }
            else -> null!!
        }
    }

    /**
     * Remove callbacks and footer progress are applied after bind, and only to the holder types
     * that use them.
     */
    override fun onBindViewHolder(viewHolder: BindableViewHolder<SearchItem>, position: Int) {
        viewHolder.bind(getItem(position), itemClickCallback, onCommentsClickListener)
        if (viewHolder is RecentViewHolder) {
            viewHolder.setItemRemoveClickCallback(itemRemoveClickCallback)
        } else if (viewHolder is RecentGroupViewHolder) {
            viewHolder.setItemRemoveClickCallback(itemRemoveClickCallback)
        } else if (viewHolder is FooterViewHolder) {
            viewHolder.showProgress(showProgress)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun useFooter(useFooter: Boolean) {
        this.useFooter = useFooter
    }

    /**
     * Saves the flag for future binds and pushes it to the existing footer at once.
     */
    fun setShowProgress(showProgress: Boolean) {
        this.showProgress = showProgress
        footerViewHolder?.showProgress(showProgress)
    }

    /**
     * The first element decides how the whole list is treated. A Group list rebuilds everything
     * and calls notifyDataSetChanged; a SearchItem list is handed to AdapterUtils.notifyChanges
     * with the current data; an empty list clears the rows.
     */
    fun setDataProvider(data: List<*>) {
        if (data.isEmpty()) {
            this.data.clear()
            notifyDataSetChanged()
        } else {
            val element = data[0]
            if (element is Group) {
                this.data.clear()
                // The unchecked cast trusts that all elements are Group because the first one is.
                groupData = data as List<Group>
                generateData(data)
                notifyDataSetChanged()
            } else if (element is SearchItem) {
                AdapterUtils.notifyChanges(this, this.data, data as List<SearchItem>)
            } else {
                throw DeveloperError("List can only be of Type Group.class or SearchItem.class")
            }
        }
    }

    /**
     * Expects the footer to be the last row, so new results land just above it, e.g. with 6 rows
     * the items are inserted from index 5.
     */
    fun appendSearchResults(data: List<SearchItem>) {
        // Inserts before the last item (the footer)
        val index = this.data.size - 1
        this.data.addAll(index, data)
        notifyItemRangeInserted(index, data.size)
    }

    /**
     * Builds rows in group order. For each group it adds a header carrying the group as data, then
     * the visible items, then a "See more" row (type 3) when items remain hidden, and finally one
     * footer row (type 10) if useFooter is set.
     */
    private fun generateData(data: List<Group>) {
        this.data.clear()
        for (group in data) {
            val actionLabel = group.actionLabel
            val headerType = group.headerType
            val header = SearchItem(group.title, headerType)
            header.actionLabel = actionLabel
            // Only the recent-searches group header (type 11) can be edited
            header.isEditable = headerType == 11
            header.data = group
            this.data.add(header)
            val items = group.items
            // A group holding exactly one item more than maxItems is marked open, so all items
            // show instead of a "See more" row that would reveal only one. With maxItems 3 and 4
            // items, all 4 rows are added.
            if (group.isExpandable && group.items.size - 1 == group.maxItems) {
                group.isOpened = true
            }
            // A closed expandable group shows at most maxItems items. With maxItems 3 and 5 items
            // this gives 3; an open or non-expandable group shows all.
            val groupArticleSize = if (group.isExpandable && !isGroupOpen(group)) {
                min(group.maxItems.toDouble(), items.size.toDouble()).toInt()
            } else {
                items.size
            }
            for (i in 0 until groupArticleSize) {
                var item: SearchItem = items[i]
                this.data.add(item)
            }
            // The "See more" row appears only while the group is closed and has more items than it
            // shows. In the 5-item, maxItems 3 case it is added after the third item.
            if (group.isExpandable && !isGroupOpen(group) && group.items.size > group.maxItems) {
                val expandItem = SearchItem("See more", 3)
                expandItem.data = group
                this.data.add(expandItem)
            }
        }
        if (useFooter) {
            this.data.add(SearchItem("", 10))
        }
    }

    /**
     * Sets both the Group flag and the type-keyed map, so the open state survives even if the
     * Group objects are later replaced.
     */
    private fun openGroup(group: Group) {
        group.isOpened = true
        groupOpenStates[group.type] = true
    }

    /**
     * True if either the Group's own flag or the remembered state for its type says open.
     */
    private fun isGroupOpen(group: Group): Boolean {
        return group.isOpened || groupOpenStates.containsKey(group.type) && groupOpenStates[group.type]!!
    }

    /**
     * Common base letting onBindViewHolder call bind on any holder with the same three arguments.
     */
    abstract class BindableViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(
            data: T,
            listener: RxAdapterClick.OnItemClickCallback,
            onCommentsClickListener: OnCommentsClickListener?
        )
    }

    /**
     * Used for view types 0, 1 and 12; its background takes the color of the Group attached to the
     * header.
     */
    private class HeaderViewHolder (view: View) : BindableViewHolder<SearchItem>(view) {
        private val mTvLabel: TextView = view.findViewById(R.id.tv_label)
        private val mTvRecentEdit: TextView? = view.findViewById(R.id.tv_recent_search_edit)
        override fun bind(
            data: SearchItem,
            listener: RxAdapterClick.OnItemClickCallback,
            onCommentsClickListener: OnCommentsClickListener?
        ) {
            if (!TextUtils.isEmpty(data.label)) {
                mTvLabel.text = data.label
                mTvLabel.visibility = View.VISIBLE
            } else {
                mTvLabel.visibility = View.GONE
            }
            if (data.data is Group) {
                itemView.setBackgroundColor((data.data as Group).color)
            }
            // findViewById returns null when the inflated layout lacks the edit view, so binding
            // stops after the label and background.
            if (mTvRecentEdit == null) {
                return
            }
            val actionLabel = data.actionLabel
            if (!TextUtils.isEmpty(actionLabel)) {
                mTvRecentEdit.text = actionLabel
                mTvRecentEdit.visibility = View.VISIBLE
                // The action label row reports the header item itself to the normal click
                // callback.
                mTvRecentEdit.setOnClickListener { listener.onClick(data) }
            } else {
                mTvRecentEdit.visibility = View.GONE
                mTvRecentEdit.setOnClickListener(null)
            }
        }

    }

    /**
     * Inner so a tap can reach the adapter's group state and notify methods.
     */
    private inner class ExpandViewHolder(view: View) : BindableViewHolder<SearchItem>(view) {
        private val mTvLabel: TextView = view.findViewById(R.id.tv_label)

        override fun bind(
            data: SearchItem,
            listener: RxAdapterClick.OnItemClickCallback,
            onCommentsClickListener: OnCommentsClickListener?
        ) {
            // On tap the group is opened and the whole flat list rebuilt, then the "See more" row
            // is reported removed and the hidden items inserted at its position. With 5 items and
            // maxItems 3, one row is removed and 2 are inserted.
            itemView.setOnClickListener {
                val group = data.data as Group
                openGroup(group)
                generateData(groupData)
                // Position is read when the tap happens, not when bound, so earlier insertions or
                // removals do not shift it.
                val position = adapterPosition
                notifyItemRemoved(position)
                notifyItemRangeInserted(position, group.items.size - group.maxItems)
            }
            mTvLabel.text = data.label
        }
    }

    /**
     * The view passed in must be a SearchArticleView, as created in onCreateViewHolder, or the
     * cast fails.
     */
    private class ArticleViewHolder(view: View) : BindableViewHolder<SearchItem>(view) {
        private val searchArticleView: SearchArticleView

        init {
            searchArticleView = view as SearchArticleView
        }

        override fun bind(
            data: SearchItem,
            listener: RxAdapterClick.OnItemClickCallback,
            onCommentsClickListener: OnCommentsClickListener?
        ) {
            itemView.setOnClickListener {
                listener.onClick(data) }
            bind(
                data,
                onCommentsClickListener
            )
        }

        /**
         * Layout params are reset on every bind so the row fills the list width. Only ArticleData
         * and VideoChannelData are rendered; any other data leaves the view showing whatever it
         * was last bound with.
         */
        fun bind(searchItem: SearchItem, commentsClickListener: OnCommentsClickListener?) {
            searchArticleView.setLayoutParams(ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
            val data = searchItem.data
            // Article data is mapped to ChannelItemData for the view, but its thumbnail URL is
            // taken from the source ArticleData.
            if (data is ArticleData) {
                val channelItemData: ArticleData = data
                val articleItem: ChannelItemData = ChannelMapper.toChannelItem(channelItemData)
                (searchArticleView as ArticleView).setChannelItemData(articleItem)
                val imageThumbnail = channelItemData.imageThumbnail
                if (imageThumbnail != null) {
                    searchArticleView.loadImage(imageThumbnail.url)
                }
                searchArticleView.onCommentClickListener = {
                    if (commentsClickListener != null) {
                        commentsClickListener.onCommentsClick(articleItem)
                    }
                }
            }
            // For video data the thumbnail comes from the mapped ChannelItemData instead.
            if (data is VideoChannelData) {
                val channelItemData: VideoChannelData = data
                val articleItem: ChannelItemData = ChannelMapper.toChannelItem(channelItemData)
                (searchArticleView as ArticleView).setChannelItemData(articleItem)
                val imageThumb = articleItem.imageThumb
                if (imageThumb != null) {
                    searchArticleView.loadImage(imageThumb.url)
                }
                searchArticleView.onCommentClickListener = {
                    if (commentsClickListener != null) {
                        commentsClickListener.onCommentsClick(articleItem)
                    }
                }
            }
        }
    }

    /**
     * Recent search row; the whole row reports through the normal click callback, and the remove
     * icon appears only for editable items.
     */
    private class RecentViewHolder (view: View) : BindableViewHolder<SearchItem>(view) {
        private val mTvLabel: TextView = view.findViewById(R.id.tv_label)
        private val mIcon: ImageView = view.findViewById(android.R.id.icon)
        private val mRemove: ImageView = view.findViewById(R.id.iv_remove_search)
        private var mItemRemoveClickCallback: RxAdapterClick.OnItemClickCallback? = null

        fun setItemRemoveClickCallback(callback: RxAdapterClick.OnItemClickCallback?) {
            mItemRemoveClickCallback = callback
        }

        override fun bind(
            data: SearchItem,
            listener: RxAdapterClick.OnItemClickCallback,
            onCommentsClickListener: OnCommentsClickListener?
        ) {
            itemView.setOnClickListener { listener.onClick(data) }
            mTvLabel.text = data.label
            if (data.isEditable) {
                mRemove.visibility = View.VISIBLE
                mRemove.setOnClickListener {
                    // A tap on remove expects setItemRemoveClickListener to have been called,
                    // since the callback is force-unwrapped.
                    mItemRemoveClickCallback!!.onRemoveClick(
                        data
                    )
                }
            } else {
                mRemove.visibility = View.GONE
                mRemove.setOnClickListener(null)
            }
        }
    }

    /**
     * Used for view type 11; unlike RecentViewHolder the row itself has no click listener, only
     * the remove icon does.
     */
    private class RecentGroupViewHolder (view: View) : BindableViewHolder<SearchItem>(view) {
        private val mTvLabel: TextView = view.findViewById(R.id.tv_label)
        private val mIcon: ImageView = view.findViewById(android.R.id.icon)
        private val mRemove: ImageView = view.findViewById(R.id.iv_remove_search)
        private var mItemRemoveClickCallback: RxAdapterClick.OnItemClickCallback? = null

        fun setItemRemoveClickCallback(callback: RxAdapterClick.OnItemClickCallback?) {
            mItemRemoveClickCallback = callback
        }

        override fun bind(
            data: SearchItem,
            listener: RxAdapterClick.OnItemClickCallback,
            onCommentsClickListener: OnCommentsClickListener?
        ) {
            mTvLabel.text = data.label
            if (data.isEditable) {
                mRemove.visibility = View.VISIBLE
                mRemove.setOnClickListener {
                    mItemRemoveClickCallback!!.onRemoveClick(
                        data
                    )
                }
            }
        }
    }

    /**
     * Wraps the load-more FooterView; the view must be a FooterView for showProgress to work.
     */
    private class FooterViewHolder(view: View) : BindableViewHolder<SearchItem>(view) {
        override fun bind(
            data: SearchItem,
            listener: RxAdapterClick.OnItemClickCallback,
            onCommentsClickListener: OnCommentsClickListener?
        ) {
            var layoutParams = itemView.layoutParams as? ViewGroup.MarginLayoutParams
            if (layoutParams == null) {
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            val resources = itemView.context.resources
            // Uses the channel item margin dimensions, with the top dimension reused for the
            // bottom margin.
            layoutParams.setMargins(
                resources.getDimensionPixelSize(R.dimen.item_channel_margins_left),
                resources.getDimensionPixelSize(R.dimen.item_channel_margins_top),
                resources.getDimensionPixelSize(R.dimen.item_channel_margins_right),
                resources.getDimensionPixelSize(R.dimen.item_channel_margins_top)
            )
            itemView.layoutParams = layoutParams
        }

        /**
         * Called both from onBindViewHolder and directly from setShowProgress on the stored
         * holder.
         */
        fun showProgress(showProgress: Boolean) {
            (itemView as FooterView).showProgress(showProgress)
        }

    }

    /**
     * Only the suggested value is set from the item; the label view keeps its layout text.
     */
    private class DidYouMeanViewHolder(view: View) : BindableViewHolder<SearchItem>(view) {
        private val mTvLabel: TextView
        private val mTvValue: TextView

        init {
            mTvLabel = view.findViewById(R.id.tv_label)
            mTvValue = view.findViewById(R.id.tv_value)
        }

        override fun bind(
            data: SearchItem,
            listener: RxAdapterClick.OnItemClickCallback,
            onCommentsClickListener: OnCommentsClickListener?
        ) {
            itemView.setOnClickListener { listener.onClick(data) }
            mTvValue.text = data.label
        }

    }

    /**
     * Expects the item's data to be a TopicsView.State.
     */
    private class TopicsViewHolder(view: View) : BindableViewHolder<SearchItem>(view) {
        private val mTopicsView: TopicsView

        init {
            mTopicsView = view.findViewById(R.id.topic_view)
        }

        override fun bind(
            data: SearchItem,
            listener: RxAdapterClick.OnItemClickCallback,
            onCommentsClickListener: OnCommentsClickListener?
        ) {
            val state = data.data as TopicsView.State
            // The view is cleared before the new state is set, so a recycled row does not keep the
            // previous topics.
            mTopicsView.clear()
            mTopicsView.setState(state)
            mTopicsView.setOnItemClickListener(listener)
        }

    }

    /**
     * Compose version of the topics row, built on the same TopicsView.State data.
     */
    private class TopicChipsViewHolder(view: View) : BindableViewHolder<SearchItem>(view) {
        override fun bind(
            data: SearchItem,
            listener: RxAdapterClick.OnItemClickCallback,
            onCommentsClickListener: OnCommentsClickListener?
        ) {
            val state = data.data as TopicsView.State
            val composeView = itemView as ComposeView
            composeView.setContent {
                val topics = state.topics
                // The click lambda is remembered per state and listener, so recomposition reuses
                // it until either changes. Each tap reports a new type 7 item whose label is the
                // channel path and whose data is a copy of the state.
                val onItemClick = remember(state, listener) {
                    { channel: ChannelToOpen ->
                        val item = SearchItem(
                            channel.path,
                            7,
                        )
                        item.data = state.copy()
                        listener.onClick(item)
                    }
                }

                TopicChipsComposable(
                    topics,
                    onItemClick
                )
            }
        }
    }
}
