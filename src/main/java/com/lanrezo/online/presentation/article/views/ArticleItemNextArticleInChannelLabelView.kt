/*
 * Shows a "next article" label for a channel, with the channel colour behind its text. The label
 * is bound after inflation, so both setters do nothing before onFinishInflate. getView inflates
 * the layout against a parent without attaching it.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.lanrezo.online.R

class ArticleItemNextArticleInChannelLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var mNextArticleLabel: TextView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    private fun bindViews() {
        // The layout must provide a TextView with this id, or the cast throws.
        mNextArticleLabel = findViewById<View>(R.id.source_title_textview) as TextView
    }

    fun setLabelColour(channelColour:Int){
        mNextArticleLabel?.let {
            it.setBackgroundColor(channelColour)
        }
    }

    fun setChannelCode(channelCode:String?){
        mNextArticleLabel?.let {
            // The channel code is formatted into the next_article string resource; a null code is
            // formatted as the text "null".
            it.text = context.getString(R.string.next_article,channelCode)
        }
    }

    companion object {

        fun getView(context: Context?, parent: ViewGroup?):View {
            return LayoutInflater.from(context).inflate(
                R.layout.view_article_item_next_article_label,
                parent,
                false
            )
        }

    }
}
