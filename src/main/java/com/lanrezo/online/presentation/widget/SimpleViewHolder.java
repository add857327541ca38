/*
 * Wraps an item view in a plain RecyclerView holder that adds no fields or binding of its own.
 */
package com.lanrezo.online.presentation.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
