/*
 * Presenter for the home channel pager. attachView pushes the auto-play flag, subscribes to
 * channel-list and settings changes, and sends the country code. Each channel-list emission sends
 * the favourite channels to the view. channelSelected moves the pager, records tracking and saves
 * the last viewed channel. Article taps from child screens pass through a relay to whoever called
 * subscribe. The call order matters: setInitialChannel should run before attachView, so the first
 * list emission can apply it. All subscriptions share one composite, which detachView clears.
 */
package com.lanrezo.online.presentation.home;

import com.lanrezo.online.constants.NavigationMethod;
import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.domain.channel.ChannelFetcher;
import com.lanrezo.online.domain.settings.ChannelData;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.domain.settings.entities.ChannelSettings;
import com.lanrezo.online.presentation.application.StateModel;
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil;
import com.lanrezo.online.presentation.base.presenter.Presenter;
import com.lanrezo.online.presentation.home.pojo.ArticleNavigationEvent;
import com.lanrezo.online.presentation.interfaces.ArticleSelectionCallback;
import com.lanrezo.online.presentation.interfaces.IView;
import com.lanrezo.online.presentation.utils.TextUtils;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class ChannelNavigatorPresenter extends Presenter<ChannelNavigatorPresenter.ViewContract> {

    private final ChannelData mChannelData;

    private ViewContract mView;

    private final PublishRelay<ArticleNavigationEvent> mArticleSelectionRelay = PublishRelay.create();
    /**
     * Returns true only when the relay has a subscriber, so the caller can handle the tap itself
     * otherwise. A PublishRelay with no observers drops the event.
     */
    private final ArticleSelectionCallback mArticleSelectionCallback = (sourceChannel, args, transitionable) -> {
        if (mArticleSelectionRelay.hasObservers()) {
            mArticleSelectionRelay.accept(ArticleNavigationEvent.Builder.navigateTo(args).fromChannel(sourceChannel));
            return true;
        } else {
            return false;
        }
    };
    /**
     * A one-shot value, cleared by the first channel-list emission that sees it.
     */
    private String mInitialChannel;
    /**
     * The channel last passed to channelSelected. It is used to tell the view whether the same
     * channel was chosen again.
     */
    private String mCurrentFocusedChannel;
    private final CompositeDisposable compositeDisposable;
    private final DependencyResolver mDependencyResolver;
    private final SettingsStore mSettingsStore;

    private ChannelNavigatorPresenter(DependencyResolver dependencyResolver) {
        mDependencyResolver = dependencyResolver;
        mSettingsStore = dependencyResolver.getSettingStore();
        compositeDisposable = new CompositeDisposable();
        // Read once. Each list emission reads from this object rather than from the emitted list.
        mChannelData = mSettingsStore.getChannelData();
    }

    public static ChannelNavigatorPresenter newInstance(DependencyResolver dependencyResolver) {
        return new ChannelNavigatorPresenter(dependencyResolver);
    }

    @Override
    public void attachView(ViewContract view) {
        mView = view;
        mView.setAutoPlayVideos(mSettingsStore.isAutoPlayVideosEnabled());
        compositeDisposable.add(subscribeToChannelList());
        compositeDisposable.add(subscribeToSettings());

        setCountrySpelling();
    }

    @Override
    public void detachView() {
        // clear() rather than dispose() keeps the composite usable for a later attachView. It also
        // drops the article subscription made through subscribe, so that must be repeated after
        // reattaching.
        compositeDisposable.clear();
        mView = null;
    }

    private Disposable subscribeToChannelList() {
        return mSettingsStore.getChannelListSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channelList -> {
                    if (mView != null) {
                        if (!TextUtils.isEmpty(mInitialChannel)) {
                            // Builds a ChannelSettings with only the code set, so the match
                            // depends on ChannelSettings equality. If the code is not found,
                            // indexOf gives -1, and that value is passed to the view unchanged.
                            ChannelSettings channelSettings =
                                    new ChannelSettings.Builder().setChannelCode(mInitialChannel).build();

                            int index = mChannelData.getFavoriteChannels().indexOf(channelSettings);
                            mView.setInitialPosition(index);
                            // Cleared so that later list updates don't move the pager back.
                            mInitialChannel = null;
                        }
                        mView.setNavigationItemsDataProvider(mChannelData);
                        mView.setPagerAdapterData(mChannelData.getFavoriteChannels());
                    }
                }, error -> Timber.e(error, "ChannelListSubject.onError()"));
    }

    private Disposable subscribeToSettings() {
        return mSettingsStore.getSettingsStoreObservable()
                .filter(pair -> "com.lanrezo.online.accounts.key.AUTO_PLAY_VIDEOS".equals(pair.first))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    if (mView != null) {
                        mView.setAutoPlayVideos(Boolean.parseBoolean((String) pair.second));
                    }
                }, error -> Timber.e(error, "ChannelListSubject.onError()"));
    }


    /**
     * Needs an attached view, since mView is used without a null check.
     */
    public void channelSelected(@NavigationMethod.Source String navSource,
                                String channelShortName) {
        int index = mSettingsStore.getPositionForChannel(channelShortName);
        StateModel.getInstance().setNavigationMethod(navSource);
        // The flag is computed before the focus is updated. With "news" focused, choosing "news"
        // passes true, while choosing "sport" passes false and then makes "sport" the focused
        // channel.
        mView.selectChannel(index, channelShortName.equals(mCurrentFocusedChannel));
        if (!channelShortName.equals(mCurrentFocusedChannel)) {
            mCurrentFocusedChannel = channelShortName;
        }
        TrackingUtil.setCurrentPage(mDependencyResolver.getApplication(), channelShortName, "home");
        // Saves the channel right away so it can be read back as the last viewed channel.
        mSettingsStore.setUserSetting("com.lanrezo.online.accounts.key.LAST_VIEW_CHANNEL", channelShortName).save();
        mSettingsStore.setVisitedChannelBadge(channelShortName);
    }

    /**
     * Uses mView, so call it after attachView.
     */
    protected void initialize() {
        setIsLoggedIn();
    }

    private void setCountrySpelling() {
        String countryCode = mDependencyResolver.getDeviceCountry().code;
        mView.setCountrySpelling(countryCode);
    }

    private void setIsLoggedIn() {
        mView.setIsLoggedIn(mSettingsStore.isLoggedIn());
    }

    public List<ChannelSettings> getChannels() {
        return mChannelData.getVisibleChannels();
    }

    public ChannelFetcher.SortType getChannelSortType() {
        return mSettingsStore.getChannelSortType();
    }

    public ArticleSelectionCallback getArticleSelectionCallback() {
        return mArticleSelectionCallback;
    }

    /**
     * The subscription goes into the same composite, so detachView ends it.
     */
    public void subscribe(Consumer<ArticleNavigationEvent> onNextConsumer) {
        Disposable disposable = mArticleSelectionRelay.subscribe(onNextConsumer,
                exception -> Timber.e(exception, "Navigation error"));
        compositeDisposable.add(disposable);
    }

    public void setInitialChannel(String channelCode) {
        mInitialChannel = channelCode;
    }

    public interface ViewContract extends IView {

        void setInitialPosition(int position);

        void setInitialPositionFromArrangeChannels(int position);

        void setPagerAdapterData(List<ChannelSettings> data);

        void setNavigationItemsDataProvider(ChannelData channelData);

        void selectChannel(int index, boolean isCurrentChannel);

        void setCountrySpelling(String countryCode);

        void setIsLoggedIn(boolean isLoggedIn);

        void setAutoPlayVideos(boolean isEnabled);
    }

}
