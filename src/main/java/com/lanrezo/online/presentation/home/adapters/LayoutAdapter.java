/*
 * Binds a list of ChannelSettings to ChannelRichView pages, one per channel, hosted either by a
 * RecyclerView or by PagerAdapterWrapper. swapDataProvider supplies the channels and sizes the
 * per-position toolbar color table, which onBindViewHolder fills and getItemToolbarColor reads.
 * Each view's saved state is kept in mItemStates, keyed by channel code. Detaching a view stores
 * its state, binding restores it, and onSaveInstanceState and onRestoreInstanceState move the
 * whole map through a Bundle. Attached views are tracked in mRichviewsMap so a selected article
 * can be pushed to them directly, and the cached selection reaches views bound later.
 */
package com.lanrezo.online.presentation.home.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.settings.entities.ChannelSettings;
import com.lanrezo.online.presentation.home.generics.ChannelPresenter;
import com.lanrezo.online.presentation.home.generics.ChannelRichView;
import com.lanrezo.online.presentation.home.interfaces.VisibilityChangedListener;
import com.lanrezo.online.presentation.home.pojo.ChannelItemData;
import com.lanrezo.online.presentation.interfaces.ArticleSelectionCallback;
import com.lanrezo.online.presentation.interfaces.DataObservable;
import com.lanrezo.online.presentation.utils.AdapterUtils;
import com.lanrezo.online.presentation.utils.ContextProviderImpl;
import com.lanrezo.online.presentation.utils.ResourceProviderImpl;
import com.lanrezo.online.presentation.utils.ScreenRouterImpl;
import com.lanrezo.online.presentation.views.MolChannelToolbarView;
import com.lanrezo.online.presentation.widget.SimpleViewHolder;
import com.lanrezo.online.repository.ArticleRepository;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/*
 * This adapter is used to bind the {@link ChannelSettings} to the channel views.
 */
public class LayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The type codes only decide whether onCreateViewHolder paints the channel background; every
     * type builds the same ChannelRichView.
     */
    private static final int ITEM_VIEW_TYPE_GENERIC = 0;
    private static final int ITEM_VIEW_TYPE_JUST_THE_PICS = 1;
    private static final int ITEM_VIEW_TYPE_VIDEOS = 2;
    private static final int ITEM_VIEW_TYPE_READ_LATER = 3;
    private static final int ITEM_VIEW_TYPE_GAMES = 4;

    /**
     * Handed unchanged to every ChannelPresenter built in createGenericChannelView.
     */
    private final Callback mCallbacks;

    /**
     * The adapter never calls these hooks itself; it only forwards the implementation to
     * ChannelPresenter.
     */
    public interface Callback {
        ArticleSelectionCallback getArticleSelectionCallback();

        PublishRelay<String> getChannelUpdateSubscriber();

        Observable<Integer> getScrollToTopObservable();

        boolean isIntervalChannelUpdate();
    }

    /**
     * Current channels in display order; the list is adopted outright only when the adapter was
     * empty (see swapDataProvider).
     */
    private List<ChannelSettings> mChannels = new ArrayList<>();
    /**
     * Views currently attached to a window, keyed by the settings object the setting store returns
     * for their channel code; entries are added on attach and removed on detach.
     */
    private final HashMap<ChannelSettings, ChannelRichView> mRichviewsMap = new HashMap<>();
    /**
     * Saved view state per channel code; a null value, as written by clearState, means nothing is
     * restored on the next bind.
     */
    private final HashMap<String, Parcelable> mItemStates = new HashMap<>();
    /**
     * Copied into both the singleChoice and compactLayout arguments at bind time, so changing it
     * affects only views bound afterwards.
     */
    private boolean mSingleChoice = false;
    /**
     * When set, attach and detach are also reported to item views implementing
     * VisibilityChangedListener.
     */
    private boolean mReportVisibilityToChildren;
    /**
     * One header color per position, with 0 for the mailplus header style; swapDataProvider sizes
     * it and binding writes it, so it must be sized before any bind.
     */
    private int[] mToolbarColors;
    /**
     * Shared by every ChannelRichView so inner item views can be recycled across channels.
     */
    private final RecyclerView.RecycledViewPool mChannelRecyclerViewPool = new RecyclerView.RecycledViewPool();
    private boolean mAutoPlayVideos = true;
    /**
     * Last selection as a channel/item pair, reapplied in onBindViewHolder to views bound after
     * setSelectedArticle.
     */
    private Pair<ChannelSettings, ChannelItemData> mSelectedArticle;

    public LayoutAdapter(Callback callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public int getItemCount() {
        return mChannels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked in order; for example, a channel with code "games" fails the first three tests
        // and gets the video type.
        if (isReadLaterChannel(position))
            return ITEM_VIEW_TYPE_READ_LATER;
        if (isJtpChannel(position))
            return ITEM_VIEW_TYPE_JUST_THE_PICS;
        if (isVideoChannel(position))
            return ITEM_VIEW_TYPE_VIDEOS;
        if (isGamesChannel(position))
            return ITEM_VIEW_TYPE_VIDEOS;
        return ITEM_VIEW_TYPE_GENERIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Resolved once per holder from the parent's theme and used only for the picture, video
        // and games types.
        int channelBackgroundColor = getChannelBgColor(context);
        DependencyResolverImpl dr = DependencyResolverImpl.getInstance();
        ArticleRepository articleRepository = dr.getArticleRepository();
        View view = null;
        switch (viewType) {
            case ITEM_VIEW_TYPE_GENERIC:
            case ITEM_VIEW_TYPE_READ_LATER:
                view = createGenericChannelView(context, dr, articleRepository);
                break;
            case ITEM_VIEW_TYPE_JUST_THE_PICS:
            case ITEM_VIEW_TYPE_GAMES:
            case ITEM_VIEW_TYPE_VIDEOS:
                view = createGenericChannelView(context, dr, articleRepository);
                view.setBackgroundColor(channelBackgroundColor);
                break;
        }

        // Views with no params yet get them from the parent, so they fit both a RecyclerView and a
        // pager container.
        if (view.getLayoutParams() == null)
            applyLayoutParams(parent, view);

        return new SimpleViewHolder(view);
    }

    private View createGenericChannelView(Context context, DependencyResolverImpl dr, ArticleRepository articleRepository) {
        DataObservable dataObservable = articleRepository.getChannelObservable();
        // The presenter isn't built here; the Callable is handed to ChannelRichView. Running it
        // casts the context to Activity, so the parent's context must be an Activity or a
        // ClassCastException follows.
        Callable<ChannelPresenter> chPresenter = () -> new ChannelPresenter(
                dr,
                ContextProviderImpl.newInstance(context),
                ScreenRouterImpl.newInstance((Activity) context),
                dataObservable,
                mCallbacks,
                ResourceProviderImpl.newInstance(context));
        ChannelRichView channelRichView = new ChannelRichView(context, dr, chPresenter);
        channelRichView.setRecyclerViewPool(mChannelRecyclerViewPool);
        return channelRichView;
    }

    private void applyLayoutParams(ViewGroup parent, View view) {
        // Layout params need to be inferred from the parent (recycler view)
        // Handle GRID and LIST Layouts
        if (parent instanceof RecyclerView) {
            // In a RecyclerView the layout manager supplies the defaults; MolLayoutManager, for
            // example, gives full width and wrap-content height.
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) parent).getLayoutManager();
            view.setLayoutParams(layoutManager.generateDefaultLayoutParams());
        } else {
            // Any other container, such as the one PagerAdapterWrapper passes in, gets
            // wrap-content width and full height.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(new ViewGroup.MarginLayoutParams(params));
        }
    }

    private int getChannelBgColor(Context context) {
        // Reads the jtpChannelBackground theme attribute and falls back to yellow when the theme
        // leaves it unset; the TypedArray must be recycled after use.
        TypedArray ta = context.obtainStyledAttributes(new int[]{
                R.attr.jtpChannelBackground,
        });
        int defaultColor = ta.getColor(0, Color.YELLOW);
        ta.recycle();

        return defaultColor;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelSettings settings = getItem(position);
        View itemView = holder.itemView;

        // Width comes from the channel_width dimension and overrides whatever width
        // applyLayoutParams set.
        if (itemView.getLayoutParams() != null) {
            Resources res = itemView.getResources();
            itemView.getLayoutParams().width = res.getDimensionPixelSize(R.dimen.channel_width);
        }

        ChannelRichView richView = (ChannelRichView) holder.itemView;

        richView.setAutoPlayVideos(mAutoPlayVideos);

        // The channel code in these arguments is read back by the attach and detach hooks and by
        // setSelectedArticle to identify the view's channel.
        Bundle arguments = new Bundle();
        arguments.putString("channel", settings.getChannelCode());
        // The toolbar color is recomputed on every bind; mailplus headers store 0 instead.
        mToolbarColors[position] = MolChannelToolbarView.createToolbarColor(settings.getChannelColour(), false);
        if (settings.getHeaderStyle() == ChannelSettings.HeaderStyle.mailplus)
            mToolbarColors[position] = 0;
        arguments.putBoolean("singleChoice", mSingleChoice);
        arguments.putBoolean("compactLayout", mSingleChoice);
        arguments.putInt("index", position);

        richView.setProperties(arguments);

        // Reapplies a selection made before this view was bound; the match here uses equals on
        // ChannelSettings, while setSelectedArticle compares channel codes.
        if (mSelectedArticle != null && settings.equals(mSelectedArticle.first)) {
            richView.setSelectedArticle(mSelectedArticle.second);
        }

        //  If last view state is available, restore it
        Parcelable state = mItemStates.get(settings.getChannelCode());
        if (state != null) {
            richView.onRestoreInstanceState(state);
        }
    }

    private boolean isReadLaterChannel(int position) {
        return "readlater".equals(mChannels.get(position).getChannelCode());
    }

    private boolean isJtpChannel(int position) {
        return "pictures".equals(mChannels.get(position).getChannelCode());
    }

    private boolean isVideoChannel(int position) {
        return "video".equals(mChannels.get(position).getChannelCode());
    }

    private boolean isGamesChannel(int position) {
        return "games".equals(mChannels.get(position).getChannelCode());
    }

    private boolean isAdsChannel(int position) {
        return "ads".equals(mChannels.get(position).getChannelCode());
    }

    /**
     * If channels already exist, AdapterUtils.notifyChanges handles old versus new, and the color
     * table is then rebuilt from mChannels. Otherwise the list is adopted as is, with a zeroed
     * color table, and a full rebind is requested.
     */
    public void swapDataProvider(List<ChannelSettings> channelSettings) {
        if (mChannels != null && !mChannels.isEmpty()) {
            AdapterUtils.notifyChanges(this, mChannels, channelSettings);

            mToolbarColors = new int[mChannels.size()];
            for (int i = 0; i < mChannels.size(); i++) {
                ChannelSettings cs = mChannels.get(i);
                mToolbarColors[i] = MolChannelToolbarView.createToolbarColor(cs.getChannelColour(), false);
                if (cs.getHeaderStyle() == ChannelSettings.HeaderStyle.mailplus)
                    mToolbarColors[i] = 0;
            }
        } else {
            mToolbarColors = new int[channelSettings.size()];
            mChannels = channelSettings;
            this.notifyDataSetChanged();
        }
    }

    public boolean isSingleChoice() {
        return mSingleChoice;
    }

    public void setSingleChoice(boolean singleChoice) {
        this.mSingleChoice = singleChoice;
    }

    /**
     * Only attached views are updated here; views bound later pick the selection up from
     * mSelectedArticle, and all other attached views are cleared.
     */
    public void setSelectedArticle(ChannelSettings channelSettings, ChannelItemData itemData) {
        // Select the article in the richview if available
        for (ChannelRichView view : mRichviewsMap.values()) {
            if (channelSettings.getChannelCode().equals(view.getProperties().getString("channel"))) {
                view.setSelectedArticle(itemData);
            } else {
                view.setSelectedArticle(null);
            }
        }

        // Cache the selected article
        mSelectedArticle = new Pair<>(channelSettings, itemData);
    }

    /**
     * The stored state is applied the next time a view for channelKey is bound.
     */
    public void setChannelRichViewState(String channelKey, Parcelable state) {
        mItemStates.put(channelKey, state);
    }

    public void setReportVisibilityToChildren(boolean report) {
        mReportVisibilityToChildren = report;
    }

    public ChannelSettings getItem(int position) {
        return mChannels.get(position);
    }

    /**
     * After swapDataProvider adopts a list into an empty adapter, this returns 0 for any position
     * not yet bound, since the array starts zeroed.
     */
    public int getItemToolbarColor(int position) {
        return mToolbarColors[position];
    }

    /**
     * Replaces the entry equal to the given channel and rebinds only that position; the channel
     * must already be listed, since indexOf gives -1 otherwise and set throws.
     */
    public void setChannelChanged(ChannelSettings channel) {
        int index = mChannels.indexOf(channel);
        mChannels.set(index, channel);
        this.notifyItemChanged(index);
    }

    /**
     * Stores null rather than removing the key, so onSaveInstanceState still writes the channel
     * code, with a null Parcelable.
     */
    public void clearState(int position) {
        mItemStates.put(mChannels.get(position).getChannelCode(), null);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a channel's id changes whenever it moves.
        return position;
    }

    public void setAutoPlayVideos(boolean enable) {
        // Only a real change triggers a full rebind, which is how every bound view receives the
        // new flag.
        if (mAutoPlayVideos != enable) {
            mAutoPlayVideos = enable;
            notifyDataSetChanged();
        }
    }

    //region RecyclerView Listeners

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        View itemView = holder.itemView;

        // Registers the attached view under the setting store's ChannelSettings for its code, so
        // setSelectedArticle and onSaveInstanceState can reach it.
        if (itemView instanceof ChannelRichView) {
            ChannelRichView richView = (ChannelRichView) itemView;
            String channelName = richView.getProperties().getString("channel");
            ChannelSettings settings = DependencyResolverImpl.getInstance().getSettingStore().getChannelSettings(channelName);
            mRichviewsMap.put(settings, richView);
        }

        if (mReportVisibilityToChildren && itemView instanceof VisibilityChangedListener) {
            ((VisibilityChangedListener) itemView).viewVisibilityChanged(true);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        View itemView = holder.itemView;

        // State is cached on detach so the next bind of that channel can restore it; a channel
        // unknown to the setting store is skipped.
        if (itemView instanceof ChannelRichView) {
            ChannelRichView richView = (ChannelRichView) itemView;
            String channelName = richView.getProperties().getString("channel");
            ChannelSettings settings = DependencyResolverImpl.getInstance().getSettingStore().getChannelSettings(channelName);
            if (settings != null) {
                mRichviewsMap.remove(settings);

                // Cache view state
                mItemStates.put(settings.getChannelCode(), richView.onSaveInstanceState());
            }
        }

        if (mReportVisibilityToChildren && itemView instanceof VisibilityChangedListener) {
            ((VisibilityChangedListener) itemView).viewVisibilityChanged(false);
        }
    }

    public Bundle onSaveInstanceState() {
        Bundle state = new Bundle();
        // Attached views have not gone through detach, so their current state is captured first;
        // then every cached entry is written under its channel code.
        for (ChannelSettings settings : mRichviewsMap.keySet()) {
            mItemStates.put(settings.getChannelCode(), mRichviewsMap.get(settings).onSaveInstanceState());
        }

        for (String key : mItemStates.keySet()) {
            state.putParcelable(key, mItemStates.get(key));
        }
        return state;
    }

    /**
     * Entries only land in mItemStates; views pick them up when next bound, not immediately.
     */
    public void onRestoreInstanceState(Bundle state) {
        if (state != null) {
            // Save a copy of it, detached views will query it when restoring the views
            for (String key : state.keySet()) {
                mItemStates.put(key, state.getParcelable(key));
            }
        }
    }

    //endregion
}
