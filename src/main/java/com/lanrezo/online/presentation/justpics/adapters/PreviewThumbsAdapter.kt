/*
 * Feeds a RecyclerView of gallery thumbnails whose LinearLayoutManager comes from
 * LayoutManagerCallback, which must be set before the first bind. setItemList replaces the items
 * and setThumbSize changes the cell size, and each forces a full rebind. Each bind sizes and
 * spaces the cell for the list's orientation and shows a placeholder background. It then loads the
 * image with Coil and places it through an image matrix built from the item's recorded width and
 * height.
 */
package com.lanrezo.online.presentation.justpics.adapters

import android.content.res.Resources
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import coil.target.ViewTarget
import com.lanrezo.online.R
import com.lanrezo.online.domain.utils.ImageLoaderCompat
import com.lanrezo.online.domain.gallery.pojo.GalleryItem
import com.lanrezo.online.presentation.utils.ViewUtils
import com.lanrezo.online.presentation.views.PlayVideoImageView
import com.lanrezo.online.presentation.widget.SimpleViewHolder
import java.util.LinkedList

class PreviewThumbsAdapter(
    private val mListener: View.OnClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mPlaceholderResId: Int = R.drawable.ic_article_placeholder_s
    /**
     * Holds a copy, so later changes to the caller's list do not reach the adapter.
     */
    private val mItemList: MutableList<GalleryItem> = LinkedList()
    private var mLayoutManager: LinearLayoutManager? = null
    private var mLayoutManagerCallback: LayoutManagerCallback? = null
    /**
     * Zero in both fields means not yet sized: initThumbSize then reads the dimension resources,
     * while setThumbSize overrides them.
     */
    private var mThumbWidth = 0
    private var mThumbHeight = 0

    fun setLayoutManagerCallback(layoutManagerCallback: LayoutManagerCallback?) {
        mLayoutManagerCallback = layoutManagerCallback
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.view_justpics_thumb,
                parent,
                false,
            )
        return SimpleViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val preview = holder.itemView.findViewById<View>(R.id.preview) as PlayVideoImageView
        val context = preview.context
        ImageLoaderCompat.clearSafely(context.applicationContext, preview)
        val res = context.resources
        val placeholderDrawable = ResourcesCompat.getDrawable(res, mPlaceholderResId, context.theme)
        preview.scaleType = ImageView.ScaleType.MATRIX
        // The position tag lets mListener, which receives the clicked itemView, find which item
        // was tapped.
        preview.setTag(R.id.position, position)
        holder.itemView.setTag(R.id.position, position)
        holder.itemView.setOnClickListener(mListener)
        ViewUtils.setBackground(preview, placeholderDrawable)
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // Throws on the first bind if no LayoutManagerCallback has been set.
        val layoutManager: LinearLayoutManager = getLayoutManager()
        initThumbSize(res)
        val margin = res.getDimensionPixelSize(R.dimen.spacing_medium)
        val isHorizontal = layoutManager.orientation == LinearLayoutManager.HORIZONTAL
        // Space goes only after each thumb: on the right in a horizontal list and at the bottom in
        // a vertical one.
        layoutParams.setMargins(
            0,
            0,
            if (isHorizontal) margin else 0,
            if (isHorizontal) 0 else margin,
        )
        layoutParams.width = mThumbWidth
        layoutParams.height = mThumbHeight
        holder.itemView.layoutParams = layoutParams
        preview.layoutParams.width = mThumbWidth
        preview.layoutParams.height = mThumbHeight
        val galleryItem = mItemList[position]
        val image = galleryItem.image
        // Only items whose viewType is 1 get the play graphics.
        preview.setShowPlayGraphics(galleryItem.viewType == 1)
        preview.setChannelColor(
            ResourcesCompat.getColor(
                res,
                R.color.home_blue,
                context.theme,
            ),
        )
        // Example: a 100x80 thumb (ratio 1.25) with a 400x200 image (ratio 2) gives true, so the
        // image is scaled to the thumb height. Vertical lists always get false.
        val fitWidth =
            isHorizontal && image.width.toFloat() / image.height > mThumbWidth.toFloat() / mThumbHeight
        // The zero sides are never read, because onSuccess divides only by the side that matches
        // fitWidth.
        val viewWidth = if (fitWidth) 0 else mThumbWidth
        val viewHeight = if (fitWidth) mThumbHeight else 0
        val imageLoader = Coil.imageLoader(context)
        val request = ImageRequest.Builder(context)
            .data(image.url)
            .target(
                object : ViewTarget<PlayVideoImageView> {
                    override val view: PlayVideoImageView = preview

                    // Doing nothing here leaves the placeholder background set above visible until
                    // the image arrives.
                    override fun onStart(placeholder: Drawable?) = Unit

                    override fun onSuccess(result: Drawable) {
                        preview.setImageDrawable(result)
                        // Scales use the item's recorded size, not the drawable's, and the MATRIX
                        // scale type set above makes this matrix apply.
                        val matrix = Matrix()
                        if (isHorizontal) {
                            // Example: a 400x200 image in an 80-high thumb gives 0.4, drawing it
                            // 160x80 from the left edge, so the overflow is cropped on the right.
                            var scale = if (fitWidth) {
                                viewHeight.toFloat() / image.height
                            } else {
                                viewWidth.toFloat() / image.width
                            }
                            matrix.setScale(scale, scale)
                        } else {
                            // scale image fitting its height if needed
                            val thumbAspectRatio = mThumbWidth.toFloat() / mThumbHeight
                            val imageAspectRatio = image.width.toFloat() / image.height
                            // Example: a 100x80 thumb with a 400x200 image scales by 80/200 = 0.4
                            // to 160 wide, so shiftX is -60 and the image moves left 30 to center.
                            // A 200x400 image scales by 0.5 to 100 wide with no shift and is
                            // cropped at the bottom.
                            val scale = if (thumbAspectRatio < imageAspectRatio) {
                                mThumbHeight.toFloat() / image.height
                            } else {
                                mThumbWidth.toFloat() / image.width
                            }
                            matrix.setScale(scale, scale)
                            val shiftX = mThumbWidth - image.width * scale
                            matrix.postTranslate(shiftX / 2F, 0F)
                        }
                        preview.imageMatrix = matrix
                    }

                    override fun onError(error: Drawable?) = Unit
                },
            ).build()

        imageLoader.enqueue(request)
    }

    /**
     * Sizes are read only while both are zero, so sizes from setThumbSize are kept, and
     * setThumbSize(0, 0) makes the next bind fall back to the resources.
     */
    private fun initThumbSize(res: Resources) {
        if (mThumbWidth == 0 && mThumbHeight == 0) {
            mThumbWidth = res.getDimensionPixelSize(R.dimen.jtp_preview_thumb_width)
            mThumbHeight = res.getDimensionPixelSize(R.dimen.jtp_preview_thumb_height)
        }
    }

    fun setItemList(itemList: List<GalleryItem>?) {
        mItemList.clear()
        if (itemList != null) {
            mItemList.addAll(itemList)
        }
        notifyDataSetChanged()
    }

    fun setThumbSize(
        thumbWidth: Int,
        thumbHeight: Int,
    ) {
        mThumbWidth = thumbWidth
        mThumbHeight = thumbHeight
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mItemList.size
    }

    protected fun getLayoutManager(): LinearLayoutManager {
        // The layout manager is asked for once and cached, so a callback set later or a changed
        // layout manager is not picked up.
        if (mLayoutManager == null) {
            mLayoutManager = mLayoutManagerCallback!!.getLayoutManager()
        }
        return mLayoutManager!!
    }

    interface LayoutManagerCallback {
        fun getLayoutManager(): LinearLayoutManager
    }
}
