/*
 * Creates a ComposeView for media items and wraps it in a MediaViewHolder.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.MediaViewHolder

class MediaItemDelegate : AbstractChannelItemDelegate() {

    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return MediaViewHolder(view)
    }

    override fun createView(parent: ViewGroup): View {
        val context: Context = parent.context
        val view = ComposeView(context)
        // The new view is not attached yet, so it copies the parent's ViewModelStoreOwner so that
        // view model lookups inside it find an owner; if the parent has no owner, null is set.
        view.setViewTreeViewModelStoreOwner(parent.findViewTreeViewModelStoreOwner())

        return view
    }
}
