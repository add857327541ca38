/*
 * Supplies ViewPager pages for swiping between articles: each entry in the data list becomes
 * either an article rich view or an ad view. Two maps link created views and positions in both
 * directions, so the adapter can find a page's view to preload ads or signal paging, and can
 * report positions back to the pager. When the primary page changes, the old page is told it is
 * hidden and the new one that its content is ready. The new page gets the preset referring source,
 * or swipe by default. None of this starts until setReady is called.
 */
package com.lanrezo.online.presentation.article.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource
import com.lanrezo.online.presentation.article.ads.AdArticlePage
import com.lanrezo.online.presentation.article.ads.ArticleAdView
import com.lanrezo.online.presentation.article.richview.ArticleDetailRichView
import com.lanrezo.online.presentation.base.BaseRichView
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import timber.log.Timber

/**
 *Handles adapter for article detail
 */

class ArticlePagerAdapter(val channelCode: String?, private var channelItemData: MutableList<Any>?, private val overScrollCallback: OverScrollCallback?, private val optionalId: String?) : PagerAdapter() {

    /**
     * Both maps hold only views that are currently instantiated, because destroyItem and remove
     * drop entries. A lookup for a position off screen therefore returns null.
     */
    private val viewPosition: HashMap<View, Int> = HashMap()
    private val positionView: HashMap<Int, View> = HashMap()
    private var ready = false

    interface OverScrollCallback {
        fun onOverScrollLeft()
        fun onOverScrollRight()
    }

    interface Pageable {
        fun onContentReady(actionType: ReferringSource?)
        fun onContentHidden()
    }

    interface StartedPagingToListener {
        fun onStartedPagingTo()
    }

    /**
     * One-shot source for the next primary-page change; it is cleared as soon as a Pageable page
     * consumes it.
     */
    private var selectionSource: ReferringSource? = null

    fun setSelectionSource(selectionSource: ReferringSource?) {
        this.selectionSource = selectionSource
    }

    var currentPrimaryItem: BaseRichView? = null
        private set

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        // Until setReady is called, primary-item changes are ignored, so no page gets ready or
        // hidden events and no ads are preloaded.
        if (!ready) {
            return
        }
        val view = item as BaseRichView
        if (view != currentPrimaryItem) {
            if (currentPrimaryItem is Pageable) {
                (currentPrimaryItem as Pageable).onContentHidden()
            }
            currentPrimaryItem = view
            if (view is Pageable) {
                view.onContentReady(selectionSource ?: ReferringSource.swipe)
                selectionSource = null
            }
        }
        // Loads ads on both neighbouring pages if they are already instantiated ad views.
        // Positions outside the list find no view and do nothing.
        checkLoadAds(position + 1)
        checkLoadAds(position - 1)

    }

    private fun checkLoadAds(position: Int) {
        val article = positionView[position]
        if (article is ArticleAdView) {
            article.loadAd()
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = channelItemData?.get(position)

        val article: View

        if (page is ChannelItemData) {
            val articleItem = page
            Timber.d("ArticleBind: $position -> ${articleItem.articleId}")
            article = ArticleDetailRichView(container.context)
            article.setProperties(
                channelCode,
                position,
                articleItem,
                ReferringSource.swipe, optionalId
            )
        } else if (page is AdArticlePage) {
            article = ArticleAdView(container.context);
            article.bind(page)
        } else {
            // Any list entry other than ChannelItemData or AdArticlePage throws.
            throw IllegalArgumentException("Unsupported page")
        }

        container.addView(article)

        viewPosition[article] = position
        positionView[position] = article

        return article
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        val view = item as View
        viewPosition.remove(view)
        positionView.remove(position)
        container.removeView(view)
        if (item == currentPrimaryItem) {
            currentPrimaryItem = null
        }
    }

    override fun getCount(): Int {
        return channelItemData?.size ?: 0
    }

    fun setReady() {
        ready = true
    }

    /**
     * A null list is ignored. A non-null list replaces the old reference without notifying the
     * pager.
     */
    fun swapData(data: MutableList<Any>?) {
        if (data == null) {
            return
        }
        channelItemData = data
    }

    /**
     * Tracked views report their stored position. Untracked views get POSITION_NONE, which makes
     * the pager destroy and recreate them.
     */
    override fun getItemPosition(item: Any): Int {
        val position = viewPosition[item as View]
        Timber.d("Pager.getItemPosition: %s = %s", item, position)
        if (position != null) {
            return position
        }
        return POSITION_NONE
    }

    /**
     * Removes the ad from the list and clears both maps. After notifyDataSetChanged every current
     * view then reports POSITION_NONE, and the pager rebuilds its pages from the shortened list.
     */
    fun remove(ad: AdArticlePage) {
        Timber.d("Pager.remove ad: %s", ad)
        val position = channelItemData?.indexOf(ad)
        val view = position?.let { positionView.remove(it) }
        if (view != null) {
            viewPosition.remove(view)
        }
        channelItemData?.remove(ad)
        viewPosition.clear()
        positionView.clear()
        notifyDataSetChanged()
    }

    /**
     * Tells the target page, if it is already created and implements StartedPagingToListener, that
     * paging toward it has begun.
     */
    fun onStartedPagingTo(pagingTarget: Int) {
        val view = positionView[pagingTarget]
        if (view is StartedPagingToListener) {
            view.onStartedPagingTo();
        }
    }
}
