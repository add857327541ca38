/*
 * Shows a grid of gallery thumbnails under a caption text and reports taps to a listener by grid
 * position. Callers create it with getView, and the child views are looked up in onFinishInflate,
 * where the item click handler is also attached. setDataProvider installs a new ThumbAdapter on
 * the grid. The gallery listener is read only when a tap happens, so it can be set at any time.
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
import com.lanrezo.online.presentation.views.ResizableGridView
import com.lanrezo.online.presentation.views.ThumbAdapter

class ArticleItemRelatedImageGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Both child references stay null until onFinishInflate runs, so the safe-call setters do
     * nothing before inflation finishes.
     */
    private var mDirections: TextView? = null
    private var mGridView: ResizableGridView? = null
    private var clickListener: ArticleDetailRichView.GalleryClickListener? = null

    fun setDescriptionVisibility(visibility: Int) {
        mDirections?.visibility = visibility
    }

    /**
     * Each call builds a fresh adapter and replaces the previous one on the grid. Nothing is shown
     * if this is called before inflation has bound the grid.
     */
    fun setDataProvider(imagesAsList: List<GalleryItem>?) {
        val mAdapter = ThumbAdapter(context, imagesAsList, 5)
        mGridView?.adapter = mAdapter
    }

    fun setGalleryClickListener(listener: ArticleDetailRichView.GalleryClickListener?){
        clickListener = listener
    }

    /**
     * bindViews has to run first, because setButtonActions attaches the handler through mGridView,
     * which is null until then.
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
     * The position is passed on unchanged, and clickListener is read at tap time rather than at
     * attach time.
     */
    private val mItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
        clickListener?.onGalleryClick(position)

    }

    companion object {

        /**
         * Inflates with attachToRoot false, so the parent only supplies layout params and the
         * caller adds the view itself.
         */
        fun getView(context: Context?, parent: ViewGroup?): View =
            LayoutInflater.from(context).inflate(R.layout.view_article_detail_related_images, parent, false)
    }
}
