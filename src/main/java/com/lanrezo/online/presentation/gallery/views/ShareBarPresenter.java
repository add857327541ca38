/*
 * Keeps the share bar's state in a BehaviorRelay, pushes it to the attached view and performs the
 * share and open-article actions. setShareable and setOpenArticleAction each replace the relay's
 * current value with a modified copy. attachView subscribes, so the view gets the current state at
 * once and every later one. Before reaching the view, each state has its network flags rebuilt
 * from the interactor's available networks. Subclasses supply the interactor through
 * createShareInteractor.
 */
package com.lanrezo.online.presentation.gallery.views;

import android.util.SparseBooleanArray;

import com.lanrezo.online.presentation.application.tracking.breadcrumb.trackers.GalleryTracker;
import com.lanrezo.online.presentation.base.presenter.Presenter;
import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.interfaces.IView;
import com.lanrezo.online.presentation.share.Shareable;
import com.lanrezo.online.presentation.share.ShareableData;
import com.lanrezo.online.presentation.share.delegate.ShareInteractor;
import com.lanrezo.online.presentation.utils.functions.Action0;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.disposables.CompositeDisposable;

import timber.log.Timber;

public abstract class ShareBarPresenter<T extends ShareBarPresenter.ViewContract> extends Presenter<T> {
    /**
     * Starts with sharing disabled, read-article off and no networks, so the relay always has a
     * value for getValue and for new subscribers.
     */
    private final BehaviorRelay<ShareBarState> mState = BehaviorRelay.createDefault(new ShareBarState.Builder().build());
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private final ShareInteractor mShareInteractor;
    private Shareable mShareable = null;
    private long mArticleId;
    private Action0 mOpenArticleAction;
    private T mView;

    protected ShareBarPresenter(ContextProvider contextProvider) {
        // Runs from the base constructor before subclass fields are initialised, so an override
        // must not depend on them.
        mShareInteractor = createShareInteractor(contextProvider);
    }

    protected abstract ShareInteractor createShareInteractor(ContextProvider contextProvider);

    @Override
    public void attachView(T view) {
        mView = view;
        // The subscription goes into the composite so detachView can drop it; clear() leaves the
        // composite usable for a later attach.
        mCompositeDisposable.add(mState
                .map(this::updateNetworkStates)
                .subscribe(mView::setState, e -> Timber.e(e, "State update failed")));
    }

    private ShareBarState updateNetworkStates(ShareBarState shareBarState) {
        // Network flags already in the state are discarded and replaced by the interactor's list
        // on every emission, so they follow current availability.
        ShareBarState.Builder builder = shareBarState.builder().clearNetworkStates();
        for (Integer integer : mShareInteractor.getAvailableNetworks()) {
            builder.setNetworkEnabled(integer, true);
        }

        return builder.build();
    }

    @Override
    public void detachView() {
        mCompositeDisposable.clear();
        mView = null;
    }

    /**
     * Needs a prior setShareable with a non-null shareable; until then the view hides share
     * buttons, because isNetworkEnabled requires shareEnabled.
     */
    public void shareSelected(int network) {
        ShareableData data = GalleryTracker.getInstance()
                .setGalleryPositionAttributes(new ShareableData.Builder(mShareable.createShareableData()))
                .build();
        mShareInteractor.shareSelected(mArticleId, data, network);
    }

    public void setShareable(long articleId, Shareable shareable) {
        mArticleId = articleId;
        mShareable = shareable;
        final boolean shareEnabled = (shareable != null);
        // Copying through builder() keeps the other flags, and accepting the new value reaches an
        // attached view right away.
        mState.accept(mState.getValue().builder().setShareEnabled(shareEnabled).build());
    }

    public void setOpenArticleAction(Action0 openArticleAction) {
        mOpenArticleAction = openArticleAction;
        // A null action turns read-article off, and openArticle then does nothing.
        mState.accept(mState.getValue().builder().setReadArticle(openArticleAction != null).build());
    }

    public void openArticle() {
        if (mOpenArticleAction != null) {
            mOpenArticleAction.call();
        }
    }

    public interface ViewContract extends IView {
        void setState(ShareBarState state);
    }

    public static class ShareBarState {
        private final SparseBooleanArray socialNetworkState;
        private final boolean shareEnabled;
        private final boolean readArticle;

        private ShareBarState(Builder builder) {
            socialNetworkState = builder.socialNetworkState;
            shareEnabled = builder.shareEnabled;
            readArticle = builder.readArticle;
        }

        public boolean isNetworkEnabled(Integer network) {
            // A network shows only when sharing is enabled and its flag is set; an id with no
            // entry counts as false.
            return shareEnabled && socialNetworkState.get(network, false);
        }

        public boolean isReadArticle() {
            return readArticle;
        }

        public Builder builder() {
            return new Builder(this);
        }

        static class Builder {
            private final SparseBooleanArray socialNetworkState;
            private boolean shareEnabled;
            private boolean readArticle;

            public Builder() {
                this.socialNetworkState = new SparseBooleanArray();
            }

            public Builder(ShareBarState state) {
                // The flags are cloned, so editing a builder never changes the state it was copied
                // from.
                this.socialNetworkState = state.socialNetworkState.clone();
                this.shareEnabled = state.shareEnabled;
                this.readArticle = state.readArticle;
            }

            public Builder setNetworkEnabled(Integer network, boolean enabled) {
                socialNetworkState.put(network, enabled);
                return this;
            }

            public Builder clearNetworkStates() {
                socialNetworkState.clear();
                return this;
            }

            public Builder setReadArticle(boolean flag) {
                this.readArticle = flag;
                return this;
            }

            public Builder setShareEnabled(boolean shareEnabled) {
                this.shareEnabled = shareEnabled;
                return this;
            }

            public ShareBarState build() {
                return new ShareBarState(this);
            }
        }
    }
}
