/*
 * Supplies the podcasts row of the home channel list by creating a bare ComposeView and wrapping
 * it in a PodcastsViewHolder, which fills the view with Compose content when bound.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.PodcastsViewHolder

class PodcastsItemDelegate : AbstractChannelItemDelegate() {
    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return PodcastsViewHolder(view)
    }

    override fun createView(parent: ViewGroup): View =
        ComposeView(parent.context).apply {
            // The new view is not attached yet, so it cannot find an owner through its parents;
            // copying the parent's owner onto it gives Compose view models a store.
            setViewTreeViewModelStoreOwner(parent.findViewTreeViewModelStoreOwner())
        }
}
