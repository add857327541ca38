package com.lanrezo.online.presentation.nearby;

import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.presentation.base.presenter.Presenter;
import com.lanrezo.online.presentation.nearby.interactors.Importer;
import com.lanrezo.online.presentation.nearby.interactors.MigrationInteractor;

import io.reactivex.disposables.CompositeDisposable;

import timber.log.Timber;

/**
 * Runs the article migration and reports progress and the final failure count to the view.
 */
public class MigratePresenter extends Presenter<MigratePresenter.ViewContract> {

    private final DependencyResolver mDependencyResolver;
    private ViewContract mView;
    private final CompositeDisposable mImportDisposable = new CompositeDisposable();

    private MigratePresenter(DependencyResolver dependencyResolver) {
        mDependencyResolver = dependencyResolver;
    }

    public static MigratePresenter newInstance(final DependencyResolver dependencyResolver) {
        return new MigratePresenter(dependencyResolver);
    }

    @Override
    public void attachView(final ViewContract view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        // clear() disposes the running import so its callbacks stop reaching the view, yet the
        // composite stays usable for a later import.
        mImportDisposable.clear();
    }

    public void importArticles() {
        // The button stays disabled unless importCompleted re-enables it after failures.
        mView.disableImportButton();

        // Progress and the failure count reach the view through the two callbacks. The subscriber
        // logs the outcome; an error, which may come from the io thread, ends the import on the
        // main thread as a single failure, so the view still reaches its completed state.
        mImportDisposable.add(MigrationInteractor.migrateArticles(mDependencyResolver,
                mDependencyResolver.getContentResolver(),
                mDependencyResolver.getApplication().getContentResolver(),
                pair -> mView.showProgress(pair.first, pair.second),
                integer -> mView.importCompleted(integer))
                .observeOn(mDependencyResolver.getMainScheduler())
                .subscribe(migrationResult -> {
                            Timber.d("Migration done");
                        },
                        throwable -> {
                            Timber.e(throwable, "Failed to import");
                            mView.importCompleted(1);
                        }));
    }

    public interface ViewContract extends Importer.ImporterContract {

        void disableImportButton();
    }
}
