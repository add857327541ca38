/*
 * Supplies web module rows: createView builds an ArticleWebModuleView in code and createViewHolder
 * wraps a view in XpModuleViewHolder.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.presentation.article.views.ArticleWebModuleView
import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.XpModuleViewHolder

class XPModuleChannelItemDelegate : AbstractChannelItemDelegate() {
    override fun createViewHolder(view: View): RecyclerView.ViewHolder = XpModuleViewHolder(view)

    override fun createView(parent: ViewGroup): View = ArticleWebModuleView(parent.context)

    /**
     * Fixed at 0 through a getter rather than taken as a constructor argument.
     */
    override val minWidth: Int
        get() = 0
}
