package com.lanrezo.online.presentation.share.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.res.ResourcesCompat;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.share.data.AppInfo;
import com.lanrezo.online.presentation.share.interfaces.AppClickListener;
import com.lanrezo.online.presentation.share.viewholders.AppViewHolder;

import java.util.List;

/**
 * HeaderAdapter is a {@link BaseAdapter} subclass for binding the label and icon
 * of the suggested applications shown in the header.
 */
public class HeaderAdapter extends BaseAdapter {
    private final List<AppInfo> mData;
    private AppClickListener mAppClickListener;
    private LayoutInflater mInflater;

    /**
     * Constructor for creating a new {@link HeaderAdapter}.
     *
     * @param objects a {@link List} of {@link AppInfo} objects to display in the adapter.
     */
    public HeaderAdapter(List<AppInfo> objects) {
        mData = objects;
    }
    
    /**
     * Reuses itemView when one is passed in, then binds it through a new holder on every call.
     */
    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        Context ctx = parent.getContext();

        if (itemView == null) {
            itemView = newView(ctx, parent);
        }

        bindAppViewHolder(new AppViewHolder(itemView), position);

        return itemView;
    }

    /**
     * Creates a new {@link View} that yields a reference to the inflated label and icon.
     *
     * @param context the context used to obtain the inflater.
     * @param parent the {@link ViewGroup} to associate the inflated {@link View} with.
     * @return a new view.
     */
    public View newView(Context context, ViewGroup parent) {
        if (mInflater == null) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }

        // attachToRoot is false, so parent only supplies layout params here.
        return mInflater.inflate(R.layout.view_suggested_item, parent, false);
    }

    /**
     * Binds the label and icon of an application to a view holder.
     *
     * @param vh the target view holder.
     * @param position the position being bound.
     */
    public void bindAppViewHolder(final AppViewHolder vh, final int position) {
        final View item = vh.itemView;
        final AppInfo appVO = getItem(position);

        vh.setLabel(appVO.getLabel());

        // An in-process drawable takes priority. Otherwise only a resource id above zero is used.
        // With neither, for example id -1 on an AppInfo built from a drawable, setIcon is not
        // called.
        if (appVO.getIcon() != null) {
            vh.setIcon(appVO.getIcon());
        } else if (appVO.getIconRes() > 0) {
            vh.setIcon(ResourcesCompat.getDrawable(item.getResources(), appVO.getIconRes(), item.getContext().getTheme()));
        }

        // The listener is read at click time, so it must be set before the user taps.
        item.setOnClickListener(v -> mAppClickListener.onAppClick(appVO));
    }

    /**
     * Sets the listener notified when the user selects an application.
     *
     * @param listener The {@link AppClickListener} to associate with this view.
     */
    public void setAppClickListener(AppClickListener listener) {
        mAppClickListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public AppInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }
}
