/*
 * Inflates the fixed layout_article_mpu_adview resource without attaching it to the parent and
 * wraps it in an AdvertViewHolder; unlike AdChannelItemDelegate, the caller cannot choose the
 * layout.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.R
import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.AdvertViewHolder

class AdvertsDelegate : AbstractChannelItemDelegate() {
    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return AdvertViewHolder(view)
    }

    override fun createView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.layout_article_mpu_adview, parent, false)
    }
}
