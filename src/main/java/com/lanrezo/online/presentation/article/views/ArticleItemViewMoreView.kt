/*
 * Shows a view-more button that asks the article to expand. The binding is created in
 * onFinishInflate, so the view must come from XML inflation, as getView does, before bind runs.
 * bind reads the label and colour from the global view-more config. It adjusts the colour for the
 * dark theme and routes clicks to expandArticleCallback.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewArticleItemViewMoreBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.presentation.utils.ColorUtil
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.repository.api.pojo.article.BaseComponent

class ArticleItemViewMoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ArticleDetailAdapter.ArticleViewContract,
    InsetPadding {

    /**
     * This is set only in onFinishInflate; calling bind first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ViewArticleItemViewMoreBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = ViewArticleItemViewMoreBinding.bind(this)
    }

    override fun bind(
        channelSettings: ChannelSettings,
        component: BaseComponent?,
        callbacks: ArticleContentCallbacks?
    ) {
        val globalSettings = DependencyResolverImpl.instance.globalSettings
        val viewMoreConfig = globalSettings.viewMoreConfig

        // A missing config or button label falls back to the fixed text.
        binding.btnViewMore.text = viewMoreConfig?.button ?: "CONTINUE..."

        // For example, "ff0000" parses through the '#' retry in toColorOrNull. A missing config or
        // an unparsable value falls back to Color.GREEN.
        var color = viewMoreConfig?.buttonColour?.toColorOrNull() ?: Color.GREEN

        // Only DARK passes the colour through channelColorTextNight; every other theme keeps it
        // unchanged.
        when (MOLThemeUtils.getActiveTheme()) {
            MOLThemeUtils.MolTheme.DARK -> {
                color = ColorUtil.channelColorTextNight(color)
            }
            else -> {
                // no-op
            }
        }

        // A single-colour list tints the button the same in every state.
        binding.btnViewMore.backgroundTintList = ColorStateList.valueOf(color)

        // Each bind replaces the listener; with null callbacks a click does nothing.
        binding.btnViewMore.setOnClickListener {
            callbacks?.expandArticleCallback()
        }
    }

    /**
     * Insets are ignored, so the button keeps its layout padding.
     */
    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
        //  no-op
    }

    companion object {
        fun getView(context: Context, parent: ViewGroup): View {
            return LayoutInflater.from(context).inflate(
                R.layout.view_article_item_view_more,
                parent,
                false
            )
        }
    }
}
