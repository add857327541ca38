/*
 * Feeds a list of TipScreen items into a RecyclerView, building one TipsScreenRichView page per
 * item and filling it on bind. setDataProvider replaces the whole list and redraws it, and the
 * callback stored by setInterceptCallback is handed to each page as it is bound.
 */
package com.lanrezo.online.presentation.tips.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.presentation.tips.richview.TipsScreenRichView;
import com.lanrezo.online.presentation.touchdecorator.InterceptHyperlink;
import com.lanrezo.online.presentation.widget.SimpleViewHolder;
import com.lanrezo.online.repository.api.pojo.tipsAndFeatures.TipScreen;

import java.util.ArrayList;
import java.util.List;

public class TipsRecyclerViewAdapter extends RecyclerView.Adapter<SimpleViewHolder> {

    /**
     * Owned by the adapter: setDataProvider copies the caller's items in, so later edits to the
     * caller's list are not seen until it is called again.
     */
    private final List<TipScreen> mData;
    private InterceptHyperlink.Callbacks mInterceptCallback;

    public TipsRecyclerViewAdapter() {
        mData = new ArrayList<>();
    }

    /**
     * Only rows bound after this call get the new callback, because nothing here triggers a
     * rebind.
     */
    public void setInterceptCallback(InterceptHyperlink.Callbacks callback) {
        mInterceptCallback = callback;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(new TipsScreenRichView(parent.getContext()));
    }

    /**
     * The cast holds because onCreateViewHolder only creates TipsScreenRichView items, and setting
     * the callback on every bind overwrites whatever a recycled page held.
     */
    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        ((TipsScreenRichView)holder.itemView).setContent(mData.get(position));
        ((TipsScreenRichView)holder.itemView).setInterceptCallback(mInterceptCallback);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * data must be non-null, since addAll throws on null.
     */
    public void setDataProvider(List<TipScreen> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

}
