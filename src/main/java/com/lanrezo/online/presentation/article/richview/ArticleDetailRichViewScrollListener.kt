/*
 * Ties an article's rich view to its scroll events: every scroll moves a running offset, which is
 * passed to Rta3 in dp, and the visible adapter positions decide when banner ads refresh, when
 * Outbrain loads and when the sticky ad is removed or restored. Ad loading starts on the first
 * downward scroll, and the Outbrain steps wait until richView reports its ads as loaded.
 */
package com.lanrezo.online.presentation.article.richview

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.presentation.home.utils.EndlessRecyclerOnScrollListener
import com.lanrezo.online.presentation.utils.ViewUtils
import com.lanrezo.rta3.Rta3

class ArticleDetailRichViewScrollListener(
    private val richView: ArticleDetailRichView,
    context: Context,
    manager: LinearLayoutManager
) : EndlessRecyclerOnScrollListener(context, manager) {
    /**
     * Number of trailing items left out before halving the item count for the banner refresh
     * threshold.
     */
    private val BOTTOM_OFFSET = 6

    /**
     * Running sum of every dy in pixels, so it measures scroll from the list top only if the list
     * started there.
     */
    private var cumulatedY = 0

    override fun toggleToolbars(show: Boolean) {
        super.toggleToolbars(show)
        richView.postShowHideEvent(show)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        cumulatedY += dy

        // Only downward scrolls start ad loading; posting defers the load until after this scroll
        // callback returns.
        if (dy > 0 && !richView.adsLoaded) {
            richView.post { richView.loadAds() }
        }

        val scrollY = ViewUtils.getDpFromPx(richView.context, cumulatedY).toInt()
        // Bottom edge is the top offset plus the view's own measured height, both converted from
        // px to dp.
        val scrollYbottom =
            ViewUtils.getDpFromPx(richView.context, cumulatedY + richView.measuredHeight).toInt()
        Rta3.onScroll(scrollY, scrollYbottom)

        val firstVisiblePosition = richView.linearLayoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = richView.linearLayoutManager.findLastVisibleItemPosition()
        val totalCount = richView.linearLayoutManager.getItemCount()

        // With 30 items the threshold is (30 - 6) / 2 = 12, so a refresh is requested on each
        // scroll while item 13 or later is first visible.
        if (richView.bannerRefreshEnabled && firstVisiblePosition > (totalCount - BOTTOM_OFFSET) / 2) {
            richView.refreshBannerAd(true)
        }

        if (firstVisiblePosition >= richView.outbrainLoadAdPosition && richView.adsLoaded) {
            richView.checkLoadOutbrain()
        }

        if (!richView.outbrainKeepSticky && richView.adsLoaded) {
            // Nearer band (hiding offset) destroys the sticky ad once; a farther band (showing
            // offset) restores it, and that restore runs on every scroll inside the band.
            if (lastVisiblePosition >= richView.outbrainPosition - richView.outbrainStickyHidingOffset) {
                if (!richView.outbrainStickyDestroyed) {
                    richView.destroyStickyForOutbrain()
                }
            } else if (lastVisiblePosition >= richView.outbrainPosition - richView.outbrainStickyShowingOffset) {
                richView.restoreStickyForOutbrain()
            }
        }
    }
}
