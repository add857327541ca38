/*
 * Shows a big article preview that switches between two constraint arrangements according to its
 * measured width. Above the breakpoint dimension, onMeasure rewires the constraints so the image
 * takes the left half and the title and buttons sit to its right. At or below the breakpoint, the
 * constraints are reset from the layout resource. The binding is set in inflateLayout, so
 * onMeasure and setDarkBackground need that to have run first.
 */
package com.lanrezo.online.presentation.home.views.article

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintSet

import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewItemChannelFlexibleBigBinding

class FlexiblePreviewBigArticleView @JvmOverloads constructor(
    context: Context, layoutRes: Int = R.layout.view_item_channel_flexible_big
) : EditorialArticleView(context, layoutRes) {

    private lateinit var binding: ViewItemChannelFlexibleBigBinding

    init {
        // Clears the will-not-draw flag so this layout's own drawing still runs.
        setWillNotDraw(false)
    }

    override fun inflateLayout(context: Context) {
        binding = ViewItemChannelFlexibleBigBinding.inflate(LayoutInflater.from(context), this, true)
        // Runs the onFinishInflate logic for a view built in code, where the framework does not
        // call it.
        onFinishInflate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        // Applying a ConstraintSet also applies the visibility it holds, so the buttons' current
        // visibility is saved here and restored afterwards.
        val isAffiliateVisible = binding.btnAffiliate.visibility
        val isCommentsVisible = binding.btnComments.visibility

        // Example: a width one pixel above the breakpoint gives the side-by-side layout, while
        // exactly the breakpoint stays portrait.
        if (width > resources.getDimensionPixelSize(R.dimen.item_channel_flex_article_break_point)) {
            applyLandscapeLayout()
        } else {
            applyPortraitLayout()
        }

        binding.btnAffiliate.visibility = isAffiliateVisible
        binding.btnComments.visibility = isCommentsVisible

        // Constraints change before super.onMeasure so this same pass measures with them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun applyLandscapeLayout() {
        val constraintSet = ConstraintSet()
        // Starts from the constraints now in place and changes only those below.
        constraintSet.clone(binding.constraintLayout)
        constraintSet.clear(R.id.article_image_view, ConstraintSet.RIGHT)
        constraintSet.clear(R.id.btnComments, ConstraintSet.BOTTOM)
        constraintSet.connect(
            R.id.article_title,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            R.id.article_title,
            ConstraintSet.LEFT,
            R.id.article_image_view,
            ConstraintSet.RIGHT
        )
        constraintSet.connect(
            R.id.btnAffiliate,
            ConstraintSet.LEFT,
            R.id.article_image_view,
            ConstraintSet.RIGHT
        )
        constraintSet.connect(
            R.id.btnComments,
            ConstraintSet.LEFT,
            R.id.article_image_view,
            ConstraintSet.RIGHT
        )
        // Percent width with a layout width of 0 (match constraint) makes the image half the
        // parent width, e.g. 300 px in a 600 px item.
        constraintSet.constrainPercentWidth(R.id.article_image_view, 0.5f)
        constraintSet.constrainedWidth(R.id.article_image_view, true)
        binding.articleImageView.layoutParams.width = 0

        constraintSet.applyTo(binding.constraintLayout)
    }

    private fun applyPortraitLayout() {
        val constraintSet = ConstraintSet()
        // Reloading from the layout resource drops every landscape change made above.
        constraintSet.clone(context, R.layout.view_item_channel_flexible_big)
        constraintSet.applyTo(binding.constraintLayout)
    }

    /**
     * Dark backgrounds turn the title and affiliate text white, and light ones use home_blue and
     * grey_35; the comments button sets its own colours.
     */
    override fun setDarkBackground(isDarkBackground: Boolean) {
        val textColor =
            if (isDarkBackground) Color.WHITE else resources.getColor(R.color.home_blue, null)
        val layoutColor =
            if (isDarkBackground) Color.WHITE else resources.getColor(R.color.grey_35, null)
        binding.articleTitle.setTextColor(textColor)
        binding.btnComments.setDarkBackground(isDarkBackground)
        binding.btnAffiliate.setTextColor(layoutColor)
    }
}
