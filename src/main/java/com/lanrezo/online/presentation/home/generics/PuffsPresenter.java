/*
 * Turns a stream of channel selections from the view into rendered item lists, and routes item
 * clicks to article navigation or video playback. attachView wires two chains that meet at
 * mDataRelay. The first maps each channel change to a fetch config and fetches off the main
 * thread. The second pushes the relay's latest list to the view on the main scheduler. detachView
 * clears both subscriptions, but the relay keeps its last list, so a view that attaches again
 * renders that list at once, before any new fetch finishes.
 */
package com.lanrezo.online.presentation.home.generics;

import android.view.View;

import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.domain.settings.entities.ChannelSettings;
import com.lanrezo.online.presentation.application.tracking.data.ReferringSource;
import com.lanrezo.online.presentation.base.presenter.Presenter;
import com.lanrezo.online.presentation.home.adapters.bindable.ChannelItemDataAdapter;
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface;
import com.lanrezo.online.presentation.home.observables.PuffsObservable;
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig;
import com.lanrezo.online.presentation.home.pojo.ChannelItemData;
import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.interfaces.DataObservable;
import com.lanrezo.online.presentation.interfaces.IView;
import com.lanrezo.online.presentation.interfaces.ScreenRouter;
import com.lanrezo.online.presentation.video.data.VideoChannelData;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import timber.log.Timber;

public class PuffsPresenter extends Presenter<PuffsPresenter.ViewContract> implements ChannelItemDataAdapter.OnArticleClickListener,
        ChannelItemDataAdapter.VideoChannelClickListener {

    /**
     * Holds both attach-time subscriptions. clear() is used rather than dispose(), which keeps the
     * container usable so attachView can add to it again after a detach.
     */
    private final CompositeDisposable mDetachSubscription = new CompositeDisposable();
    private final ContextProvider mContextProvider;
    /**
     * Caches the latest fetched list across detach and attach. A BehaviorRelay replays its last
     * value to each new subscriber and never terminates, so a fetch error cannot end it.
     */
    private final BehaviorRelay<List<ChannelItemInterface>> mDataRelay = BehaviorRelay.create();
    private final DependencyResolver mDependencyResolver;
    private final DataObservable<ChannelFetchConfig, List<ChannelItemInterface>> mDataObservable;
    private final ScreenRouter mScreenRouter;
    private static final String VIDEO_CHANNEL_PUFF = "videoChannelPuff";

    private PuffsPresenter(DependencyResolver di, ContextProvider contextProvider, ScreenRouter screenRouter) {
        this.mDependencyResolver = di;
        this.mContextProvider = contextProvider;
        this.mScreenRouter = screenRouter;
        // Wraps a single PuffsObservable behind the DataObservable interface. The same instance
        // serves every channel change for the presenter's lifetime.
        this.mDataObservable = new DataObservable<ChannelFetchConfig, List<ChannelItemInterface>>() {
            private final PuffsObservable puffsObservable = new PuffsObservable();

            @Override
            public Observable<List<ChannelItemInterface>> fetchData(ChannelFetchConfig channelFetchConfig) {
                return puffsObservable.fetchData(channelFetchConfig);
            }
        };
    }

    public static PuffsPresenter getInstance(DependencyResolver di, ContextProvider contextProvider, ScreenRouter screenRouter) {
        return new PuffsPresenter(di, contextProvider, screenRouter);
    }

    @Override
    public void attachView(ViewContract viewContract) {
        // switchMap drops a fetch still in flight when the channel changes, so only the latest
        // channel's list is rendered. A failed fetch is logged and ends only that fetch, so later
        // channel changes still load.
        mDetachSubscription.add(viewContract.channelChangeIntent()
                .doOnNext(settings -> Timber.d("channelChange %s %s", this, settings.getChannelCode()))
                .observeOn(mDependencyResolver.getIoScheduler())
                .map(channelSettings -> new ChannelFetchConfig(channelSettings.getChannelCode()))
                .switchMap(channelFetchConfig -> mDataObservable.fetchData(channelFetchConfig)
                        .doOnError(Timber::e)
                        .onErrorResumeNext(Observable.empty()))
                .subscribe(mDataRelay, Timber::e));

        // Relay values are produced on the io scheduler, so they are moved to the main scheduler
        // before the view renders them.
        mDetachSubscription.add(mDataRelay
                .observeOn(mDependencyResolver.getMainScheduler())
                .subscribe(viewContract::render, Timber::e));
    }

    @Override
    public void detachView() {
        mDetachSubscription.clear();
    }

    @Override
    public void onArticleClick(View view, ChannelSettings channel, ChannelItemData channelItemData, int articlePosition, ReferringSource referringSource) {
        // The article's channel code is taken from channelItemData rather than from the channel
        // argument. The view and channel arguments are not read.
        mScreenRouter.showArticle(channelItemData.getChannelCode(), channelItemData, articlePosition, referringSource, null, null, null, null);
    }

    @Override
    public void onPreviewClick(VideoChannelData videoChannelData) {
        // The preview plays from the current activity, with VIDEO_CHANNEL_PUFF and the fixed
        // "video" and "videoTab" strings passed to the video provider as they stand.
        mDependencyResolver.getVideoProvider().playVideo(mContextProvider.getActivity(), "video", videoChannelData, VIDEO_CHANNEL_PUFF, "videoTab", null);
    }

    public interface ViewContract extends IView {
        Observable<ChannelSettings> channelChangeIntent();
        void render(List<ChannelItemInterface> dataSource);
    }
}
