/*
 * Shows a titled grid of topics in a RecyclerView, with a control that switches between a
 * collapsed and an expanded layout and a favourite button on each editable topic. A presenter is
 * attached and detached along with the window. The view gives it its inputs as observables: clicks
 * on the expand label, and relays that the view holders push favourite toggles and topic opens
 * into. Through `render`, part of the presenter's view contract, the view sets the column count
 * and the list the adapter shows. The column counts come from the width measured in `onMeasure`.
 * The adapter diffs each new list, and when only a topic's flags change it passes the new item as
 * a payload so the holder updates in place.
 */
package com.lanrezo.online.presentation.home.views.topicgrid

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest

import com.lanrezo.online.R
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.domain.utils.ImageLoaderCompat
import com.lanrezo.online.presentation.home.views.topicgrid.data.Topic
import com.lanrezo.online.presentation.home.views.topicgrid.data.TopicGridData
import com.lanrezo.online.presentation.home.views.topicgrid.state.TopicViewState
import com.lanrezo.online.presentation.utils.ContextUtil
import com.lanrezo.online.presentation.utils.ScreenRouterImpl
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.presentation.views.GridSpacingItemDecoration
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

import java.util.LinkedList

import kotlin.math.max
import kotlin.math.min

/**
 * Builds itself in code from `view_topic_grid`, so it works the same from XML or from a
 * constructor with only a Context.
 */
class TopicGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), TopicGridPresenter.ViewContract {

    /**
     * Adds spacing between grid columns, using the `grid_6` dimension as the offset.
     */
    private val mItemSpacing: RecyclerView.ItemDecoration =
            GridSpacingItemDecoration.columnSpacing(resources.getDimensionPixelOffset(R.dimen.grid_6), false)
    /**
     * Carries favourite clicks from any view holder to the presenter; a PublishRelay never
     * terminates and delivers only to subscribers present at the time.
     */
    private val mTopicToggleRelay = PublishRelay.create<TopicItem>()
    private val mTopicOpenRelay = PublishRelay.create<Topic>()
    /**
     * These default counts apply only until the first `onMeasure` replaces them with counts
     * derived from the width.
     */
    private var mColumnsCollapsed = 3
    private var mColumnsExpanded = 2

    private lateinit var mTitle: TextView
    private lateinit var mSubtitle: TextView
    private lateinit var mTvExpand: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: TopicAdapter
    private lateinit var mLayoutManager: GridLayoutManager

    private val mPresenter: TopicGridPresenter
    private val mSettingsStore: SettingsStore

    /**
     * Inflation must come first, because `bindViews` and `configRecyclerView` look up children of
     * the inflated layout.
     */
    init {
        inflate(context, R.layout.view_topic_grid, this)
        bindViews()
        configRecyclerView()

        val dependencyResolver = DependencyResolverImpl.getInstance()
        mSettingsStore = dependencyResolver.settingStore
        // The router is built from the Activity found through this view's context.
        mPresenter = TopicGridPresenter.create(dependencyResolver, mSettingsStore, ScreenRouterImpl(ContextUtil.getActivity(context)))
    }

    /**
     * Ties the presenter to the window lifetime so it stops receiving intents once the view is
     * detached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mPresenter.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mPresenter.detachView()
    }

    override fun expandIntent(): Observable<Any> {
        return RxView.clicks(mTvExpand)
    }

    override fun toggleFavouriteIntent(): Observable<TopicItem> {
        return mTopicToggleRelay
    }

    override fun openTopicIntent(): Observable<Topic> {
        return mTopicOpenRelay
    }

    /**
     * Collapsed mode caps the list at two rows. With 3 collapsed columns and 10 items, the adapter
     * gets the first 6.
     */
    override fun render(state: TopicViewState) {
        val expectedColumns = if (state.isExpanded) mColumnsExpanded else mColumnsCollapsed

        val items = state.displayItems

        // The span never exceeds the item count and never drops below 1. For example, 1 item with
        // 2 expanded columns gives a span of 1, and 0 items also gives 1, since GridLayoutManager
        // rejects a span below 1.
        mLayoutManager.spanCount = max(1, min(expectedColumns, items.size))
        // When collapsed, only the first two rows are shown
        mAdapter.setData(if (state.isExpanded) items else items.subList(0, min(items.size, 2 * mColumnsCollapsed)))
        // The label names the action the next click performs, not the current mode.
        mTvExpand.setText(if (state.isExpanded) R.string.topic_grid_hide_all else R.string.topic_grid_view_all)
    }

    private fun bindViews() {
        mTitle = findViewById(R.id.tvTitle)
        mSubtitle = findViewById(R.id.tvSubtitle)
        mTvExpand = findViewById(R.id.tvExpand)
    }

    private fun configRecyclerView() {
        mRecyclerView = findViewById(R.id.recyclerView)
        mLayoutManager = GridLayoutManager(context, 3)
        mRecyclerView.addItemDecoration(mItemSpacing)
        mRecyclerView.layoutManager = mLayoutManager
        mAdapter = createAdapter()
        mRecyclerView.adapter = mAdapter
    }

    private fun createAdapter(): TopicAdapter {
        return TopicAdapter(mTopicToggleRelay, mTopicOpenRelay)
    }

    /**
     * The channel colour is read from settings for the given channel before the data goes to the
     * presenter. The adapter only stores the colour, so holders pick it up the next time they are
     * bound.
     */
    fun setData(topicGridData: TopicGridData) {
        val channelColour = mSettingsStore.getChannelSettings(topicGridData.channel).channelColour
        mAdapter.setChannelColor(channelColour)
        mTitle.setTextColor(channelColour)
        mTitle.text = topicGridData.title
        mSubtitle.text = topicGridData.subtitle

        mPresenter.setTopicGridData(topicGridData)
    }

    /**
     * Column counts use integer division of the measured width by a minimum item width. A width of
     * 1080 px with a 300 px minimum gives 3. A width below the minimum gives 0, which `render`
     * turns into an empty collapsed list with span 1. Changing the counts here does not re-render;
     * they are used on the next `render`.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val actualWidth = measuredWidth

        val resources = resources
        mColumnsCollapsed = actualWidth / resources.getDimensionPixelSize(R.dimen.item_topic_min_width_collapsed)
        mColumnsExpanded = actualWidth / resources.getDimensionPixelSize(R.dimen.item_topic_min_width_expanded)
    }

    /**
     * Keeps the last bound item, colour and relays so that `update` can refresh just the favourite
     * state without a full rebind.
     */
    private class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val mIcon: ImageView = itemView.findViewById(R.id.imTopic)
        private val mFavoriteButton: ImageButton = itemView.findViewById(R.id.chTopicFavourite)
        private val mTitle: TextView = itemView.findViewById(R.id.tvTopic)
        private var mTopic: TopicItem? = null
        private lateinit var mTopicToggleRelay: PublishRelay<TopicItem>
        private lateinit var mTopicOpenRelay: PublishRelay<Topic>
        private var mChannelColor: Int = 0

        fun bind(@ColorInt channelColor: Int, topic: TopicItem, topicToggleRelay: PublishRelay<TopicItem>, topicOpenRelay: PublishRelay<Topic>) {
            val context = itemView.context.applicationContext
            mChannelColor = channelColor
            mTopic = topic
            mTopicToggleRelay = topicToggleRelay
            mTopicOpenRelay = topicOpenRelay

            // Only editable topics show the favourite button.
            mFavoriteButton.visibility = if (topic.mEditable) View.VISIBLE else View.GONE
            setFavourite(topic.isFavourite)

            mTitle.text = topic.topic.title

            // Loads a non-empty icon with Coil. Otherwise it clears any earlier load on this
            // recycled view and hides the icon, so a stale image does not reappear.
            if (!TextUtils.isEmpty(topic.topic.icon)) {
                mIcon.visibility = View.VISIBLE
                val imagePath = topic.topic.icon
                val imageRequest = ImageRequest.Builder(mIcon.context)
                        .data(imagePath)
                        .target(mIcon)
                        .build()
                Coil.imageLoader(mIcon.context).enqueue(imageRequest)
            } else {
                ImageLoaderCompat.clearSafely(context, mIcon)
                mIcon.visibility = View.GONE
            }

            // A click emits the underlying Topic, not the TopicItem wrapper.
            itemView.setOnClickListener { mTopicOpenRelay.accept(topic.topic) }
        }

        /**
         * A full rebind is needed when there is no earlier item or editability changed, since
         * editability decides whether the favourite button is visible. Otherwise only the
         * favourite tint is refreshed.
         */
        fun update(topicItem: TopicItem) {
            if (mTopic == null || mTopic!!.mEditable != topicItem.mEditable) {
                bind(mChannelColor, topicItem, mTopicToggleRelay, mTopicOpenRelay)
            } else {
                mTopic = topicItem
                setFavourite(topicItem.isFavourite)
            }
        }

        /**
         * A favourite topic is tinted with the channel colour, and a null tint removes the tint.
         * The click listener captures `favourite`, so each click flips the local tint at once,
         * installs a listener for the opposite state, and then emits the stored item.
         */
        private fun setFavourite(favourite: Boolean) {
            mFavoriteButton.backgroundTintList = if (favourite) ColorStateList.valueOf(mChannelColor) else null
            mFavoriteButton.setOnClickListener {
                setFavourite(!favourite)
                mTopicToggleRelay.accept(mTopic!!)
            }
        }
    }

    /**
     * Holders receive the same two relays that the outer view exposes as intents, so their clicks
     * reach the presenter.
     */
    private class TopicAdapter(private val mTopicToggleRelay: PublishRelay<TopicItem>,
                               private val mTopicOpenRelay: PublishRelay<Topic>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var mItems: List<TopicItem> = LinkedList()
        /**
         * Blue is used only until `setChannelColor` is called.
         */
        private var mChannelColor = Color.BLUE

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_topic_grid, parent, false)

            return TopicViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as TopicViewHolder).bind(mChannelColor, mItems[position], mTopicToggleRelay, mTopicOpenRelay)
        }

        /**
         * Payloads come from `getChangePayload` as the new TopicItem; only the first is used. An
         * empty list falls back to a full bind.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
            if (!payloads.isEmpty()) {
                (holder as TopicViewHolder).update(payloads[0] as TopicItem)
            } else {
                onBindViewHolder(holder, position)
            }
        }

        override fun getItemCount(): Int {
            return mItems.size
        }

        /**
         * A null list is ignored. The diff is computed on the calling thread with move detection
         * on, and the old list is captured before `mItems` is replaced so the callback can compare
         * both.
         */
        fun setData(topics: List<TopicItem>?) {
            if (topics == null) {
                return
            }
            val oldItems = mItems
            mItems = topics
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return oldItems.size
                }

                override fun getNewListSize(): Int {
                    return mItems.size
                }

                // Identity uses TopicItem equality, which compares only the topic, so a topic
                // whose flags changed still counts as the same item.
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return oldItems[oldItemPosition] == mItems[newItemPosition]
                }

                // Contents also compare editability and favourite state, because equality alone
                // ignores them.
                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldItem = oldItems[oldItemPosition]
                    val newItem = mItems[newItemPosition]
                    return oldItem == newItem && oldItem.mEditable == newItem.mEditable && oldItem.isFavourite == newItem.isFavourite
                }

                // Returning the new item makes DiffUtil call the payload bind, which routes to
                // `update` instead of a full rebind.
                override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                    val oldItem = oldItems[oldItemPosition]
                    val newItem = mItems[newItemPosition]
                    return if (oldItem == newItem) newItem else null
                }
            }, true).dispatchUpdatesTo(this)
        }

        /**
         * Only stores the colour and does not notify the adapter.
         */
        fun setChannelColor(channelColor: Int) {
            mChannelColor = channelColor
        }

    }

    /**
     * Wraps a Topic with display flags. The flags are fixed after `build`, so changes arrive as
     * new instances.
     */
    class TopicItem(builder: Builder) {
        val topic: Topic = builder.mTopic
        val isFavourite: Boolean = builder.mFavourite
        val mEditable: Boolean = builder.mEditable

        /**
         * Both flags default to false unless their setters are called before `build`.
         */
        class Builder(val mTopic: Topic) {
            var mEditable: Boolean = false
            var mFavourite: Boolean = false

            fun setEditable(editable: Boolean): Builder {
                this.mEditable = editable
                return this
            }

            fun setFavourite(favourite: Boolean): Builder {
                this.mFavourite = favourite
                return this
            }

            fun build(): TopicItem {
                return TopicItem(this)
            }
        }

        /**
         * Only the wrapped topic decides equality; two items that differ only in `isFavourite` or
         * `mEditable` are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            val that = other as TopicItem?

            return if (topic != that!!.topic) false else true

        }

        /**
         * Hashes only the topic, which keeps it consistent with `equals`.
         */
        override fun hashCode(): Int {
            return topic.hashCode()
        }
    }
}
