/*
 * A half-width editorial article view that inflates view_item_channel_half through view binding.
 */
package com.lanrezo.online.presentation.home.views.article

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.LayoutRes
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewItemChannelHalfBinding

class FlexiblePreviewHalfArticleView : EditorialArticleView {
    private lateinit var binding: ViewItemChannelHalfBinding

    @JvmOverloads
    constructor(context: Context, @LayoutRes layout: Int = R.layout.view_item_channel_half) : super(context, layout) {
        // This runs after the parent's init, so the view draws whatever DEBUG_OVERLAY is set to.
        setWillNotDraw(false)
    }

    override fun inflateLayout(context: Context) {
        binding = ViewItemChannelHalfBinding.inflate(LayoutInflater.from(context), this, true)
        onFinishInflate()
    }
}
