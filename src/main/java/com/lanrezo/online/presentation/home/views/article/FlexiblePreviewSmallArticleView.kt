/*
 * Shows a small article preview that is inflated and recoloured like the big preview but keeps one
 * fixed layout with no width-dependent constraints, and its setDarkBackground also swaps the
 * divider colour.
 */
package com.lanrezo.online.presentation.home.views.article

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater

import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewItemChannelFlexibleSmallBinding

class FlexiblePreviewSmallArticleView @JvmOverloads constructor(
    context: Context, layoutRes: Int = R.layout.view_item_channel_flexible_small
) : EditorialArticleView(context, layoutRes) {

    private lateinit var binding: ViewItemChannelFlexibleSmallBinding

    init {
        setWillNotDraw(false)
    }

    override fun inflateLayout(context: Context) {
        binding = ViewItemChannelFlexibleSmallBinding.inflate(LayoutInflater.from(context), this, true)
        // Runs the onFinishInflate logic for a view built in code, where the framework does not
        // call it.
        onFinishInflate()
    }

    override fun setDarkBackground(isDarkBackground: Boolean) {
        val textColor =
            if (isDarkBackground) Color.WHITE else resources.getColor(R.color.home_blue, null)
        val layoutColor =
            if (isDarkBackground) Color.WHITE else resources.getColor(R.color.grey_35, null)
        binding.articleTitle.setTextColor(textColor)
        binding.btnComments.setDarkBackground(isDarkBackground)
        // The divider takes a colour resource as its image: white on dark backgrounds and
        // comment_divider_dark otherwise.
        binding.divider.setImageResource(if (isDarkBackground) R.color.white else R.color.comment_divider_dark)
        binding.btnAffiliate.setTextColor(layoutColor)
    }
}
