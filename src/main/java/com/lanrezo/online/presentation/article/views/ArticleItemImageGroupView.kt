/*
 * Lays out a group of images in one row at a shared height, with each width in proportion to its
 * image's width-to-height ratio, plus an optional caption. bind rebuilds the row from an
 * ImageGroupComponent, adding one ArticleItemImageView per image and storing each ratio in
 * imageAspects and their sum in groupWidth. onMeasure reads those fields to size every child
 * before the normal LinearLayout measure runs. setFirstImagePosition must come before bind,
 * because each image's position is that offset plus its index.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewArticleItemImageGroupBinding
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.presentation.utils.TextUtils
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.ImageGroupComponent

class ArticleItemImageGroupView : LinearLayout, ArticleDetailAdapter.ArticleViewContract, InsetPadding {
    private lateinit var binding: ViewArticleItemImageGroupBinding
    /**
     * Offset added to each image's index in bind to give the position passed to setImagePosition.
     */
    private var position: Int = 0
    /**
     * Sum of imageAspects, and zero before the first bind.
     */
    private var groupWidth = 0f
    /**
     * Width-to-height ratio of each bound image, in the same order as the children of
     * imagesContainer.
     */
    private var imageAspects = FloatArray(0)

    /**
     * Divider width in pixels, read from R.dimen.grid_1. onMeasure subtracts it once for each gap
     * between images.
     */
    private var imageDividerSize: Int = 0

    companion object {
        fun getView(context: Context?, parent: ViewGroup?): View {
            return LayoutInflater.from(context).inflate(R.layout.view_article_item_image_group, parent, false)
        }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
            : super(context, attrs, defStyle)


    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    private fun initialize() {
        // Bound in onFinishInflate, so the lateinit binding is unset until the layout's children
        // exist, and any member that reads it earlier throws.
        binding = ViewArticleItemImageGroupBinding.bind(this)
        // A transparent ShapeDrawable with only an intrinsic width acts as a fixed gap, drawn
        // between neighbouring images but not at the ends.
        val divider = ShapeDrawable()
        divider.paint.color = Color.TRANSPARENT
        imageDividerSize = resources.getDimensionPixelSize(R.dimen.grid_1)
        divider.intrinsicWidth = imageDividerSize
        binding.imagesContainer.setDividerDrawable(divider)
        binding.imagesContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
    }

    // InsetPadding
    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Only the caption is padded, so the images still span the full width.
        binding.text1.setPadding(left, top, right, bottom)
    }

    fun setCaption(caption: String?) {
        binding.text1.text = caption
    }

    fun setCaptionVisibility(visibility: Int) {
        binding.text1.visibility = visibility
    }

    fun setDividerVisibility(showDivider: Boolean) {
        binding.divider.visibility = if (showDivider) View.VISIBLE else View.GONE
    }

    override fun bind(
        channelSettings: ChannelSettings,
        component: BaseComponent?,
        callbacks: ArticleContentCallbacks?
    ) {
        // A component of another type, or one without content, leaves the view as it was.
        with(component as? ImageGroupComponent) {
            this?.content?.also { content ->
                binding.imagesContainer.removeAllViews()
                // Resetting the children, the sum and the ratios lets a recycled view be rebound
                // without carrying over the previous group.
                groupWidth = 0f
                imageAspects = FloatArray(content.images.size)

                content.images.forEachIndexed { index, imageVO ->

                    (ArticleItemImageView.getView(context, binding.imagesContainer) as ArticleItemImageView)
                        .apply {
                            // MATCH_PARENT is only a starting value, because onMeasure overwrites
                            // the width and height on every pass.
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            setAspectRatio(imageVO.aspectRatio)
                            loadImage(imageVO.url)
                            setCaptionVisibility(View.GONE)
                            // With position 3, the image at index 2 gets position 5.
                            setImagePosition(this@ArticleItemImageGroupView.position + index)
                            setImageCount(0)   // do not show count
                            setImageClickListener(callbacks?.imageClickListener)
                            binding.imagesContainer.addView(this)

                            // groupWidth sums the aspect ratios, i.e. the row width if every
                            // image were scaled to a height of 1.
                            imageAspects[index] = imageVO.width.toFloat() / imageVO.height
                            groupWidth += imageAspects[index]
                        }
                }

                if (TextUtils.isEmpty(content.description)) {
                    setCaptionVisibility(View.GONE)
                } else {
                    setCaption(content.description)
                    setCaptionVisibility(View.VISIBLE)
                }
            }
        }
    }

    fun setFirstImagePosition(position: Int) {
        this.position = position
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Example: width 1000, two 400x300 images and an 8px divider give 992. Height is
        // 992 / (4/3 + 4/3) = 372, and each image is 496 wide.
        val imageWidth = measuredWidth.toFloat() -
                imageDividerSize.toFloat() * (binding.imagesContainer.childCount - 1).toFloat()
        // Dividing the space left for images by the sum of ratios gives the one height at which
        // the row fills exactly that width.
        val imageHeight = (imageWidth / groupWidth).toInt()
        // each image gets a width in proportion to its own aspect ratio
        with(binding.imagesContainer.childCount) {
            for (i in 0 until this) {
                // Truncating each width to Int can leave the row a few pixels narrower than
                // measuredWidth.
                binding.imagesContainer.getChildAt(i)?.layoutParams?.width  = (imageAspects[i] * imageWidth / groupWidth).toInt()
            }
        }
        // set same height for all image elements
        for (i in 0 until binding.imagesContainer.childCount) {
            binding.imagesContainer.getChildAt(i)?.layoutParams?.height = imageHeight
        }
        // The children's layout params are set first so that super.onMeasure measures them at
        // their new sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setImageCount(imageCount: Int) {
        binding.hint.text = imageCount.toString()
        binding.hint.visibility = if (imageCount > 0) View.VISIBLE else View.GONE
    }
}
