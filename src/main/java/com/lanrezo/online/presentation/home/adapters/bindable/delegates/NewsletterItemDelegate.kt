package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.presentation.article.views.NewsletterComponentWrapper
import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.ComposeViewHolder
import com.lanrezo.online.repository.api.pojo.article.NewsletterContent

class NewsletterItemDelegate : AbstractChannelItemDelegate() {
    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        // The holder is given the bare ComposeView and supplies the newsletter component as its
        // content; createView sets no content.
        return ComposeViewHolder(view) {
            NewsletterComponentWrapper(it as NewsletterContent)
        }
    }

    override fun createView(parent: ViewGroup): View {
        return ComposeView(parent.context)
    }
}
