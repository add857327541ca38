/*
 * Builds one article group block: an optional title, a background, and a vertical list of article
 * views in which half-width articles are packed two to a row. bind sets the title and picks the
 * background along with a dark-background flag. It then creates one view per article through
 * createArticleView, tints and binds it, and either adds it full width or places it in a pending
 * half-width row. addRow is the only place a pending row is added to the container, so each
 * full-width article and the end of the list first flush it. bind clears the container first, so
 * it can run again on the same view.
 */
package com.lanrezo.online.presentation.home.views.article

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewItemChannelArticleGroupBinding
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.domain.settings.SettingsStore
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks
import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.ChannelArticleViewHolder
import com.lanrezo.online.presentation.home.pojo.ArticleGroup
import com.lanrezo.online.presentation.home.pojo.ChannelItemData
import com.lanrezo.online.presentation.utils.MOLThemeUtils

class ArticleFlexibleGroupItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this frame at construction, so every bind works on the same child
     * views.
     */
    private val binding = ViewItemChannelArticleGroupBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(
        group: ArticleGroup,
        channelCallbacks: ChannelCallbacks
    ) {
        binding.groupTitle.text = group.title
        // A blank title, such as only spaces, hides the heading so it takes no space.
        binding.groupTitle.visibility =
            if (group.title.isBlank()) View.GONE else View.VISIBLE

        var isDarkBackground = false
        // With no background key the preview is transparent and counts as dark only under the dark
        // theme; with a key the colour comes from that channel's settings and the block always
        // counts as dark.
        if (group.backgroundColor.isNullOrEmpty()) {
            binding.previewBackground.setBackgroundColor(0)
            if (MOLThemeUtils.getActiveTheme() == MOLThemeUtils.MolTheme.DARK) {
                isDarkBackground = true
            }
        } else {
            val settingStore: SettingsStore =
                DependencyResolverImpl.getInstance().settingStore
            // backgroundColor is used as a lookup key into the channel settings, not as a colour
            // value.
            val channelSettings = settingStore.getChannelSettings(group.backgroundColor)
            binding.previewBackground.setBackgroundColor(channelSettings.channelColour)
            isDarkBackground = true
        }

        binding.groupTitle.setTextColor(
            if (isDarkBackground) Color.WHITE else
                resources.getColor(
                    R.color.home_blue,
                    null
                )
        )
        // Removes views from any earlier bind; without this a rebound group would also show its
        // old articles.
        binding.groupArticleContainer.removeAllViews()

        // Half-width articles are paired side by side in a shared row container
        var row: ViewGroup? = null
        for (item in group.articles) {
            val articleView = createArticleView(item)
            articleView.setDarkBackground(isDarkBackground)
            ChannelArticleViewHolder(articleView).bind(item, channelCallbacks)

            // Any template other than halfArticle, including a null group, flushes the pending row
            // first so order is kept. Example: half, half, half, big gives a row of two, then the
            // third half flushed alone when big arrives, then big below it.
            if (item.group?.template != "halfArticle") {
                addRow(row)
                row = null
                binding.groupArticleContainer.addView(
                    articleView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            } else {
                if (row == null) {
                    row = createHalfArticleContainer(binding.groupArticleContainer)
                }
                val container: LinearLayout = row.findViewById(R.id.container)
                // Zero width with weight 1 splits the row's width equally among its articles.
                container.addView(
                    articleView,
                    LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                )
                // A second half article completes the row, so it is added and the next half
                // article starts a new row.
                if (container.childCount == 2) {
                    addRow(row)
                    row = null
                }
            }
        }
        // Flushes a row still open when the list ends on an odd half article.
        addRow(row)
    }

    /**
     * A null row is ignored, so callers can flush without checking first.
     */
    private fun addRow(row: ViewGroup?) {
        if (row == null) {
            return
        }
        // When the row has exactly one direct child, an empty weight-1 frame is appended to its
        // container before the row is added.
        if (row.childCount == 1) {
            val container: LinearLayout = row.findViewById(R.id.container)
            container.addView(
                FrameLayout(context),
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            )
        }
        binding.groupArticleContainer.addView(
            row,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * The group container is passed only for layout params and the row is not attached; addRow
     * attaches it once it is full or flushed.
     */
    private fun createHalfArticleContainer(groupArticleContainer: ViewGroup): ViewGroup {
        return LayoutInflater.from(context).inflate(
            R.layout.view_item_channel_flexible_half_container, groupArticleContainer, false
        ) as ViewGroup
    }

    /**
     * An unknown template or a missing group falls back to the small layout.
     */
    private fun createArticleView(item: ChannelItemData): ArticleView {
        return when (item.group?.template) {
            "bigArticle" -> FlexiblePreviewBigArticleView(context)
            "halfArticle" -> FlexiblePreviewHalfArticleView(context)
            else -> FlexiblePreviewSmallArticleView(context)
        }
    }
}
