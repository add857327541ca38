/*
 * Feeds a RecyclerView grid from a mixed list where HeaderInfo entries become full-width header
 * cells and every other entry is bound as an AppInfo cell. setDataProvider must supply the list
 * before binding. getSpanSizeLookup must be installed on the GridLayoutManager so that headers
 * span mNumCols columns. Header cells get a nested HeaderAdapter for the suggested apps, and app
 * cells forward clicks to the listener set through setAppClickListener.
 */
package com.lanrezo.online.presentation.share.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.share.data.AppInfo;
import com.lanrezo.online.presentation.share.data.HeaderInfo;
import com.lanrezo.online.presentation.share.interfaces.AppClickListener;
import com.lanrezo.online.presentation.share.viewholders.AppViewHolder;
import com.lanrezo.online.presentation.share.viewholders.HeaderViewHolder;

import java.util.List;

/**
 * Grid adapter showing a full-width header with suggested apps, followed by one cell per app.
 */
public class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER_CELL = 0;
    private static final int APP_CELL = 1;
    /**
     * Created on the first header bind and reused after that; it keeps the list and listener it
     * had at that moment.
     */
    private HeaderAdapter mHeaderAdapter;

    private final int mNumCols;
    private List<Object> mData;
    private AppClickListener mAppClickListener;

    
    /**
     * numCols should equal the grid's span count, because header cells span exactly this many
     * columns.
     */
    public AppsAdapter(int numCols) {
        mNumCols = numCols;
    }
    
    /**
     * Sets the listener notified when the user selects an application from the list.
     *
     * @param listener The {@link AppClickListener} to associate with this view.
     */
    public void setAppClickListener(AppClickListener listener) {
        mAppClickListener = listener;
    }

    /**
     * Replaces the whole list and redraws every row; the list reference is kept, so later outside
     * changes need another notify.
     */
    public void setDataProvider(List<Object> data) {
        mData = data;
        notifyDataSetChanged();
    }
    
    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a HeaderInfo is treated as an app cell, and bindAppViewHolder
        // casts it to AppInfo.
        if (getItem(position) instanceof HeaderInfo) { // type header
            return HEADER_CELL;
        }

        return APP_CELL;
    }

    @Override
    public int getItemCount() {
        return (mData != null) ? mData.size() : 0;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View appItemView = null;

        if (viewType != HEADER_CELL) {
            appItemView = inflater.inflate(R.layout.view_shortcut_item, parent, false);
            return new AppViewHolder(appItemView);
        }

        appItemView = inflater.inflate(R.layout.view_header_item, parent, false);
        return new HeaderViewHolder(appItemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != HEADER_CELL) {
            bindAppViewHolder((AppViewHolder) holder, position);
            return;
        }

        bindHeaderViewHolder((HeaderViewHolder) holder, position);
    }

    private void bindHeaderViewHolder(HeaderViewHolder vh, int position) {
        HeaderInfo headerInfo = (HeaderInfo) mData.get(position);

        // Gives the nested header grid the same column count as the outer grid.
        vh.setNumColumns(mNumCols);
        vh.setPromoLayout(headerInfo.getPromoLayout());
        vh.setAdapter(getHeaderAdapter(headerInfo.getSuggestedItems()));
    }

    private void bindAppViewHolder(final AppViewHolder vh, final int position) {
        View item = vh.itemView;
        final AppInfo appVO = (AppInfo) getItem(position);

        vh.setLabel(appVO.getLabel());

        // An in-process drawable takes priority, then a resource id above zero. With neither the
        // icon is cleared.
        Drawable icon = appVO.getIcon();
        if (icon == null && appVO.getIconRes() > 0) {
            icon = ResourcesCompat.getDrawable(item.getResources(), appVO.getIconRes(), item.getContext().getTheme());
        }
        vh.setIcon(icon);

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks.
        item.setOnClickListener(v -> mAppClickListener.onAppClick(appVO));
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With mNumCols 4, a header position returns 4 and fills the row, while an app
                // position returns 1 so four apps share a row.
                return (AppsAdapter.this.getItemViewType(position) == HEADER_CELL)
                        ? mNumCols
                                : 1;
            }
        };
    }

    /**
     * The data argument is used only on the first call; later calls return the same adapter with
     * its original list and listener, even when a different list is passed.
     */
    public HeaderAdapter getHeaderAdapter(List<AppInfo> data) {
        if (mHeaderAdapter == null) {
            mHeaderAdapter = new HeaderAdapter(data);
            mHeaderAdapter.setAppClickListener(mAppClickListener);
        }

        return mHeaderAdapter;
    }
}
