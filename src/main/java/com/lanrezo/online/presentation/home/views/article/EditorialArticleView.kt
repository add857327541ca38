/*
 * Extends ArticleView to fetch a ChannelLayoutViewModel from the hosting activity and to keep the
 * last ChannelItemData bound to the view. For ARTICLE_SMALL items it resizes the article image
 * card to small or regular dimensions. It does this both when data is bound and when the
 * configuration changes, and it asks the view model which size fits the configuration.
 * checkSmallPictureLayout does nothing until setChannelItemData has stored data. When
 * DEBUG_OVERLAY is on, the item's layout name is also painted over the view.
 */
package com.lanrezo.online.presentation.home.views.article

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.lanrezo.online.R
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks
import com.lanrezo.online.presentation.home.generics.ChannelLayoutViewModel
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout

open class EditorialArticleView(context: Context, @LayoutRes layout: Int) : ArticleView(context, layout) {
    companion object {
        // When enabled, the item's layout name is drawn over the view.
        private val DEBUG_OVERLAY = false
    }

    private val layoutViewModel: ChannelLayoutViewModel
    private var data: ChannelItemData? = null
    private lateinit var debugPaint: TextPaint

    init {
        // The view model is scoped to the activity, so every item view in it shares one instance.
        // The cast throws if getActivity does not yield a ViewModelStoreOwner.
        layoutViewModel = ViewModelProvider(context.getActivity() as ViewModelStoreOwner).get(ChannelLayoutViewModel::class.java)
        // With DEBUG_OVERLAY off, setWillNotDraw(true) lets the framework skip this view's own
        // drawing. It is turned back on only when the text overlay must be painted.
        if (DEBUG_OVERLAY) {
            setWillNotDraw(false)
            debugPaint = TextPaint().apply {
                textSize = 60f
                color = Color.RED
            }
        } else {
            setWillNotDraw(true)
        }
    }

    override fun inflateLayout(context: Context) {
        // Inflating into this existing view does not trigger its own onFinishInflate, so the call
        // is made here after the children are attached.
        LayoutInflater.from(context).inflate(layoutId, this)
        onFinishInflate()
    }

    override fun setChannelItemData(data: ChannelItemData, channelCallbacks: ChannelCallbacks?) {
        super.setChannelItemData(data, channelCallbacks)
        // The data is stored before the size check because checkSmallPictureLayout reads
        // data.layout.
        this.data = data
        checkSmallPictureLayout(resources.configuration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        checkSmallPictureLayout(newConfig)

    }

    /**
     * The layout must contain article_image_view_card, or assigning it to a non-null View fails.
     * The card's existing layoutParams are changed in place.
     */
    private fun checkSmallPictureLayout(configuration: Configuration) {
        if (data?.layout == ChannelItemLayout.ARTICLE_SMALL) {
            val container: View = findViewById(R.id.article_image_view_card)
            if (layoutViewModel.articleRowUseSmallPicture(configuration)) {
                container.layoutParams.width = container.resources.getDimensionPixelSize(R.dimen.item_channel_banner_pic_width_small)
                container.layoutParams.height = container.resources.getDimensionPixelSize(R.dimen.item_channel_banner_pic_height_small)
            } else {
                container.layoutParams.width = container.resources.getDimensionPixelSize(R.dimen.item_channel_banner_pic_width)
                container.layoutParams.height = container.resources.getDimensionPixelSize(R.dimen.item_channel_banner_pic_height)
            }
        }
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        if (DEBUG_OVERLAY) {
            // The text starts at the left edge, halfway down the canvas. data!! throws if the view
            // draws before any data has been bound.
            canvas.drawText(data!!.layout.name, 0f, (canvas.height / 2).toFloat(), debugPaint)
        }
    }
}
