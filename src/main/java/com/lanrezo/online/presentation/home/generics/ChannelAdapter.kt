package com.lanrezo.online.presentation.home.generics

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lanrezo.online.R
import com.lanrezo.online.presentation.interfaces.DataRecipient
import io.reactivex.disposables.CompositeDisposable
import java.util.LinkedList
import timber.log.Timber

/**
 * Base adapter over a mutable list of T. An optional footer row sits right after the last data
 * item and is counted only while data is non-empty.
 */
abstract class ChannelAdapter<T>(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DataRecipient<List<T>> {

    // The data to be bound to the views
    var data: MutableList<T> = ArrayList()
        protected set

    /**
     * use header - It can be header either from data or some general header which should be added to the list
     * or any padding view
     */
    protected var mUseHeader = true
    @JvmField
    protected var mUseFooter = true

    var footerMargin = 0

    /**
     * Commands and controller for selection
     */
    private var mSelectedItem: Any? = null
    var selectedItemPosition: Int
        get() = mSelectedItemPosition
        set(position) {
            // Both the old and the new rows are refreshed so the highlight moves from one to the
            // other. Nothing is notified or scrolled when the position is unchanged.
            val old = mSelectedItemPosition
            mSelectedItemPosition = position
            if (old != mSelectedItemPosition) {

                notifyItemChanged(old)
                notifyItemChanged(mSelectedItemPosition)
                Timber.d("Selection changed:  %s  ->  %s", old, mSelectedItemPosition)

                // Do not hold the selected item
                mSelectedItem = null

                // Do scrolling if attached
                mLayoutManagerCallback?.invoke()?.let { layoutManager ->
                    if (layoutManager is LinearLayoutManager) {
                        // A LinearLayoutManager places the selected row this dimension below the
                        // top edge. Other layout managers only scroll it into view.
                        val itemHeight = context.resources.getDimensionPixelOffset(R.dimen.channel_navigator_selection_offset)
                        layoutManager.scrollToPositionWithOffset(mSelectedItemPosition, itemHeight)
                    } else {
                        layoutManager.scrollToPosition(mSelectedItemPosition)
                    }
                }
            }
        }

    // Recycler view connection
    interface LayoutManagerCallback {
        fun getLayoutManager(): RecyclerView.LayoutManager
    }

    // True if it's the only choice
    protected var mSingleChoice = false
    protected var mShowProgress = false

    private var mSelectedItemPosition = -1

    // Layout manager to set the posibility to scroll the list up or down
    protected var mLayoutManagerCallback: (() -> RecyclerView.LayoutManager?)? = null

    private val mIsConnected = true

    // Should load ads
    private var mShouldLoadAds: Boolean = false

    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Set data provider
     * List: Could be List<ChannelItemData> or List<Article>
     */
    override fun setDataProvider(newData: List<T>) {
        // The previous list is kept so notifyChanges can compare it with the new one. The new data
        // is copied into a fresh LinkedList.
        val previousData = data
        data = LinkedList(newData)
        notifyChanges(data, previousData)
        // The selected item is looked up again because its index may differ in the new list. If it
        // is absent, the selection becomes -1.
        mSelectedItem?.let {
            setSelectedItem(it)
        }
    }

    /**
     * Clear data set
     */
    override fun clearDataProvider() {
        if (data.isNotEmpty()) {
            data.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * When the list grows, only the differences are notified. For old size 3 and new size 5: row 3
     * (the old footer slot) is changed, rows 0–2 are changed where they differ, and rows 3 and 4
     * are inserted. A shrink, same size or growth from an empty list gets a full refresh.
     */
    private fun notifyChanges(newData: List<T>, oldData: List<T>?) {
        newData.let { n ->
            oldData?.let { o ->
                // Optimize refreshing, possible live update or search filter
                if (n.size > o.size && o.isNotEmpty()) {
                    notifyItemChanged(oldData.size) // Footer
                    for (i in 0 until oldData.size) {
                        if (oldData[i] != newData[i]) {
                            notifyItemChanged(i)
                        }
                    }
                    for (i in oldData.size until newData.size) {
                        notifyItemInserted(i)
                    }
                } else {
                    notifyDataSetChanged()
                }
            } ?: run {
                notifyDataSetChanged()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Do nothing
    }

    abstract override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    /**
     * Item count, including the footer when there is data
     */
    override fun getItemCount(): Int {
        // For example, 10 items with the footer on gives 11. An empty list gives 0, so no footer
        // is shown.
        val count = this.count
        return if (count > 0 && mUseFooter) count + 1 else count
    }

    /**
     * Item at position
     *
     * @param position Position
     * @return Item at position or null
     */
    fun getItem(position: Int): Any? {
        // Returns null for any position outside the data, including the footer position.
        return if (position < 0 || position >= data.size) null else data[position]
    }

    /**
     * Number of data items
     */
    val count: Int
        get() = data.size

    protected fun isHeader(position: Int) = mUseHeader && position == 0

    protected fun isFooter(position: Int) = mUseFooter && position == data.size

    fun setUseFooter(useFooter: Boolean) {
        mUseFooter = useFooter
    }

    // Setup item selection
    fun setSelectedItem(selectedItem: Any?) {
        // Matching uses indexOf, so it relies on equals. A null or unknown item gives -1.
        selectedItemPosition = selectedItem?.let { item ->
            data.indexOf<Any?>(item)
        } ?: run {
            -1
        }
        mSelectedItem = selectedItem
    }

    /**
     * Single choice list
     *
     * @param singleChoice Single choice list
     */
    fun setSingleChoice(singleChoice: Boolean) {
        mSingleChoice = singleChoice
    }

    open fun setLayoutManagerCallback(layoutManagerCallback: () -> RecyclerView.LayoutManager?) {
        mLayoutManagerCallback = layoutManagerCallback
    }

    fun setShowProgress(showProgress: Boolean) {
        mShowProgress = showProgress
        // When there is no footer this notifies position -1.
        notifyItemChanged(footerPosition)
    }

    private val footerPosition: Int
        get() = if (mUseFooter) {
            data.size
        } else {
            -1
        }

    fun onDestroy() {
        mCompositeDisposable.clear()
    }

    /**
     * Region helpers
     */
    companion object {
        @JvmStatic
        protected fun generateDefaultLayoutParams(layoutManager: RecyclerView.LayoutManager, view: View?) {
            if (view != null) {
                val params = layoutManager.generateDefaultLayoutParams()
                params.width = ViewGroup.LayoutParams.MATCH_PARENT

                view.layoutParams = params
            }
        }
    }

    /**
     * Span manipulations
     */
    protected fun setFullSpan(layoutParams: ViewGroup.LayoutParams) {
        // Only staggered grid params have spans. Any other params are left unchanged.
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = true
        }
    }

    open fun setLoadAds(shouldLoad: Boolean) {
        mShouldLoadAds = shouldLoad
    }

    fun shouldLoadAds(): Boolean {
        return mShouldLoadAds
    }
}
