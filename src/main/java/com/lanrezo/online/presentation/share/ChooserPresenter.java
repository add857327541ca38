/*
 * Drives the share chooser, holding the view, the current target config and one in-flight app
 * query. setTargetConfig stores the config and starts findApplications, which cancels any earlier
 * query, runs the fetch on an I/O thread and delivers the list or an error message on the main
 * thread. onAppSelect and onCopyToClipboard act on the stored config, so they depend on
 * setTargetConfig having run, and both close the view when they succeed.
 */
package com.lanrezo.online.presentation.share;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.base.presenter.Presenter;
import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.interfaces.IView;
import com.lanrezo.online.presentation.interfaces.ScreenRouter;
import com.lanrezo.online.presentation.share.data.AppInfo;
import com.lanrezo.online.presentation.share.data.ShareTargetConfig;
import com.lanrezo.online.presentation.share.interactors.ChooserInteractor;
import com.lanrezo.online.presentation.share.interactors.ClipboardInteractor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ChooserPresenter extends Presenter<ChooserPresenter.ViewContract> {
    interface ViewContract extends IView {
        void setDataProvider(List<Object> dataProvider);
        void clearDataProvider();
        void showAlert(int alert);
        void showAlert(String alert);
        void finish();
    }

    private final ContextProvider mContextProvider;
    private final ScreenRouter mScreenRouter;
    private ViewContract mView;
    private ShareTargetConfig mConfig;
    /**
     * Starts as an empty disposable so dispose can be called before any fetch has run, with no
     * null check.
     */
    private Disposable mFetchDisposable = Disposables.empty();

    private ChooserPresenter(ContextProvider contextProvider, ScreenRouter screenRouter) {
        this.mContextProvider = contextProvider;
        this.mScreenRouter = screenRouter;
    }

    public static ChooserPresenter newInstance(ContextProvider contextProvider, ScreenRouter screenRouter) {
        return new ChooserPresenter(contextProvider, screenRouter);
    }

    @Override
    public void attachView(ViewContract view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // Cancelling first stops a pending fetch from delivering to a view that is about to be
        // cleared.
        mFetchDisposable.dispose();
        this.mView = null;
    }

    public void setTargetConfig(ShareTargetConfig config) {
        mConfig = config;

        findApplications(mConfig);
    }

    public void findApplications(ShareTargetConfig config) {
        mFetchDisposable.dispose();
        mFetchDisposable = ChooserInteractor.fetchAllApplications(mContextProvider, config)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                mView::setDataProvider,
                throwable -> mView.showAlert(throwable.getMessage())
            );
    }

    public void onAppSelect(AppInfo appInfo) {

        boolean hadLinkShareDelegate =
            ChooserInteractor.checkShareDelegates(mContextProvider, mConfig, appInfo);

        // When a delegate already handled the share nothing is launched; otherwise a failure to
        // start the app shows an alert and keeps the chooser open.
        if (!hadLinkShareDelegate) {
            try {
                mScreenRouter.startSharingApp(mConfig, appInfo);
            } catch (Exception e) {
                mView.showAlert(R.string.failed_to_share);
                return;
            }
        }
        mView.finish();
    }

    public void onCopyToClipboard() {
        ClipboardInteractor.addToClipboard(mContextProvider.getApplicationContext(), mConfig);
        mView.showAlert(R.string.copy_link_success);
        mView.finish();
    }
}
