/*
 * Presenter for an article display that works from an ArticleDetailConfig set beforehand. It
 * fetches the article on the io scheduler to build the share view, and on a double tap it checks
 * whether the article is in read later, shows the matching message, then removes or adds it. All
 * subscriptions sit in one CompositeDisposable that is cleared on detach, so no callback reaches
 * the view after it is gone.
 */
package com.lanrezo.online.presentation.home.views.article;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import arrow.core.Option;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.presentation.article.observables.ArticleObservable;
import com.lanrezo.online.presentation.article.pojo.ArticleData;
import com.lanrezo.online.presentation.article.pojo.ArticleDetailConfig;
import com.lanrezo.online.presentation.base.presenter.Presenter;
import com.lanrezo.online.presentation.interfaces.IView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import timber.log.Timber;

public class ArticleDisplayPresenter extends Presenter<ArticleDisplayPresenter.ViewContract> {

    private final CompositeDisposable mCompositeDisposable;
    private ViewContract mView;
    private final DependencyResolver mDependencyResolver;
    private ArticleDetailConfig mArticleDetailConfig;

    /**
     * Private so instances come from newInstance.
     */
    private ArticleDisplayPresenter(DependencyResolver dependencyResolver) {
        mCompositeDisposable = new CompositeDisposable();
        this.mDependencyResolver = dependencyResolver;
    }

    public static ArticleDisplayPresenter newInstance(DependencyResolver dependencyResolver) {
        return new ArticleDisplayPresenter(dependencyResolver);

    }

    @Override
    public void attachView(ViewContract view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // Clearing first drops pending callbacks that would otherwise dereference mView after it
        // is nulled.
        mCompositeDisposable.clear();
        this.mView = null;
    }

    public void setConfig(ArticleDetailConfig articleDetailConfig) {
        mArticleDetailConfig = articleDetailConfig;
    }

    public ArticleDetailConfig getConfig() {
        return mArticleDetailConfig;
    }

    /**
     * Takes only the first article emission, loads it on io and delivers it on the main thread; an
     * empty Option reaches the view as null, together with whether the WhatsApp package is
     * installed.
     */
    public void prepareShareView() {
        mCompositeDisposable.add(getArticleDataObservable().take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(articleData -> mView.inflateShareView(articleData.orNull(), mDependencyResolver.isPackageInstalled("com.whatsapp")),
                        e -> Timber.e(e, "prepareShareView.onError")));
    }

    public interface ViewContract extends IView {
        void inflateShareView(ArticleData articleData, boolean isInstalled);

        /**
         * doubleTapped waits for this observable to emit before it changes the read-later state.
         */
        Observable<Unit> showMessage(final @StringRes int text);
    }

    /**
     * Requires setConfig first, since the config's article id is read right away. If the article
     * is already in read later, the removed message is shown and then it is removed; otherwise the
     * added message is shown and it is added.
     */
    public void doubleTapped() {
        mCompositeDisposable.add(ReadLaterInteractor.isInReadLater(mDependencyResolver.getContentResolver(), mArticleDetailConfig.getChannelItemData().getArticleId())
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(isReadLater -> mView.showMessage(isReadLater ? R.string.removed_from_read_later : R.string.added_to_read_later)
                        .map((aUnit) -> isReadLater))
                .observeOn(Schedulers.io())
                .flatMap((isReadLater) -> {
                    if (isReadLater) {
                        return removeFromReadLater();
                    } else {
                        return addToReadLater();
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(aVoid -> {
            Timber.e("done ");
        }, e -> {
            Timber.e(e, "addToReadLater.onError ");
        }));
    }

    @NonNull
    private Observable<Unit> addToReadLater() {
        return getArticleDataObservable()
                .subscribeOn(Schedulers.io())
                .filter(articleData -> articleData.isDefined())
                .flatMap(articleData -> articleData.map(a -> ReadLaterInteractor.addToReadLater(mDependencyResolver.getApplication(), a.getArticleId())).orNull());
    }

    @NonNull
    private Observable<Unit> removeFromReadLater() {
        return getArticleDataObservable()
                .subscribeOn(Schedulers.io())
                .filter(articleData -> articleData.isDefined())
                .flatMap(articleData -> articleData.map(a -> ReadLaterInteractor.deleteFromReadLater(mDependencyResolver.getApplication(), a.getArticleId())).orNull());
    }

    @NonNull
    private Observable<Option<ArticleData>> getArticleDataObservable() {
        return new ArticleObservable().fetchData(mArticleDetailConfig);
    }
}
