/*
 * Shows one article image at a height derived from the view's width, with an optional count label,
 * and reports taps as a gallery click at index 0. Once inflated, onFinishInflate binds the image
 * and label by platform ids and registers the click handler, after which callers set the aspect
 * ratio, count, listener and url. loadImage clears the image view, puts a placeholder drawable on
 * its background and asks Coil to load the url into it, removing the placeholder only on success.
 * Attaching to a window reloads the remembered url, and detaching clears the image view again.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import coil.Coil
import coil.ImageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.lanrezo.online.R
import com.lanrezo.online.domain.utils.ImageLoaderCompat
import com.lanrezo.online.presentation.article.richview.ArticleDetailRichView
import com.lanrezo.online.presentation.article.views.interfaces.ComfortInset
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.presentation.utils.ViewUtils

import kotlin.math.ceil

class ArticleItemImagePreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener, InsetPadding,
    ComfortInset {
    /**
     * Bound in bindViews, so it stays null until onFinishInflate has run.
     */
    private var mImageView: ImageView? = null
    /**
     * Height divided by width; it stays 0 until setAspectRatio is called, so onMeasure gives the
     * image zero height until then.
     */
    private var aspectRatio = 0f
    private var mLabel: TextView? = null
    /**
     * Last url passed to loadImage, kept so onAttachedToWindow can start the same load again after
     * a detach.
     */
    private var url: String? = null

    private val placeholderResId = R.drawable.ic_article_placeholder_m

    private var galleryClickListener: ArticleDetailRichView.GalleryClickListener? = null

    fun setImageCount(imageCount: Int) {
        // The label shows the raw count and is hidden for zero or negative values: 3 shows "3", 0
        // hides the label.
        if (mLabel != null) mLabel!!.text = imageCount.toString()
        if (mLabel != null) mLabel!!.visibility = if (imageCount > 0) VISIBLE else GONE
    }

    override fun onClick(v: View) {
        // Always reports index 0, so a tap on the preview opens the gallery at its first image
        // whatever is shown.
        if (galleryClickListener != null) galleryClickListener!!.onGalleryClick(0)
    }

    fun setGalleryClickListener(galleryClickListener: ArticleDetailRichView.GalleryClickListener?) {
        this.galleryClickListener = galleryClickListener
    }

    fun setAspectRatio(aspectRatio: Float) {
        this.aspectRatio = aspectRatio
    }

    fun loadImage(url: String?) {
        // Stored before the load starts so a later reattach repeats exactly this url.
        this.url = url
        val applicationContext = context.applicationContext
        if (applicationContext != null) {
            // The image view is cleared before each new load so it does not go on showing an
            // earlier image.
            ImageLoaderCompat.clearSafely(applicationContext, mImageView)
            val placeholder: Drawable? =
                ResourcesCompat.getDrawable(resources, placeholderResId, context.theme)
            // The placeholder is set as the background, not as the image drawable, so it stays
            // visible behind the image until the load succeeds; on error or cancel it is left in
            // place.
            ViewUtils.setBackground(mImageView, placeholder)

            mImageView?.apply {
                val loader: ImageLoader = Coil.imageLoader(this.context)
                val request = ImageRequest.Builder(this.context)
                    .data(url)
                    .target(this)
                    .listener(object : ImageRequest.Listener{
                        override fun onStart(request: ImageRequest) {

                        }

                        override fun onCancel(request: ImageRequest) {

                        }

                        override fun onError(request: ImageRequest, result: ErrorResult) {
                        }

                        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                            // Handle the successful result.
                            ViewUtils.setBackground(mImageView, null)
                        }
                    })
                    .build()
                loader.enqueue(request)
            }

        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching cleared the image, so a remembered url is loaded again; with no url the view
        // is left empty.
        if (url != null) loadImage(url)
    }

    override fun onDetachedFromWindow() {
        // Clears before the superclass detaches, while the view is still attached.
        ImageLoaderCompat.clearSafely(context,mImageView)
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Views must be bound first because setButtonActions registers the click handler on
        // mImageView.
        bindViews()
        setButtonActions()
    }

    protected fun bindViews() {
        mImageView = findViewById(android.R.id.primary)
        mLabel = findViewById(android.R.id.text1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Height follows width: width 1080 with ratio 0.5625 gives 607.5, which ceil rounds up to
        // 608 so the image is never a fraction of a pixel short.
        val height = ceil(width.toDouble() * aspectRatio).toInt()
        val params = mImageView?.layoutParams as LayoutParams
        params.width = width
        params.height = height
        // The child's size is set before super.onMeasure so the RelativeLayout measures the image
        // at the computed height.
        mImageView?.layoutParams = params

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun setButtonActions() {
        if (mImageView != null) mImageView!!.setOnClickListener(this)
    }

    companion object {
        @JvmStatic
         fun getView(context: Context?, parent: ViewGroup?):View {
            // Inflated against the parent for its layout params but not attached; the caller adds
            // the returned view.
            return LayoutInflater.from(context).inflate(
                R.layout.view_article_item_image_preview,
                parent,
                false
            )
        }
    }
}
