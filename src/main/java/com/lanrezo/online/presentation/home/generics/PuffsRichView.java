/*
 * Shows a vertical RecyclerView of channel items and serves as the presenter's view contract. The
 * constructor configures the adapter and wires its click listeners to the presenter, then inflates
 * the layout. Attaching to a window attaches the presenter, and detaching releases the adapter and
 * then the presenter. setChannel feeds a relay that the presenter reads as channelChangeIntent,
 * and the presenter calls render with each new list.
 */
package com.lanrezo.online.presentation.home.generics;

import android.content.Context;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.domain.settings.entities.ChannelSettings;
import com.lanrezo.online.presentation.base.BaseRichView;
import com.lanrezo.online.presentation.home.adapters.bindable.ChannelItemDataAdapter;
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface;
import com.lanrezo.online.presentation.home.editoriallayout.MolDividers;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;

import java.util.List;

public class PuffsRichView extends BaseRichView implements PuffsPresenter.ViewContract {
    /**
     * Pixels laid out beyond the visible area, returned by getExtraLayoutSpace so that items just
     * off screen are prepared ahead of scrolling.
     */
    private static final int EXTRA_LAYOUT_SPACE = 300;
    //region VIEW_FIELDS
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    //endregion

    //region VIEW_MODELS
    private final ChannelItemDataAdapter mAdapter;
    /**
     * As a BehaviorRelay, it replays the last channel set before attach, so the presenter starts a
     * fetch as soon as it subscribes.
     */
    private final BehaviorRelay<ChannelSettings> mChannelRelay = BehaviorRelay.create();
    //endregion

    //region DEPS
    private final PuffsPresenter mPresenter;
    //endregion

    public PuffsRichView(Context context, PuffsPresenter presenter) {
        super(context);
        this.mPresenter = presenter;
        // The supplier reads the layout manager only when the adapter asks for it, because
        // mRecyclerView is not yet bound at this point.
        this.mAdapter = new ChannelItemDataAdapter(getContext(), false, () -> mRecyclerView.getLayoutManager());
        final int bottomBarHeight = context.getResources().getDimensionPixelSize(R.dimen.horizontal_bar_height);
        // On a tablet the footer margin equals the bottom bar height; on other devices it is zero.
        this.mAdapter.setFooterMargin(isTablet() ? bottomBarHeight : 0);
        this.mAdapter.setUseFooter(false);
        this.mAdapter.setOnArticleClickListener(presenter);
        this.mAdapter.setOnVideoClickListener(presenter);
        // Must run after mAdapter is assigned, because inflation configures the RecyclerView and
        // sets this adapter on it.
        inflateLayout(getContext());
    }

    @Override
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.richview_puff_list, this);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // configRecyclerView dereferences mRecyclerView, which only bindViews assigns, so the list
        // must already be bound when this line runs.
        configRecyclerView();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPresenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.mAdapter.onDestroy();
        mPresenter.detachView();
    }

    @Override
    protected void bindViews() {
        mRecyclerView = findViewById(R.id.puff_list);
    }

    private void configRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        configLayoutManager();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(true);
    }

    private void configLayoutManager() {
        mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return EXTRA_LAYOUT_SPACE;
            }

            @Override
            public boolean supportsPredictiveItemAnimations() {
                // Turning off predictive animations means insertions and removals are animated
                // only from the current layout.
                return false;
            }
        };

        mRecyclerView.addItemDecoration(new MolDividers(getContext()));
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // With change animations disabled, an item updated in place is rebound directly instead of
        // cross-faded.
        defaultItemAnimator.setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(defaultItemAnimator);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    public void setChannel(ChannelSettings channelSettings) {
        mChannelRelay.accept(channelSettings);
    }

    //region VIEW_CONTRACT
    @Override
    public Observable<ChannelSettings> channelChangeIntent() {
        return mChannelRelay;
    }

    @Override
    public void render(List<ChannelItemInterface> dataSource) {
        // The presenter calls this on the main scheduler, and the call replaces the adapter's
        // whole data source with the new list.
        mAdapter.setDataProvider(dataSource);
    }
    //endregion

}
