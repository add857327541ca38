/*
 * Horizontal RecyclerView of channel buttons that tracks the selected channel code and scrolls to
 * it. setDataProvider feeds the channel list to the inner MenuAdapter, which keeps a
 * code-to-position map and a code-to-button map. selectChannel looks up the position, highlights
 * the bound button and notifies the NavigationListener. It then scrolls, or defers the scroll to
 * the next setDataProvider when layout has produced no visible items yet. The selected code and
 * the layout manager state are saved in a Bundle.
 */
package com.lanrezo.online.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lanrezo.online.R;
import com.lanrezo.online.device.NavigationDataProvider;
import com.lanrezo.online.stores.channels.model.ArticleStore;
import com.lanrezo.online.ui.ChannelIconLoader;
import com.lanrezo.online.ui.ListDiffUtil;
import com.lanrezo.online.ui.StringUtils;
import com.lanrezo.online.views.ChannelMenuButton;
import com.lanrezo.online.widget.ChannelViewHolder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@Keep
public final class HorizontalMenuChannel extends RecyclerView implements NavigationView {

    private static final String STATE_LAYOUT_MANAGER = HorizontalMenuChannel.class.getSimpleName() + ".layout_manager";
    private static final String STATE_CHANNEL = HorizontalMenuChannel.class.getSimpleName() + ".channel";
    private static final String STATE_SUPER = HorizontalMenuChannel.class.getSimpleName();

    private NavigationView.NavigationListener mChannelNavigationListener;
    private final MenuAdapter mAdapter;
    private final LinearLayoutManager mLayoutManager;
    /**
     * Code of the selected channel, shared with MenuAdapter. adapter.selectChannel writes it, and
     * onBindViewHolder compares against it to decide which button is highlighted.
     */
    private String mCurrentChannel;
    /**
     * Maps a channel code to its adapter position and is rebuilt by setChannels. Entries are added
     * or overwritten there but never removed.
     */
    private HashMap<String, Integer> mChannelsMap = new HashMap<>();
    /**
     * Position of the last selectChannel target, starting at 0. A request for the same position
     * skips the scroll.
     */
    private int mLastPosition;
    /**
     * Position to scroll to once channels arrive, where -1 means none. It starts at 0, so the
     * first setDataProvider scrolls to position 0 unless a selection has changed it.
     */
    private int mPendingPosition;
    RecyclerView.o pool = new RecyclerView.o();

    public HorizontalMenuChannel(Context context) {
        this(context, null);
    }

    public HorizontalMenuChannel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalMenuChannel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHasFixedSize(false);
        setRecycledViewPool(pool);
        // Custom layout manager so that smoothScrollToPosition uses its own scroll speed.
        mLayoutManager = new MenuLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);

        mAdapter = new MenuAdapter();
        setAdapter(mAdapter);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The layout manager state is saved separately so the scroll offset comes back. The super
        // state uses the bare class name as its key.
        bundle.putParcelable(STATE_LAYOUT_MANAGER, mLayoutManager.onSaveInstanceState());
        bundle.putString(STATE_CHANNEL, mCurrentChannel);
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        // Restoring mCurrentChannel lets the next bind highlight the saved channel without a new
        // selectChannel call.
        mLayoutManager.onRestoreInstanceState(bundle.getParcelable(STATE_LAYOUT_MANAGER));
        mCurrentChannel = bundle.getString(STATE_CHANNEL);
        super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
    }

    @Override
    public void setDataProvider(NavigationDataProvider dataProvider) {
        pool.a(0, dataProvider.getChannels().size());

        mAdapter.setChannels(dataProvider.getChannels());
        // Positions only become meaningful once the adapter has channels, so a pending scroll is
        // consumed here, 10 px from the item's start edge.
        if (mPendingPosition > -1) {
            mLayoutManager.scrollToPositionWithOffset(mPendingPosition, 10);
            mPendingPosition = -1;
        }
    }

    @Override
    public void setNavigationListener(NavigationView.NavigationListener listener) {
        mChannelNavigationListener = listener;
    }

    @Override public void selectChannel(String channelCode, boolean fromUserInteraction) {
        // The position is looked up before selecting, and it is -1 when the code is not in the
        // map.
        final int action = mAdapter.getPosition(channelCode);
        // Selection and listener callbacks happen even when the position is unchanged; only the
        // scroll is skipped.
        mAdapter.selectChannel(channelCode, fromUserInteraction);
        if (mLastPosition == action) return; //Don't need to scroll to the current action
        mLastPosition = action;

        //If the first visible item == -1  it means that the recyclerview didn't finish laying out
        //so after it finishes, we will change the scroll position
        if (mLayoutManager.findFirstVisibleItemPosition() == -1) {
            // A position stored here is consumed only by the next setDataProvider call.
            mPendingPosition = action;
        } else {
            smoothScrollToPosition(action);
        }
    }

    @Override
    public void selectChannel(int index) {
        // The listener receives onChannelSelected once, from the adapter.
        final String channelCode = mAdapter.getItem(index).getCode();
        selectChannel(channelCode, false);
    }

    public void resumeChannel(String channel) {
        // Updates the highlight and fires onChannelSelected only. It does not scroll and leaves
        // mLastPosition unchanged.
        mAdapter.selectChannel(channel, false);
    }

    @Override
    public void initialize(Context context) {

    }

    public void onDestroy() {
        // With the listener cleared, later selections notify nobody.
        setNavigationListener(null);
    }

    public void configureNavigationContainer(Activity activity, boolean isLoggedIn, int offsetTop) { }

    public void setCountry(String country) { }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override public void setIsLoggedIn(boolean isLoggedIn) { }

    @Override
    public void syncIndicator() {

    }

    @Keep
    private class MenuAdapter extends RecyclerView.a_2<RecyclerView.x> {

        /**
         * Starts as an empty list. The first non-empty list object is kept as the adapter's own,
         * and later lists go through ListDiffUtil.
         */
        private List<ArticleStore> mChannels = new LinkedList<>();
        /**
         * Maps a code to the button most recently bound for it, so a selection can highlight
         * without rebinding.
         */
        private HashMap<String, ChannelMenuButton> mConfButtons = new HashMap<>();
        private ChannelMenuButton mCurrentChannelButton;
        public View.OnClickListener mOnClickListener;

        private MenuAdapter() {
            mOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelMenuButton view = (ChannelMenuButton) v;
                    // Taps go through the outer selectChannel with fromUserInteraction true, so
                    // the listener also gets onChannelClicked and the list scrolls.
                    HorizontalMenuChannel.this.selectChannel(view.getChannelCode(), true);
                }
            };
        }

        public void setChannels(List<ArticleStore> channelList) {
            if (channelList == null) return;
            // When the adapter is empty, the new list is taken and everything is redrawn.
            // Otherwise ListDiffUtil applies the changes against the current list.
            if (mChannels == null || mChannels.isEmpty()) {
                mChannels = channelList;
                notifyDataSetChanged();
            } else {
                ListDiffUtil.updateList(this, mChannels, channelList);
            }
            // Rebuilds positions from mChannels after the update. For example, codes [a, b, c]
            // give a to 0, b to 1 and c to 2, and codes missing from the new list keep their old
            // entries.
            for (int i = 0, s = mChannels.size(); i < s; i++) {
                mChannelsMap.put(mChannels.get(i).getCode(), i);
            }
        }

        public String getChannelCode() {
            return mCurrentChannel;
        }

        public void selectChannel(String channelCode, boolean fromUserInteraction) {

            mCurrentChannel = channelCode;
            // The button is null when no view is bound to this code yet. In that case the later
            // bind passes selected as true and records the button.
            ChannelMenuButton currentButton = mConfButtons.get(channelCode);
            if (mCurrentChannelButton != null) mCurrentChannelButton.setHighlighted(false);
            mCurrentChannelButton = currentButton;
            if (mCurrentChannelButton != null) mCurrentChannelButton.setHighlighted(true);
            // onChannelClicked, tagged HORIZONTAL_MENU, fires only for user taps, while
            // onChannelSelected fires on every call.
            if (mChannelNavigationListener != null && fromUserInteraction) mChannelNavigationListener.onChannelClicked("HORIZONTAL_MENU", channelCode);
            if (mChannelNavigationListener != null) mChannelNavigationListener.onChannelSelected(channelCode);
        }

        public int getPosition(String channel) {
            final Integer integer = mChannelsMap.get(channel);
            return integer != null ? integer : -1;
        }

        @Override
        public x onCreateViewHolder(ViewGroup parent, int viewType) {
            // Views are built in code, not inflated. Each one shares the adapter's click listener
            // and the layout manager's default params.
            ChannelMenuButton view = new ChannelMenuButton(getContext());
            view.setOnClickListener(mOnClickListener);
            view.setLayoutParams(mLayoutManager.generateDefaultLayoutParams());
            return new ChannelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(x holder, int position) {
            final ArticleStore channelModel = mChannels.get(position);
            ChannelMenuButton menuAction = (ChannelMenuButton) holder.itemView;
            final String channelCode = channelModel.getCode();
            // Whether a button is highlighted comes from mCurrentChannel, not from
            // mCurrentChannelButton.
            final boolean selected = channelCode.equals(mCurrentChannel);

            if (selected) {
                // Unhighlights the previous button and records this one. The highlight itself is
                // applied through bind's selected argument.
                if (mCurrentChannelButton != null) mCurrentChannelButton.setHighlighted(false);
                mCurrentChannelButton = menuAction;
            }

            //Instead of hiding things, we set the width to zero
            if (StringUtils.isEmpty(channelModel.getTitle())) {
                // A zero width keeps the item in the list, so positions stay aligned with
                // mChannels. bind is not called for such an item.
                menuAction.getLayoutParams().width = 0;
            } else {
                final Resources res = getResources();
                menuAction.getLayoutParams().width = res.getDimensionPixelSize(R.dimen.item_channel_horizontal_bar_width);

                int iconRes = ChannelIconLoader.getIconRes(getContext(), channelModel.getCode());
                menuAction.bind(channelCode,
                        channelModel.getTitle(),
                        iconRes,
                        channelModel.getColor(),
                        selected);
            }

            // Keeps only the last view bound for each code. A recycled view is first removed from
            // the code it showed before.
            mConfButtons.values().remove(menuAction);
            mConfButtons.put(channelCode, menuAction);
        }

        @Override
        public int getItemCount() {
            return mChannels.size();
        }

        public ArticleStore getItem(final int position) {
            return mChannels.get(position);
        }
    }
}
