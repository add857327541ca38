/*
 * Shows an article's byline in an adapter row, built from an author list, and applies horizontal
 * insets to the text and divider. The binding is attached in onFinishInflate, so setInsetPadding
 * and bind must only run after inflation; getView inflates the layout without attaching it to the
 * parent. bind passes the author list to formatAuthors, which prefixes the by-string and joins
 * names with commas and a final ampersand.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lanrezo.online.R
import com.lanrezo.online.databinding.ViewArticleItemAuthorsBinding
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.repository.api.pojo.article.AuthorComponent
import com.lanrezo.online.repository.api.pojo.article.BaseComponent

class ArticleItemAuthorsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), InsetPadding, ArticleDetailAdapter.ArticleViewContract {
    /**
     * Set in onFinishInflate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ViewArticleItemAuthorsBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = ViewArticleItemAuthorsBinding.bind(this)
    }

    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Only left and right change; current top and bottom padding are kept and the top and
        // bottom insets are unused.
        binding.text1.setPadding(left, binding.text1.paddingTop, right, binding.text1.paddingBottom)
        (binding.divider.layoutParams as MarginLayoutParams).apply {
            leftMargin = left
            rightMargin = right
        }
    }

    override fun bind(
        channelSettings: ChannelSettings,
        component: BaseComponent?,
        callbacks: ArticleContentCallbacks?
    ) {
        // The as? cast turns null or a non-author component into null, which yields the fallback
        // byline.
        binding.text1.text = formatAuthors((component as? AuthorComponent)?.content)
    }

    private fun formatAuthors(authors: List<String>?): SpannableStringBuilder {
        val builder = SpannableStringBuilder(context.getString(R.string.article_authors_by))
        builder.append(" ")

        if (authors.isNullOrEmpty()) {
            builder.append(EMPTY_BY_LINE_STRING)
            return builder
        }
        if (authors.size == 1) {
            builder.append(authors[0])
            return builder
        }

        // With [A, B, C]: i=0 adds "A, ", i=1 adds "B ", then the ampersand step adds "& C",
        // giving "A, B & C"; two names give "A & B".
        for (i in 0 until authors.size - 1) {
            builder.append(authors[i])
            val separator = if (i < authors.size - 2) ", " else " "
            builder.append(separator)
        }

        builder.append("& ").append(authors[authors.size - 1])
        return builder
    }

    companion object {
        const val EMPTY_BY_LINE_STRING = "DAILY MAIL"
        fun getView(context: Context, parent: ViewGroup): View =
            LayoutInflater.from(context).inflate(R.layout.view_article_item_authors, parent, false)
    }
}
