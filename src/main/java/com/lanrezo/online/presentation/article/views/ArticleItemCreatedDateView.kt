/*
 * Shows a single line made of a localized "updated" label, a space and the formatted update date
 * of an article's CreatedComponent. The companion getView inflates the layout, onFinishInflate
 * then finds the TextView, and the article adapter fills it through bind. Inset padding changes
 * only the text's horizontal padding and leaves its vertical padding as the layout set it.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.lanrezo.online.R
import com.lanrezo.online.domain.rules.DateManager
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.presentation.article.views.interfaces.InsetPadding
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.CreatedComponent

class ArticleItemCreatedDateView : LinearLayout, InsetPadding, ArticleDetailAdapter.ArticleViewContract {
    /**
     * Null until onFinishInflate binds it, so bind and setInsetPadding called before then do
     * nothing.
     */
    private var tvText: TextView? = null

    companion object {
        fun getView(context: Context?, parent: ViewGroup?): View =
            LayoutInflater.from(context).inflate(
                R.layout.view_article_item_created,
                parent,
                false
            )
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
            : super(context, attrs, defStyle)

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    private fun bindViews() {
        this.tvText = findViewById<View>(android.R.id.text1) as TextView
    }

    // InsetPadding
    override fun setInsetPadding(left: Int, top: Int, right: Int, bottom: Int) {
        tvText?.let {
            // The top and bottom arguments are ignored, so the text keeps its current vertical
            // padding.
            it.setPadding(left, it.paddingTop, right, it.paddingBottom)
        }
    }

    override fun bind(
        channelSettings: ChannelSettings,
        component: BaseComponent?,
        callbacks: ArticleContentCallbacks?
    ) {
        tvText?.text = formatDate(component)
    }


    @Suppress("SameParameterValue")
    private fun formatDate(component: BaseComponent?): SpannableStringBuilder {
        // A component of any other type, or a CreatedComponent without content, yields a null date
        // that is still passed to DateManager.format.
        val date = (component as? CreatedComponent)?.content?.updated
        val formatted = DateManager.format(date)
        return SpannableStringBuilder(context.getString(R.string.article_date_updated))
            .append(" ").append(formatted)
    }
}
