/*
 * Backs the read-later share bar: it opens the Nearby screen, emails the read-later articles and
 * decides whether the migration button shows. Attaching a view stores it and starts a background
 * query for old read-later ids; the result arrives on the main thread and toggles the button.
 * Email sharing fetches the read-later channel once on an IO thread and hands the list to the
 * email delegate on the main thread. Both pipelines live in one CompositeDisposable that
 * detachView clears, so results arriving after detach are dropped.
 */
package com.lanrezo.online.presentation.nearby.views;

import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.base.presenter.Presenter;
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig;
import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.interfaces.IView;
import com.lanrezo.online.presentation.nearby.NearbyActivity;
import com.lanrezo.online.presentation.nearby.interactors.MigrationInteractor;
import com.lanrezo.online.presentation.share.delegate.EmailDelegate;
import com.squareup.sqlbrite3.BriteContentResolver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

/**
 * Presenter for the Read Later channel sharing options.<br/>
 * The view contract gives access to interacting with the view, and to control
 * showing the read later migration option.<br/>
 * Instances are created through {@link #newInstance}; the view is
 * {@link ReadLaterBarShareView ReadLaterBarShareView}.
 */
public class ReadLaterSharePresenter extends Presenter<ReadLaterSharePresenter.ViewContract> {

    private final DependencyResolver mDependencyResolver;
    private final ContextProvider mContextProvider;
    /**
     * Cleared rather than disposed on detach, so the same container accepts new subscriptions when
     * a view attaches again.
     */
    private final CompositeDisposable mDetachSubscription = new CompositeDisposable();

    /**
     * Set by attachView; migrate and the migration check call it, so they need a view attached
     * first.
     */
    private ViewContract mView;

    private ReadLaterSharePresenter(final DependencyResolver dependencyResolver, final ContextProvider contextProvider) {
        mDependencyResolver = dependencyResolver;
        mContextProvider = contextProvider;
    }

    public static ReadLaterSharePresenter newInstance(DependencyResolver dependencyResolver, ContextProvider contextProvider) {
        return new ReadLaterSharePresenter(dependencyResolver, contextProvider);
    }

    @Override
    public void attachView(ViewContract view) {
        mView = view;
        checkMigration();
    }

    @Override
    public void detachView() {
        mDetachSubscription.clear();
    }

    public void nearbyShare() {
        NearbyActivity.start(mContextProvider.getApplicationContext());
    }

    public void emailShare() {
        ChannelFetchConfig channelFetchConfig = new ChannelFetchConfig("readlater");

        // cast(List.class) turns each emission into a raw List and fails the stream into the error
        // handler if it is not one; take(1) ends the subscription after the first list, so later
        // channel updates send no further emails.
        mDetachSubscription.add(mDependencyResolver.getArticleRepository().getChannelObservable()
                .fetchData(channelFetchConfig)
                .cast(List.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(
                        articles -> EmailDelegate.shareArticleList(mContextProvider.getApplicationContext(), articles),
                        throwable -> Timber.e(throwable, "Failed to share articles")));
    }

    public void migrate() {
        mView.startMigration();
    }

    /**
     * Queries the old Read Later entries and shows the migration button if there are any.
     */
    // region Migrate
    private void checkMigration() {
        // Takes the shared DependencyResolverImpl instance and its content resolver for the query
        // instead of the resolver passed to newInstance.
        final DependencyResolverImpl dependencyResolver = DependencyResolverImpl.getInstance();
        final BriteContentResolver briteContentResolver = dependencyResolver.getContentResolver();

        // Because onErrorReturn turns a failed query into an empty list, the button is hidden in
        // that case, and the error consumer below only sees failures raised after that point.
        mDetachSubscription.add(MigrationInteractor.getReadLaterOldIds(dependencyResolver, briteContentResolver)
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> new LinkedList<>()) // A failed query counts as no old entries
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> mView.showMigrationButton(list.size() > 0),
                        throwable -> Timber.e("Failed to query old read later")));
    }
    // endregion

    public interface ViewContract extends IView {
        void setEmailAvailable(boolean emailAvailable);
        /**
         * Receives true when the query found at least one old read-later id, false otherwise.
         */
        void showMigrationButton(boolean visible);
        void startMigration();
    }

}
