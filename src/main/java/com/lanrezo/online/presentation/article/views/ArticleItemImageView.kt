/*
 * Displays one image component of an article, with caption, image count badge and divider, as a
 * row of the article detail adapter. bind takes the ImageComponent content, sets caption and its
 * visibility, the click listener and an aspect ratio from the image's pixel size, then starts the
 * load through MolImageView. Taps on the image or the caption report the stored position to the
 * ImageClickListener. The badge depends on imageCount and imageTallEnough, which are set
 * separately, and checkCountVisibility combines them again whenever either changes. The inset
 * methods move caption padding and the margins of the divider and caption.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanrezo.online.R
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.richview.ArticleDetailRichView
import com.lanrezo.online.presentation.article.views.interfaces.ComfortInset
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.presentation.widget.MolImageView
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.ImageComponent

class ArticleItemImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener, InsetPadding,
    ComfortInset, ArticleDetailAdapter.ArticleViewContract {

    private var mImageView: MolImageView? = null
    private var mCountTv: TextView? = null
    private var mCaptionTv: TextView? = null
    /**
     * Reported on click; bind does not set it, so it stays 0 unless setImagePosition is called.
     */
    private var position = 0
    private var mDivider : View? = null
    private var imageCount = 0
    private var imageClickListener: ArticleDetailRichView.ImageClickListener? = null
    /**
     * Starts true so a count set before bind can show; bind recomputes it from the image's shape.
     */
    private var imageTallEnough = true

    private fun setButtonActions() {
        // Caption and image share one handler, so a tap on either reports the same position.
        if (mCaptionTv != null) mCaptionTv!!.setOnClickListener(this)
        if (mImageView != null) mImageView!!.setOnClickListener(this)
    }

    fun setAspectRatio(aspectRatio: Float) {
        if (mImageView != null) mImageView!!.setAspectRatio(aspectRatio)
    }

    fun loadImage(url: String?) {
        if (mImageView != null) mImageView!!.loadImage(url)
    }

    fun setCaption(caption: String?) {
        if (mCaptionTv != null) mCaptionTv!!.text = caption
    }

    fun setImageCount(imageCount: Int) {
        // Stored so checkCountVisibility can recompute visibility when imageTallEnough changes
        // later in bind.
        this.imageCount = imageCount
        if (mCountTv != null) mCountTv!!.text = imageCount.toString()
        checkCountVisibility()
    }

    private fun checkCountVisibility() {
        // Both conditions are needed: a count of 4 on a tall enough image shows the badge, the
        // same count on a flat image hides it, and a count of 0 always hides it.
        if (mCountTv != null) mCountTv!!.visibility =
            if (imageCount > 0 && imageTallEnough) VISIBLE else GONE
    }

    fun setCaptionVisibility(visibility: Int) {
        if (mCaptionTv != null) mCaptionTv!!.visibility = visibility
    }

    fun setImageClickListener(listener: ArticleDetailRichView.ImageClickListener?) {
        imageClickListener = listener
    }

    fun setImagePosition(position: Int) {
        this.position = position
    }

    override fun onClick(v: View) {
        if (imageClickListener != null) imageClickListener!!.onImageClick(position)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
        setButtonActions()
    }

    private fun bindViews() {
        // The layout must contain these ids with these view types; a missing or different view
        // makes the cast throw.
        mImageView = findViewById<View>(android.R.id.primary) as MolImageView
        mCountTv = findViewById<View>(android.R.id.hint) as TextView
        mCaptionTv = findViewById<View>(android.R.id.text1) as TextView
        mDivider = findViewById(R.id.divider)
    }

    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Only the caption takes the full padding; the divider receives the left and right values
        // as margins, and top and bottom are not applied to it.
        mCaptionTv?.setPadding(left, top, right, bottom)

        // The margin params are changed in place on the divider's existing layout params object.
        val dividerParams = mDivider?.layoutParams as ViewGroup.MarginLayoutParams
        dividerParams.leftMargin = left
        dividerParams.rightMargin = right

    }

    fun setDividerVisibility(showDivider: Boolean) {
        mDivider?.visibility = if(showDivider) VISIBLE else GONE
    }

    override fun setComfortInset(sides: Int) {

        // The same side inset is applied as left and right margin to both divider and caption, so
        // they line up.
        val dividerParams = mDivider?.layoutParams as ViewGroup.MarginLayoutParams
        dividerParams.leftMargin = sides
        dividerParams.rightMargin = sides

        val captionParams = mCaptionTv?.layoutParams as ViewGroup.MarginLayoutParams
        captionParams.leftMargin = sides
        captionParams.rightMargin = sides

    }

    override fun bind(
        channelSettings: ChannelSettings,
        component: BaseComponent?,
        callbacks: ArticleContentCallbacks?
    ) {
        val imageComponent: ImageComponent? =
            if (component is ImageComponent) component else null
        // For any other component type or missing content nothing is changed, and the view keeps
        // what an earlier bind set.
        imageComponent?.content?.let { image ->
            val width = image.width
            val height = image.height

            // An empty caption hides the caption view rather than showing a blank line.
            if (TextUtils.isEmpty(image.caption)){
                setCaptionVisibility(View.GONE)
            }else {
                setCaption(image.caption)
                setCaptionVisibility(View.VISIBLE)
            }

            setImageClickListener(callbacks?.imageClickListener)

            // Height over width as floats: an 800×600 image gives 0.75; a width of 0 gives
            // Infinity, or NaN when the height is also 0.
            val aspectRatio = height / width.toFloat()

            setAspectRatio(aspectRatio)

            // the image count is only shown on images that are not too flat
            imageTallEnough = aspectRatio > 0.20504731861198738170347003154574f

            // Called here because imageTallEnough has just changed while imageCount may already be
            // set.
            checkCountVisibility()

            // The load starts only after the aspect ratio has been set on MolImageView.
            loadImage(image.url)


        }

    }


    companion object {

        /**
         * Inflated against the parent for its layout params but not attached; the adapter adds the
         * returned view.
         */
        fun getView(context: Context, parent: ViewGroup):View {
            return LayoutInflater.from(context).inflate(
                R.layout.view_article_item_image,
                parent,
                false
            )
        }
    }
}
