/*
 * Feeds a RecyclerView with gallery items and picks a view holder from each item's viewType. Type
 * 0 builds an image rich view, 1 inflates a video layout, 2 and 3 share one ad view wired to the
 * prefetch delegate, and 4 inflates a toolbar. Binding passes the shared article data and the item
 * at that position to the holder through GalleryViewContract. setData swaps in a whole new list
 * and redraws every row.
 */
package com.lanrezo.online.presentation.galleryvertical

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.R
import com.lanrezo.online.domain.ads.InlineAdPrefetchDelegateImpl
import com.lanrezo.online.presentation.article.pojo.BaseArticleData
import com.lanrezo.online.presentation.gallery.GalleryItem
import com.lanrezo.online.presentation.galleryvertical.richviews.GalleryAdView
import com.lanrezo.online.presentation.galleryvertical.richviews.GalleryImageInlineRichView
import com.lanrezo.online.presentation.galleryvertical.viewholders.AdsViewHolder
import com.lanrezo.online.presentation.galleryvertical.viewholders.ImageViewHolder
import com.lanrezo.online.presentation.galleryvertical.viewholders.ToolbarViewHolder
import com.lanrezo.online.presentation.galleryvertical.viewholders.VideoViewHolder
import com.lanrezo.online.presentation.utils.functions.Action0

import java.util.LinkedList

class VerticalGalleryAdapter(
    private val articleData: BaseArticleData,
    private val openArticleAction: Action0?,
    private val layoutManager: RecyclerView.LayoutManager,
    private val inlineAdPrefetchDelegate : InlineAdPrefetchDelegateImpl

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until setData supplies a list. The list is only ever
     * replaced as a whole, never changed in place.
     */
    private var items : List<GalleryItem> = LinkedList()

    /**
     * Takes the layout manager's default params so their type matches what the RecyclerView
     * expects. Only the width is forced to MATCH_PARENT, and the height stays at the manager's
     * default.
     */
    private fun setFullWidthLayoutParams(view: View) {
        val params : RecyclerView.LayoutParams = layoutManager.generateDefaultLayoutParams()
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = params
    }


    override fun getItemCount() = items.size
    override fun getItemViewType(position: Int) = items[position].viewType

    /**
     * Depends on every created holder implementing GalleryViewContract. A holder that does not
     * throws ClassCastException at this cast.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as GalleryViewContract).bind(articleData, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when(viewType){
            // image
            0 -> {
                val imageInlineRichView = GalleryImageInlineRichView(parent.context)
                setFullWidthLayoutParams(imageInlineRichView)
                ImageViewHolder(imageInlineRichView,openArticleAction)
            }
            // video
            1 -> {
                val view=  layoutInflater.inflate(R.layout.richview_gallery_vertical_video_inline,parent, false)
                setFullWidthLayoutParams(view)
                VideoViewHolder(view)
            }
            // ads
            2, 3 -> {
                val view = GalleryAdView(parent.context)
                view.setAdsDelegate(inlineAdPrefetchDelegate)
                setFullWidthLayoutParams(view)
                AdsViewHolder(view)
            }
            // toolbar
            4 -> {
                // The toolbar gets no full-width params and keeps the sizes its layout declares
                // against parent.
                val view = layoutInflater.inflate(R.layout.richview_gallery_toolbar_inline,parent, false)
                ToolbarViewHolder(view)
            }
            else -> {
                // Any item whose viewType falls outside 0 to 4 crashes row creation here.
                throw IllegalArgumentException("Type unsupported: $viewType")
            }
        }
    }

    interface GalleryViewContract{
        fun bind(article : BaseArticleData, item: GalleryItem)
    }

    /**
     * A null list leaves the current rows untouched. A non-null list is kept by reference, so
     * later changes the caller makes to it are not signalled to the RecyclerView.
     */
    fun setData(items: List<GalleryItem>?) {
        items?.let {
            this.items = items
            notifyDataSetChanged()
        }

    }
}
