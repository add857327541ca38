package com.lanrezo.online.presentation.tips.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lanrezo.online.presentation.tips.richview.TipsScreenRichView;
import com.lanrezo.online.presentation.touchdecorator.InterceptHyperlink;
import com.lanrezo.online.repository.api.pojo.tipsAndFeatures.TipScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one TipScreen per page, each in a TipsScreenRichView; the link callback is handed to every
 * page as it is created.
 */
public class PagingAdapter extends PagerAdapter {

    private final List<TipScreen> mData = new ArrayList<>();
    private InterceptHyperlink.Callbacks mInterceptCallback;

    /**
     * Pages already created keep the previous callback.
     */
    public void setInterceptCallback(InterceptHyperlink.Callbacks callback) {
        mInterceptCallback = callback;
    }

    /**
     * Copies the given items into the adapter's own list and redraws every page.
     */
    public void setDataProvider(List<TipScreen> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public String getTrackingId(int position) {
        return mData.get(position).getTrackingId();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TipsScreenRichView view = new TipsScreenRichView(container.getContext());
        view.setContent(mData.get(position));
        view.setInterceptCallback(mInterceptCallback);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
