/*
 * Loads tips and features on an IO thread, saves the response's version to shared preferences, and
 * publishes the screen list through a BehaviorRelay. The attached view subscribes to the relay on
 * the main thread, and because the relay replays its latest list, a view reattached after a
 * rotation gets the data without a new fetch. Both subscriptions go into one CompositeDisposable
 * that detachView clears. The expected call order is attachView, then fetchData (only for a new
 * instance), then observeActions.
 */
package com.lanrezo.online.presentation.tips;

import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.domain.SharedPrefsManager;
import com.lanrezo.online.domain.settings.entities.ChannelSettings;
import com.lanrezo.online.domain.taf.TipsAndFeaturesUpdater;
import com.lanrezo.online.presentation.base.presenter.Presenter;
import com.lanrezo.online.presentation.interfaces.IView;
import com.lanrezo.online.repository.api.pojo.tipsAndFeatures.TipScreen;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class TipsAndFeaturesPresenter extends Presenter<TipsAndFeaturesPresenter.ViewContract> {
    private final CompositeDisposable mOnDestroyDisposables = new CompositeDisposable();
    /**
     * Holds only the latest list and replays it to each new subscriber.
     */
    private final BehaviorRelay<List<TipScreen>> mDataRelay = BehaviorRelay.create();
    private final DependencyResolver mDependencyResolver;
    private ViewContract mView;

    private TipsAndFeaturesPresenter(final DependencyResolver dependencyResolver) {
        mDependencyResolver = dependencyResolver;
    }

    public static TipsAndFeaturesPresenter newInstance(final DependencyResolver dependencyResolver) {
        return new TipsAndFeaturesPresenter(dependencyResolver);
    }

    @Override
    public void attachView(ViewContract viewContract) {
        mView = viewContract;
    }

    @Override
    public void detachView() {
        // clear() disposes the fetch and view subscriptions but leaves the composite usable for
        // the next attached view. A fetch still running at this point is cancelled.
        mOnDestroyDisposables.clear();
        mView = null;
    }

    public void fetchData() {
        mOnDestroyDisposables.add(subscribeToTipsAndFeaturesData());
    }

    public void observeActions() {
        mOnDestroyDisposables.add(subscribeView());
    }

    private Disposable subscribeView() {
        // The method reference evaluates mView right away, so observeActions needs a view to be
        // attached first; a null view throws here.
        return mDataRelay.observeOn(AndroidSchedulers.mainThread()).subscribe(mView::setDataProvider,
                                                                              throwable -> {
                                                                                  Timber.e(throwable, "View subscription failed");
                                                                              });
    }

    private Disposable subscribeToTipsAndFeaturesData() {
        return new TipsAndFeaturesUpdater(mDependencyResolver).execute()
                                                              .subscribeOn(Schedulers.io())
                                                              .observeOn(AndroidSchedulers.mainThread())
                                                              .subscribe(tipsAndFeaturesResponse -> {
                                                                  // The version is saved before the screens are
                                                                  // published, so it is stored even when no view is
                                                                  // subscribed.
                                                                  SharedPrefsManager.newInstance(mDependencyResolver.getApplication())
                                                                                    .setTipsAndFeaturesVersion(tipsAndFeaturesResponse.getVersion());

                                                                  mDataRelay.accept(tipsAndFeaturesResponse.getTipScreens());
                                                              }, throwable -> {Timber.e(throwable, "error -> ");});
    }

    public ChannelSettings getChannelSettings(final String channelName) {
        return mDependencyResolver.getGlobalSettings()
                                  .getChannelSettings(channelName);
    }

    /**
     * The single callback through which the presenter delivers screen lists on the main thread.
     */
    public interface ViewContract extends IView {

        void setDataProvider(List<TipScreen> dataProvider);
    }
}
