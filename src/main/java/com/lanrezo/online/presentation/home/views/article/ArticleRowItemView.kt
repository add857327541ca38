/*
 * Lays out up to two article views side by side in one row, with an empty spacer when the row
 * holds a single article. bind keeps the row and callbacks, asks the activity-scoped
 * ChannelLayoutViewModel whether the current configuration uses the half layout, then rebuilds the
 * whole row from scratch. onConfigurationChanged asks the view model again for the new
 * configuration and rebuilds only when that answer changes. It reuses the stored row and
 * callbacks, so a rebuild happens only after bind has been called once.
 */
package com.lanrezo.online.presentation.home.views.article

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewItemChannelArticleRowBinding
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks
import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.ChannelArticleViewHolder
import com.lanrezo.online.presentation.home.generics.ChannelLayoutViewModel
import com.lanrezo.online.presentation.home.pojo.ArticleRow
import com.lanrezo.online.presentation.home.pojo.ChannelItemData

class ArticleRowItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, style: Int = 0
) : FrameLayout(context, attrs, style) {
    /**
     * Inflated with attachToRoot true, so the binding's root is already a child of this
     * FrameLayout.
     */
    private val binding: ViewItemChannelArticleRowBinding =
        ViewItemChannelArticleRowBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Half-layout choice used in the last bind; onConfigurationChanged compares against it to
     * decide whether to rebuild.
     */
    private var useHalf = true
    /**
     * Scoped to the host activity's ViewModelStore, so every row in the same activity gets the
     * same ChannelLayoutViewModel instance; the context must resolve to an activity that is a
     * ViewModelStoreOwner.
     */
    private val layoutViewModel: ChannelLayoutViewModel =
        ViewModelProvider(context.getActivity() as ViewModelStoreOwner).get(ChannelLayoutViewModel::class.java)

    /**
     * Kept only so rebind can rebuild the row without the caller binding again.
     */
    private var channelCallbacks: ChannelCallbacks? = null
    private var articleRow: ArticleRow? = null

    @Suppress("LoopWithTooManyJumpStatements")
    fun bind(
        articleRow: ArticleRow,
        channelCallbacks: ChannelCallbacks
    ) {
        this.articleRow = articleRow
        this.channelCallbacks = channelCallbacks
        useHalf = layoutViewModel.articleRowUseHalf(resources.configuration)
        // Clearing first lets bind run repeatedly, from recycling or rebind, without stacking a
        // second row.
        binding.rowArticleContainer.removeAllViews()

        // Inflated unattached and filled before being added at the end of bind.
        val groupArticleContainer = createHalfArticleContainer(binding.rowArticleContainer)
        val articlesContainer =
            groupArticleContainer.findViewById<LinearLayout>(R.id.container)

        // The divider is shown only in half mode.
        groupArticleContainer.findViewById<View>(R.id.divider)
            .setVisibility(if (useHalf) View.VISIBLE else View.GONE)
        // Articles beyond the second are ignored.
        articleRow.articles
            .take(2)
            .forEachIndexed { index, article ->
                val view: ArticleView = createArticleView(article, useHalf)

                // set data
                ChannelArticleViewHolder(view).bind(article, channelCallbacks)
                // set layout
                val params = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                // Width 0 with weight 1 gives each slot an equal share of the row; in half mode
                // only the outer edges get grid_2: index 0 gets a left margin only, index 1 a
                // right margin only.
                if (useHalf) {
                    params.leftMargin =
                        if (index == 0) resources.getDimensionPixelSize(R.dimen.grid_2) else 0
                    params.rightMargin =
                        if (index == 1) resources.getDimensionPixelSize(R.dimen.grid_2) else 0
                }
                articlesContainer.addView(view, params)
            }

        // set empty space for one item.
        if (articleRow.articles.size == 1) {
            // With one article this spacer takes the second weight-1 slot, so the article keeps
            // half the width instead of filling the row; an empty list gets no spacer.
            val view = View(context)
            view.layoutParams =
                LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            articlesContainer.addView(view)
        }
        binding.rowArticleContainer.addView(groupArticleContainer)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Other configuration changes leave the row untouched.
        if (useHalf != layoutViewModel.articleRowUseHalf(newConfig)) {
            // the half layout choice has changed, so rebuild the row.
            rebind()
        }
    }

    private fun rebind() {
        // Copied to locals so the null checks smart-cast; before the first bind this does nothing.
        val articleRow = articleRow
        val channelCallbacks = channelCallbacks
        if (articleRow != null && channelCallbacks != null) {
            bind(articleRow, channelCallbacks)
        }
    }

    private fun createHalfArticleContainer(groupArticleContainer: ViewGroup): ViewGroup {
        return LayoutInflater.from(context)
            .inflate(
                R.layout.view_item_channel_half_container, groupArticleContainer, false
            ) as ViewGroup
    }

    /**
     * Half mode always uses FlexiblePreviewHalfArticleView; otherwise an ARTICLE_HALF item still
     * gets the half view and every other layout gets EditorialArticleView with the small layout.
     */
    private fun createArticleView(item: ChannelItemData, useHalf: Boolean): ArticleView =
        if (useHalf) {
            FlexiblePreviewHalfArticleView(context)
        } else {
            when (item.layout) {
                ChannelItemData.ChannelItemLayout.ARTICLE_HALF -> FlexiblePreviewHalfArticleView(context)
                else -> EditorialArticleView(context, R.layout.view_item_channel_small)
            }
        }
}
