/*
 * Loads an image from a URL into this view with Coil, showing a placeholder drawable as the
 * background until a load succeeds. A URL given before the view has a measured width is stored and
 * loaded later from onLayout; detaching cancels the request and reattaching starts it again.
 * onMeasure derives the height from a height-to-width ratio that is set directly, computed from
 * given image dimensions, or taken from the measure specs. An optional overlay is drawn over the
 * foreground.
 */
package com.lanrezo.online.presentation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View.MeasureSpec
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import coil.Coil
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.lanrezo.online.R
import com.lanrezo.online.domain.utils.ImageLoaderCompat
import com.lanrezo.online.presentation.utils.ViewUtils
import timber.log.Timber
import kotlin.math.min

@Suppress("UNUSED")
open class MolImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {
    
    /**
     * Last requested URL; non-null makes onAttachedToWindow and onLayout retry the load.
     */
    private var mUrl: String? = null
    /**
     * Zero means no placeholder.
     */
    private var mPlaceholderResId: Int = R.drawable.ic_article_placeholder_m
    /**
     * Height divided by width; zero or below means unknown, and onMeasure then computes and keeps
     * one.
     */
    private var mAspectRatio = INVALID_ASPECT_RATIO
    private var mImageWidth: Int = 0
    private var mImageHeight: Int = 0
    /**
     * When true, loadImage waits until the view has been measured; subclasses may turn it off.
     */
    protected var mCheckMeasuredWidth = true
    /**
     * Upper bound for heights derived from the ratio. setMaxHeight can lower it but never raise it
     * past 4096. The value the super constructor set from XML is kept.
     */
    private var mMaxHeight = min(maxHeight, 4096)
    private var mCanvasOverlay: CanvasOverlay? = null
    
    interface CanvasOverlay {
        fun draw(canvas: Canvas?)
    }
    
    init {
        // preview in layout editor
        if (isInEditMode) {
            setBackgroundColor(Color.LTGRAY)
        }
    }
    
    /**
     * For example 0.5 gives a 400 px wide view a 200 px height; no new layout is requested here.
     */
    fun setAspectRatio(aspectRatio: Float): MolImageView {
        mAspectRatio = aspectRatio
        return this
    }
    
    fun setPlaceholderResId(placeholderResId: Int) {
        mPlaceholderResId = placeholderResId
    }
    
    /**
     * Resets the ratio so the next measure derives it from the new size.
     */
    fun setImageWidth(w: Int): MolImageView {
        mImageWidth = w
        mAspectRatio = INVALID_ASPECT_RATIO
        return this
    }
    
    fun setImageHeight(h: Int): MolImageView {
        mImageHeight = h
        mAspectRatio = INVALID_ASPECT_RATIO
        return this
    }
    
    fun loadImage(url: String?) {
        val context = context.applicationContext
        val placeholder: Drawable?
        placeholder = when (mPlaceholderResId) {
            0    -> null
            else -> ResourcesCompat.getDrawable(resources, mPlaceholderResId, this.context.theme)
        }
        // A null URL cancels any request and forgets the URL; the placeholder is not applied.
        if (url == null) {
            mUrl = null
            ImageLoaderCompat.clearSafely(context, this)
            return
        }
        else {
            mUrl = url
        }
        // Before the first measure the URL is kept and onLayout loads it, since drawable is still
        // null then.
        if (measuredWidth == 0 && mCheckMeasuredWidth) return
        // Cancels any earlier request so a stale result cannot replace this one.
        ImageLoaderCompat.clearSafely(context, this)
        
        ViewUtils.setBackground(this, placeholder)
        // load image itself!
        val loader = Coil.imageLoader(this.context)
        val builder = ImageRequest.Builder(this.context).data(mUrl).target(this)
        builder.diskCachePolicy(CachePolicy.ENABLED)
        builder.listener(object : ImageRequest.Listener {
            // On error or cancel the placeholder background stays.
            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                // drop the placeholder background once the image is shown
                ViewUtils.setBackground(this@MolImageView, null)
            }
            
            override fun onCancel(request: ImageRequest) {}
            
            override fun onError(request: ImageRequest, result: ErrorResult) {}
            
            override fun onStart(request: ImageRequest) {}
        })
        loader.enqueue(builder.build())
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // check if image was loaded after re-attach
        if (mUrl != null) {
            // Detaching cleared the request, so it is started again.
            loadImage(mUrl)
        }
    }

    // calculate view size trying to keep the aspect ratio
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: width EXACTLY 400, height UNSPECIFIED, image 800x600 gives ratio 600/800 = 0.75
        // and height min(300, mMaxHeight) = 300; height AT_MOST 250 gives min(250, 300) = 250;
        // EXACTLY keeps the spec height.
        var forcedWidth: Int
        var forcedHeight: Int
        
        forcedWidth = MeasureSpec.getSize(widthMeasureSpec)
        forcedHeight = MeasureSpec.getSize(heightMeasureSpec)
        
        // unspecified width: the image width has priority
        val forcedWidthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        // With UNSPECIFIED width and no image width, the width stays the spec size.
        if (forcedWidthSpecMode == MeasureSpec.UNSPECIFIED && mImageWidth > 0) {
            forcedWidth = mImageWidth
        }
        // Given image sizes win; else the spec sizes supply the ratio (0.5 in the layout editor).
        // Either way the value is kept for later measures until a setter resets it.
        if (mAspectRatio <= 0f && mImageWidth > 0 && mImageHeight > 0) {
            //calculate
            mAspectRatio = mImageHeight.toFloat() / mImageWidth
        }
        else if (mAspectRatio <= 0f && forcedWidth > 0) {
            // nothing to do better
            mAspectRatio = if (isInEditMode) 0.5f else forcedHeight.toFloat() / forcedWidth
        }
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        when (heightMode) {
            MeasureSpec.AT_MOST     -> {
                // fit in view size:
                forcedHeight = min(forcedHeight, Math.round(forcedWidth * mAspectRatio))
            }
            MeasureSpec.UNSPECIFIED -> {
                // get height to save aspect ratio
                forcedHeight = min(Math.round(forcedWidth * mAspectRatio), mMaxHeight)
            }
            MeasureSpec.EXACTLY     -> {
            }
            else                    -> {
                forcedHeight = min(Math.round(forcedWidth * mAspectRatio), mMaxHeight)
            }
        }
        setMeasuredDimension(forcedWidth, forcedHeight)
    }
    
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        //check if image was not loaded earlier
        if (mUrl != null && drawable == null) {
            loadImage(mUrl)
        }
    }
    
    override fun onDetachedFromWindow() {
        if (mUrl != null) {
            ImageLoaderCompat.clearSafely(context, this)
        }
        super.onDetachedFromWindow()
    }
    
    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        // The overlay is painted after the foreground, so it sits on top of everything.
        drawOverlay(canvas)
    }
    
    override fun draw(canvas: Canvas) {
        // An exception from drawing is logged and dropped, so that frame may be incomplete.
        try {
            super.draw(canvas)
        } catch (e: Exception) {
            // for some exceptional event
            Timber.w(e)
        }
    }
    
    private fun drawOverlay(canvas: Canvas) {
        if (mCanvasOverlay != null) mCanvasOverlay!!.draw(canvas)
    }
    
    override fun setMaxHeight(maxHeight: Int) {
        super.setMaxHeight(maxHeight)
        // Keeps the ratio-based height cap in step with the new limit.
        mMaxHeight = min(maxHeight, 4096)
    }
    
    fun setCanvasOverlay(canvasOverlay: CanvasOverlay?) {
        // Null removes the overlay; no redraw is requested here.
        mCanvasOverlay = canvasOverlay
    }
    
    companion object {
        
        private const val INVALID_ASPECT_RATIO = -1f
    }
}
