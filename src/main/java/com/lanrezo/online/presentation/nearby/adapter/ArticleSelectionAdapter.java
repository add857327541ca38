/*
 * Turns the channel item adapter into a multi-select article picker. Tapping a row adds its data
 * to a selection set or removes it, then rebinds that row. Binding marks the row's view as
 * selected when its data is in the set, and the themed selector background shows that state.
 * selectAll either selects every article or clears the selection, and getSelectedArticles returns
 * the picks in the order they were made.
 */
package com.lanrezo.online.presentation.nearby.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.home.adapters.bindable.ChannelItemDataAdapter;
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface;
import com.lanrezo.online.presentation.home.pojo.ChannelItemData;
import com.lanrezo.online.presentation.utils.ColorUtil;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ArticleSelectionAdapter extends ChannelItemDataAdapter
{

    /**
     * Keeps the order in which items were picked. Membership depends on ChannelItemData equality,
     * so equal items count as one selection.
     */
    private final Set<ChannelItemData> mSelected = new LinkedHashSet<>();

    public ArticleSelectionAdapter(Context context)
    {
        super(context, false, () -> null);

        mUseFooter = false;

        // no article gestures while picking
        setArticleGesturesEnabled(false);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Only the item view's layout params and background are adjusted here; the holder itself
        // comes from the parent adapter.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);

        // apply the layout manager's default layout params to the item
        generateDefaultLayoutParams(getLayoutManager(), holder.itemView);

        // selectable background
        holder.itemView.setBackgroundResource(ColorUtil.getAttrDrawableResource(parent.getContext().getTheme(), R.attr.selectorPickArticle));

        return holder;
    }

    @Override
    public OnArticleClickListener getArticleClickListener()
    {
        // Each tap flips membership, so tapping the same row twice leaves it unselected;
        // notifyItemChanged makes onBindViewHolder run again and refresh the highlight.
        return (view, articleModel, channelItemData, position, referringSource) -> {

            // Selection
            if (mSelected.contains(channelItemData))
                mSelected.remove(channelItemData);
            else
                mSelected.add(channelItemData);

            notifyItemChanged(position);
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        super.onBindViewHolder(holder, position);

        // selection highlighting
        Object item = getItem(position);
        // Only ChannelItemData rows take part in selection; other item types get no selected state
        // set here.
        if (item instanceof ChannelItemData)
        {
            ChannelItemData data = (ChannelItemData) item;
            holder.itemView.setSelected(mSelected.contains(data));
        }
    }

    public List<ChannelItemData> getSelectedArticles()
    {
        // Returns a copy, so later taps do not change a list the caller already holds.
        return new LinkedList<>(mSelected);
    }

    public void selectAll()
    {
        List<ChannelItemInterface> data = getData();

        // Acts as a toggle: with 5 items and 3 selected, all 5 become selected; calling it again
        // with 5 of 5 selected clears the set.
        if (mSelected.size() < data.size())
        {
            mSelected.clear();
            for (ChannelItemInterface cii : data)
                if (cii instanceof ChannelItemData)
                {
                    mSelected.add((ChannelItemData) cii);
                }

        }
        // if all are selected, clear
        else
        {
            mSelected.clear();
        }

        // A full refresh, because every row's highlight may have changed.
        notifyDataSetChanged();

    }
}
