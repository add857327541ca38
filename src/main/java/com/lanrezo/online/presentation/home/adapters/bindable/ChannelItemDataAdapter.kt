package com.lanrezo.online.presentation.home.adapters.bindable

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lanrezo.online.R
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.BindableChannelItem
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.AdvertViewHolder
import com.lanrezo.online.presentation.home.ads.ChannelAdsDelegate
import com.lanrezo.online.presentation.home.generics.ChannelAdapter
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.views.FooterView
import com.lanrezo.online.presentation.home.views.article.ArticleView
import com.lanrezo.online.presentation.video.data.VideoChannelData

/**
 * Base class for channel adapters adding support for [ChannelItemData]
 * rendering, adverts rendering, layout manager by [setLayoutManagerCallback]
 * invocation.<br></br><br></br>
 * This adapter can be used for directly rendering channel items with
 * optionally added adverts, which are handled by [ChannelAdsDelegate].
 */
open class ChannelItemDataAdapter : ChannelAdapter<ChannelItemInterface>, ChannelCallbacks {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ChannelType

    /**
     * Created on first access and bound to this adapter for its whole life.
     */
    override val adsDelegate: ChannelAdsDelegate by lazy {
        ChannelAdsDelegate(this)
    }
    private var column: List<Int> = emptyList()
    private var numCols: Int
    override var articleClickListener: OnArticleClickListener? = null
    override var articleTouchListener: View.OnTouchListener? = null
    override var commentsClickListener: OnCommentsClickListener? = null
    override var videoClickListener: VideoChannelClickListener? = null
    override var justPicsClickListener: JustPicsClickListener? = null
    private lateinit var mChannelSettings: ChannelSettings

    override var isAutoPlayVideosEnabled: Boolean = true

    /**
     * Returns whether article gestures enabled;
     */
    override var isArticleGesturesEnabled: Boolean = true

    /**
     * Configures [ChannelItemData] adapter.
     *
     * @param context                 Passed to superclass.
     * @param useHeader               Whether the adapter uses a header.
     * @param layoutManagerCallback   Callback returning the layout manager, if any.
     */
    constructor(
        context: Context,
        useHeader: Boolean,
        layoutManagerCallback: (() -> RecyclerView.LayoutManager)? = null
    ) : super(context) {
        mUseHeader = useHeader
        // The column count starts at 1.
        numCols = 1
        mLayoutManagerCallback = layoutManagerCallback
    }

    /**
     * Notifies corresponding view holder ad item has been updated
     *
     * @param position notifies updated ad position
     */
    override fun notifyAdItemChanged(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * Sets layout manager callback to obtain layout manager from it.
     *
     * @param layoutManagerCallback callback which should return a
     * [RecyclerView.LayoutManager] instance.
     */
    override fun setLayoutManagerCallback(layoutManagerCallback: () -> RecyclerView.LayoutManager?) {
        mLayoutManagerCallback = layoutManagerCallback
    }

    override fun getItemViewType(position: Int): Int {
        return if (isFooter(position)) {
            ChannelItemData.ChannelItemLayout.FOOTER.ordinal
        } else {
            (getItem(position) as ChannelItemInterface).layout.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is always a ChannelItemLayout ordinal from getItemViewType, including
        // FOOTER, so indexing values() maps it back to the same layout.
        val layout = ChannelItemData.ChannelItemLayout.values()[viewType]
        val view = layout.createView(parent)
        val viewHolder = layout.createViewHolder(view)
        // In single-choice mode the foreground is removed from article views, so the selected
        // state set in onBindViewHolder is what marks the chosen item.
        if (mSingleChoice && view is ArticleView) {
            view.setForeground(null)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isFooter(position)) {
            bindFooterView(holder, mShowProgress)
            return
        }
        val item = getItem(position)
        val cii = item as ChannelItemInterface
        val viewHolder = holder as BindableChannelItem
        viewHolder.bind(cii, this)
        if (mSingleChoice) {
            // Selection is reapplied on every bind because a recycled holder may still show
            // another position's selected state.
            holder.itemView.isSelected = position == selectedItemPosition
        }
        val layoutParams =
            holder.itemView.layoutParams ?: layoutManager?.generateDefaultLayoutParams()
        // This cast needs existing layout params or a layout manager from the callback. If both
        // are null, it throws.
        val rlp = layoutParams as RecyclerView.LayoutParams
        if (rlp is StaggeredGridLayoutManager.LayoutParams) {
            rlp.isFullSpan = cii.layout.fullSpan()
        }
        // set full width
        rlp.width = RecyclerView.LayoutParams.MATCH_PARENT
        holder.itemView.layoutParams = rlp
        // The last data row gets the footer margin only when there is no footer row to carry it.
        if (!mUseFooter && position == count - 1) {
            rlp.bottomMargin = footerMargin
        } else {
            rlp.bottomMargin = 0
        }
    }

    private fun bindFooterView(
        holder: RecyclerView.ViewHolder,
        showProgress: Boolean
    ) {
        val layoutParams =
            holder.itemView.layoutParams ?: layoutManager?.generateDefaultLayoutParams()
        val rlp = layoutParams as RecyclerView.LayoutParams
        rlp.width = RecyclerView.LayoutParams.MATCH_PARENT
        val footerView = holder.itemView as FooterView
        footerView.showProgress(showProgress)
        val res = footerView.context.resources
        // Footer margins are spacing_medium on both sides, spacing_small on top and footerMargin
        // at the bottom.
        rlp.setMargins(
            res.getDimensionPixelSize(ITEM_CHANNEL_MARGINS_LEFT),
            res.getDimensionPixelSize(SPACING_SMALL),
            res.getDimensionPixelSize(ITEM_CHANNEL_MARGINS_RIGHT),
            footerMargin
        )
        footerView.layoutParams = rlp
        setFullSpan(rlp)
    }

    override fun setDataProvider(newData: List<ChannelItemInterface>) {
        val columns = ArrayList<Int>()
        var lastFullSpanIndex = -1
        for (i in newData.indices) {
            val cii = newData[i]
            if (cii.layout.fullSpanInCompactTablet()) {
                columns.add(0)
                lastFullSpanIndex = i
            } else {
                // Column per item: 0 for items that span the full width on a compact tablet,
                // otherwise alternating 1 and 2, restarting at 1 after each full-span item. With
                // lastFullSpanIndex = -1, index 0 gives 1 + (2 % 2) = 1 and index 1 gives 2. After
                // a full-span item at 3, index 4 gives 1 + (2 % 2) = 1 again. An empty list leaves
                // the column list empty.
                columns.add(1 + (i - lastFullSpanIndex + 1) % 2)
            }
        }
        // The column list is replaced before the new data is handed to the superclass, and ads are
        // checked only after both, so the ad check sees the new data.
        column = columns
        super.setDataProvider(newData)
        adsDelegate.checkAndLoadAds()
    }

    /**
     * Clears the data and destroys the loaded adverts
     */
    override fun clearDataProvider() {
        super.clearDataProvider()
        // Loaded adverts are destroyed after the data is cleared, so the cleared data set no
        // longer holds them.
        adsDelegate.destroy()
    }

    /**
     * Sets whether adverts should be loaded, then checks for ads and loads them if needed
     * @param shouldLoadAds [Boolean] true if adverts should loaded false in other case
     */
    override fun setLoadAds(shouldLoadAds: Boolean) {
        super.setLoadAds(shouldLoadAds)
        // Ads are checked again right after the flag changes, so the new setting takes effect
        // without waiting for new data.
        adsDelegate.checkAndLoadAds()
    }

    /**
     * Returns [RecyclerView.LayoutManager] instance fetched from callback.
     */
    protected val layoutManager: RecyclerView.LayoutManager?
        get() = mLayoutManagerCallback?.invoke()

    /**
     * Throws if setChannelSettings has not been called first, because the property is lateinit.
     */
    override val channelSettings: ChannelSettings
        get() = mChannelSettings

    fun setChannelSettings(channelSettings: ChannelSettings) {
        mChannelSettings = channelSettings
    }

    fun setAutoPlayVideos(autoPlayVideos: Boolean) {
        // Rebinds every row only when the value actually changes, since every visible item may
        // depend on it.
        if (isAutoPlayVideosEnabled != autoPlayVideos) {
            isAutoPlayVideosEnabled = autoPlayVideos
            notifyDataSetChanged()
        }
    }

    fun setOnVideoClickListener(videoClickListener: VideoChannelClickListener?) {
        this.videoClickListener = videoClickListener
    }

    fun setOnArticleClickListener(onArticleClickListener: OnArticleClickListener?) {
        this.articleClickListener = onArticleClickListener
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Advert holders are unbound before the superclass handles recycling.
        if (holder is AdvertViewHolder) {
            holder.unbind()
        }
        super.onViewRecycled(holder)
    }

    /**
     * Implement this interface to receive the video item click event from the channel item.
     */
    interface VideoChannelClickListener {
        fun onPreviewClick(videoChannelData: VideoChannelData)
    }

    /**
     * Implement this interface to receive the article item click event from the channel item.
     */
    interface OnArticleClickListener {
        /**
         * Called when a ChannelItemData item was clicked.
         *
         * @param itemView    ItemView of the article view holder
         * which position was clicked.
         * @param channel     Settings of the channel the article belongs to.
         * @param articleData Article data which position was clicked
         * in adapter data set.
         * @param articlePosition Position of the clicked item in the adapter.
         * @param referringSource From where article was opened
         */
        fun onArticleClick(
            itemView: View,
            channel: ChannelSettings,
            articleData: ChannelItemData,
            articlePosition: Int,
            referringSource: ReferringSource
        )
    }

    interface OnCommentsClickListener {
        fun onCommentsClick(articleData: ChannelItemData)
    }

    interface JustPicsClickListener {
        fun onPreviewClick(articleData: ChannelItemData?)
        fun onThumbClick(articleData: ChannelItemData?, position: Int)
    }

    companion object {
        const val TYPE_HOME = 0
        const val TYPE_SHOWBIZ = 1
        private val SPACING_SMALL = R.dimen.spacing_small
        private val ITEM_CHANNEL_MARGINS_LEFT = R.dimen.spacing_medium
        private val ITEM_CHANNEL_MARGINS_RIGHT = R.dimen.spacing_medium
    }
}
