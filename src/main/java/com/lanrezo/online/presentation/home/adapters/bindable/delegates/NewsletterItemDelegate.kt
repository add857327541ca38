package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.ComposeViewHolder

class NewsletterItemDelegate : AbstractChannelItemDelegate() {
    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        // The holder is given the bare ComposeView and supplies NewsletterItem as its content;
        // createView sets no content.
        return ComposeViewHolder(view) {
            NewsletterItem()
        }
    }

    override fun createView(parent: ViewGroup): View {
        return ComposeView(parent.context)
    }
}
