/*
 * Combines the channel presenter's view contract with the adapter's layout-manager hook,
 * visibility events and article and comment click listeners into one channel view type. On top of
 * these it adds setters for video autoplay, padding, selection, a shared view pool and the owning
 * rich view.
 */
package com.lanrezo.online.presentation.home.generics

import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.domain.settings.entities.ChannelSettings
import com.lanrezo.online.presentation.home.adapters.bindable.ChannelItemDataAdapter
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.presentation.home.interfaces.VisibilityChangedListener
import com.lanrezo.online.presentation.interfaces.DataRecipient

interface ChannelRichViewInterface : DataRecipient<List<ChannelItemInterface>>,
    ChannelPresenter.ViewContract,
    ChannelAdapter.LayoutManagerCallback,
    VisibilityChangedListener,
    ChannelItemDataAdapter.OnArticleClickListener,
    ChannelItemDataAdapter.OnCommentsClickListener {

    fun setAutoPlayVideos(autoPlayVideos: Boolean)

    /**
     * Mutable so the host can replace it when the channel changes.
     */
    var channelSettings: ChannelSettings?

    fun setContentPaddingTop(contentPaddingTop: Int)

    fun setSelectedArticle(article: Any?)

    /**
     * Redeclared as `var` so the host can assign the page index that scroll-to-top requests are
     * matched against.
     */
    override var position: Int

    fun setRecyclerViewPool(recyclerViewPool: RecyclerView.RecycledViewPool?)

    fun setChannelRichView(channelRichView: ChannelRichView?)
}
