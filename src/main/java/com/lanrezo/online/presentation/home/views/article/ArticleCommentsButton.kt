/*
 * Shows a comment count as a clickable button inside a LinearLayout that inflates its own title
 * view. The constructor reads the compactComments style attribute once. bind() must then run to
 * set the label, the click listener, the background and a leading icon that differs for zero
 * comments. The companion formatText builds the label without needing a view instance.
 * setInContainerBackground adjusts the tint when the button sits inside a container in dark theme.
 */
package com.lanrezo.online.presentation.home.views.article

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewArticleCommentsButtonBinding
import com.lanrezo.online.presentation.utils.ArticleUtility
import com.lanrezo.online.presentation.utils.MOLThemeUtils
import com.lanrezo.online.presentation.utils.getDrawableAttribute

class ArticleCommentsButton
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {

    private val binding: ViewArticleCommentsButtonBinding
    // The TypedArray is recycled at the end of init, so its values must not be read after
    // construction; compact keeps the only value taken from it.
    var attributes: TypedArray
    private var commentsCount: Int = 0
    private var compact: Boolean

    init {

        binding = ViewArticleCommentsButtonBinding.inflate(LayoutInflater.from(context), this, true)
        attributes = context.obtainStyledAttributes(attrs, R.styleable.ArticleCommentsButton, defStyle, 0)

        // The default is true, so a layout that omits the attribute gets the short label.
        compact = attributes.getBoolean(R.styleable.ArticleCommentsButton_compactComments, true)
        attributes.recycle()
    }

    fun bind(commentsCount: Int, clickListener: View.OnClickListener) {
        this.commentsCount = commentsCount
        binding.title.setOnClickListener(clickListener)
        binding.title.text = formatText(resources, commentsCount, compact)
        binding.title.setBackgroundResource(R.drawable.selector_comments_button_background)
        // Only a count of exactly zero picks the empty-count icon; every other count uses the
        // normal icon.
        val attrId = if (commentsCount == 0) R.attr.profileCommentCountEmpty else R.attr.profileCommentCount
        binding.title.setCompoundDrawablesWithIntrinsicBounds(context.theme.getDrawableAttribute(attrId), null, null, null)
    }

    // Only a true argument changes anything; false leaves the current tint as it is. In dark theme
    // the background is tinted with the container color, otherwise the tint is cleared so the
    // drawable's own colors show.
    fun setInContainerBackground(inContainer: Boolean) {
        if(inContainer) {
            if(MOLThemeUtils.getActiveTheme() == MOLThemeUtils.MolTheme.DARK) {
                binding.title.backgroundTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.profile_button_background_in_container_dark))
            }
            else {
                binding.title.backgroundTintList = null
            }
        }
    }


    companion object {

        /**
         * For example, count 0 returns the short or full zero-comments string depending on
         * compact. Count 1 when not compact gives the formatted number, a space and the singular
         * word. Count 5 when compact gives only the formatted number.
         */
        fun formatText(resources: Resources, count: Int, compact: Boolean): String {
            if (count == 0) return resources.getString(if (compact) R.string.comment_channel_zero_comments_short else R.string.comment_channel_zero_comments)
            val sb: StringBuilder = StringBuilder()
            sb.append(ArticleUtility.formatSharebarCount(count))
            if (!compact) sb.append(" ").append(resources.getString(if (count == 1) R.string.comments_button_1 else R.string.comments_button))
            return sb.toString()
        }
    }
}
