/*
 * Shows a sponsor component's label as plain text in the article detail list. The adapter calls
 * bind for each component; only the label is read, and the channel settings and callbacks are
 * ignored.
 */
package com.lanrezo.online.presentation.article.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.lanrezo.online.R
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.article.adapter.ArticleDetailAdapter
import com.lanrezo.online.presentation.article.interfaces.ArticleContentCallbacks
import com.lanrezo.online.repository.api.pojo.article.BaseComponent
import com.lanrezo.online.repository.api.pojo.article.SponsorComponent

class ArticleItemSponsorNameView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
):AppCompatTextView(context,attrs,defStyleAttr), ArticleDetailAdapter.ArticleViewContract{
    override fun bind(
        channelSettings: ChannelSettings,
        component: BaseComponent?,
        callbacks: ArticleContentCallbacks?
    ) {
        // A null component gives null text, which empties the view. A non-null component of any
        // other type makes this cast throw ClassCastException.
        val jsonString = (component as SponsorComponent?)?.content?.label
        this.text = jsonString
    }
    companion object{
        fun getView(context: Context?, parent: ViewGroup?): View {
            // Inflates without attaching, so the caller must add the returned view; parent only
            // supplies layout parameters.
            return LayoutInflater.from(context).inflate(R.layout.view_article_item_sponsor_name, parent,false)
        }
    }

}
