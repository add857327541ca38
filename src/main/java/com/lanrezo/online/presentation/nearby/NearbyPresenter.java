/*
 * Drives the nearby-import dialog. It owns a NearbyMessageInteractor, created with a new random id
 * and given a channel config, whose received channel data is pushed to the view, and it imports
 * the articles the user picks through an Importer. attachView has to come before startNearby,
 * stopNearby or importArticles, which all call the view directly. detachView destroys the
 * interactor, disposes any import in progress and stops searching before dropping the view. Import
 * progress and the final failure count reach the view through the ImporterContract callbacks.
 */
package com.lanrezo.online.presentation.nearby;

import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.presentation.base.presenter.Presenter;
import com.lanrezo.online.presentation.home.observables.ChannelGenericObservable;
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig;
import com.lanrezo.online.presentation.home.pojo.ChannelItemData;
import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.interfaces.DataRecipient;
import com.lanrezo.online.presentation.nearby.interactors.Importer;
import com.lanrezo.online.presentation.nearby.interactors.NearbyMessageInteractor;
import com.google.android.gms.common.ConnectionResult;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;

import timber.log.Timber;

public class NearbyPresenter extends Presenter<NearbyPresenter.ViewContract> {

    private final DependencyResolver mDependencyResolver;
    private final NearbyMessageInteractor mNearbyMessageInteractor;
    private ViewContract mView;
    /**
     * Starts as an empty disposable so detachView can dispose it even when no import has run.
     */
    private Disposable mImportDisposable = Disposables.empty();

    private NearbyPresenter(DependencyResolver dependencyResolver,
                            ContextProvider contextProvider,
                            ChannelGenericObservable channelGenericObservable) {
        mDependencyResolver = dependencyResolver;
        // A new random UUID string is generated for each presenter and handed to its interactor.
        mNearbyMessageInteractor = new NearbyMessageInteractor(
                contextProvider,
                new NearbyMessageInteractor.MessageEmitter(),
                channelGenericObservable,
                UUID.randomUUID().toString());
    }

    public static NearbyPresenter newInstance(final DependencyResolver dependencyResolver,
                                              final ContextProvider providerContext,
                                              final ChannelGenericObservable channelGenericObservable) {
        return new NearbyPresenter(dependencyResolver, providerContext, channelGenericObservable);
    }

    @Override
    public void attachView(final ViewContract view) {
        mView = view;
        // Received channel data goes straight to the view; the callback is a Kotlin function type,
        // hence the Unit.INSTANCE return.
        mNearbyMessageInteractor.setCallback(channel -> {
            mView.setDataProvider(channel);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void detachView() {
        // The view is cleared last because stopNearby calls hideSearching on it.
        mNearbyMessageInteractor.destroy();
        mImportDisposable.dispose();
        stopNearby();
        mView = null;
    }

    /**
     * NearbyView calls this right after creating the presenter, before any view is attached.
     */
    public void setChannelConfig(final ChannelFetchConfig channelFetchConfig){
        mNearbyMessageInteractor.fetchData(channelFetchConfig);
    }

    public void startNearby(){
        mView.showSearching();
        mNearbyMessageInteractor.connect();
    }

    public void stopNearby(){
        mNearbyMessageInteractor.stopNearby();
        mView.hideSearching();
    }

    /**
     * A null or empty selection only shows a hint and leaves the import button enabled. Otherwise
     * the ids are copied in selection order, so three chosen items give a list of three article
     * ids. Each progress pair then updates the view, completion reports the importer's error
     * count, and a stream error is reported as one failure.
     */
    public void importArticles(final List<ChannelItemData> data) {
        if (data == null || data.isEmpty()) {
            mView.showSelectArticlesHint();
            return;
        }
        mView.disableImportButton();

        List<Long> articleIds = new LinkedList<>();
        for (ChannelItemData itemData : data) {
            articleIds.add(itemData.getArticleId());
        }
        Importer importerInteractor = new Importer(mDependencyResolver, articleIds);
        // Reassigning replaces the handle, so detachView disposes only the latest import.
        mImportDisposable = importerInteractor
                .execute()
                .subscribe(progressData -> mView.showProgress(progressData.first, progressData.second), throwable -> {
                            Timber.e(throwable, "Failed to import");
                            mView.importCompleted(1);
                        },
                        () -> mView.importCompleted(importerInteractor.getErrorCount()));
    }

    public interface ViewContract extends DataRecipient<List<ChannelItemData>>, Importer.ImporterContract {
        void showSearching();

        void hideSearching();

        void showSelectArticlesHint();

        void disableImportButton();

        void showError(ConnectionResult connectionResult);
    }

    /**
     * The interactor itself receives forwarded activity results; NearbyView.Builder registers it
     * on NearbyActivity.
     */
    public NearbyActivity.ResultListener getActivityResultListener() {
        return mNearbyMessageInteractor;
    }
}
