/*
 * Creates a ComposeView and a ComposeViewHolder that receives two lambdas: content draws an
 * ImageLinkComposable for the bound item, and visibility passes that item to
 * ImageLinkViewModel.imageLinkVisible. Both cast the item to ImageLinkModule, so binding any other
 * item type throws ClassCastException.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.presentation.channel.composableitems.imagelink.ImageLinkComposable
import com.lanrezo.online.presentation.extensions.getActivity
import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.ComposeViewHolder
import com.lanrezo.online.presentation.home.pojo.ImageLinkModule
import com.lanrezo.online.presentation.home.viewmodels.ImageLinkViewModel

class ImageLinkItemDelegate : AbstractChannelItemDelegate() {
    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        // The activity is looked up once per holder, not on every bind, and it is the store owner
        // for the view model.
        val activity = view.context.getActivity()
        // The view model is keyed by the module's image, so modules with the same image share one
        // instance scoped to the activity.
        return ComposeViewHolder(
            visibility = { item,_ ->
                val imageLinkModule = item as ImageLinkModule
                ViewModelProvider(activity)[imageLinkModule.image, ImageLinkViewModel::class.java]
                    .imageLinkVisible(imageLinkModule)
            },
            view = view,
            content = { item ->
                val module: ImageLinkModule = item as ImageLinkModule
                ImageLinkComposable(module)
            },
        )
    }

    override fun createView(parent: ViewGroup): View {
        return ComposeView(parent.context)
    }
}
