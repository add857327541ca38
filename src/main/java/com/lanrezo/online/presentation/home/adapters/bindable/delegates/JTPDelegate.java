/*
 * Supplies the view and holder for one channel item type: createView builds a JustPicsPreviewView
 * from the parent's context, and createViewHolder wraps the given view in a JustPicsPreviewHolder.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.JustPicsPreviewHolder;
import com.lanrezo.online.presentation.justpics.views.JustPicsPreviewView;

public class JTPDelegate extends AbstractChannelItemDelegate {

    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull View view) {
        // The holder casts its view to JustPicsPreviewView, so the view passed here must be one
        // built by createView.
        return new JustPicsPreviewHolder(view);
    }

    @Override
    public View createView(@NonNull ViewGroup viewGroup) {
        return new JustPicsPreviewView(viewGroup.getContext());
    }
}
