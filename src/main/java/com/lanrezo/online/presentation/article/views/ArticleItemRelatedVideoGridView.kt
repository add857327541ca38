/*
 * Shows a grid of related video thumbnails under a caption text and reports the tapped item to a
 * listener. Callers create it with getView, and onFinishInflate binds the child views and attaches
 * the item click handler. setDataProvider builds a ThumbVideoAdapter using the current
 * channelColor. On a tap, the handler reads the item back from that adapter and passes it to the
 * related-videos listener.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanrezo.online.R
import com.lanrezo.online.domain.gallery.pojo.GalleryItem
import com.lanrezo.online.presentation.article.richview.ArticleDetailRichView
import com.lanrezo.online.presentation.video.data.VideoChannelData
import com.lanrezo.online.presentation.views.ResizableGridView
import com.lanrezo.online.presentation.views.ThumbVideoAdapter

class ArticleItemRelatedVideoGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private var clickListener: ArticleDetailRichView.ThumbnailVideosClickListener? = null
    private var mDirections: TextView? = null
    private var mGridView: ResizableGridView? = null
    /**
     * This value is read only when setDataProvider builds the adapter, so setChannelColor has to
     * be called first. A later change does not reach an adapter that already exists.
     */
    private var channelColor: Int = 0

    fun setChannelColor(colour: Int) {
        channelColor = colour
    }

    fun setDescriptionVisibility(visibility: Int) {
        mDirections?.visibility = visibility
    }

    /**
     * Each call replaces the grid's adapter. If the grid is not bound yet, the new adapter is
     * dropped.
     */
    fun setDataProvider(videoAsList: List<GalleryItem>?) {
        val mAdapter = ThumbVideoAdapter(context, channelColor, videoAsList, Integer.MAX_VALUE)
        mGridView?.adapter = mAdapter
    }

    fun setRelatedVideosClickListener(listener: ArticleDetailRichView.ThumbnailVideosClickListener?){
        clickListener = listener
    }

    /**
     * bindViews must run before setButtonActions, otherwise mGridView is still null and no handler
     * gets attached.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
        setButtonActions()
    }

    private fun bindViews() {
        mDirections = findViewById<TextView>(android.R.id.text1)
        mGridView = findViewById<ResizableGridView>(R.id.related_gridview)
    }

    private fun setButtonActions() {
        mGridView?.onItemClickListener = mItemClickListener
    }

    /**
     * Precondition: setDataProvider has installed a ThumbVideoAdapter whose items are
     * VideoChannelData, because both casts here depend on it. The item is looked up from the
     * adapter that is current at tap time.
     */
    private val mItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
        val mAdapter = mGridView?.adapter as ThumbVideoAdapter
        val item : VideoChannelData = mAdapter.getItem(position) as VideoChannelData
        clickListener?.onRelatedVideoClick(item)
    }

    companion object {

        /**
         * Inflates without attaching to the parent, so the caller is responsible for adding the
         * returned view.
         */
        fun getView(context: Context?, parent: ViewGroup?): View =
            LayoutInflater.from(context).inflate(R.layout.view_article_detail_related_videos, parent, false)
    }
}
