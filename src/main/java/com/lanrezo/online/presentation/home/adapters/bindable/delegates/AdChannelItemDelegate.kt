/*
 * Inflates the layout resource given at construction without attaching it to the parent, which
 * leaves attaching to the RecyclerView, and wraps the result in an AdvertViewHolder; all layout
 * hints keep the base defaults.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.AdvertViewHolder

class AdChannelItemDelegate(private val mLayoutRes: Int) : AbstractChannelItemDelegate() {
    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return AdvertViewHolder(view)
    }

    override fun createView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(mLayoutRes, parent, false)
    }
}
