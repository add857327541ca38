/*
 * Builds a FooterView from the parent's context and wraps it in a SimpleViewHolder, so the footer
 * needs no layout resource; the base defaults apply to every layout hint.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.presentation.home.views.FooterView
import com.lanrezo.online.presentation.widget.SimpleViewHolder

class FooterChannelItemDelegate : AbstractChannelItemDelegate() {
    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return SimpleViewHolder(view)
    }

    override fun createView(parent: ViewGroup): View {
        return FooterView(parent.context)
    }
}
