/*
 * Drives an account sign-in screen by passing each screen event to a list of login providers and
 * handling what they return. attemptLogin subscribes to every provider's login stream on the io
 * scheduler and delivers results on the main thread to AccountUtil.processLoginResponse along with
 * the registration controller. Any stream error becomes an error dialog shown through the same
 * controller. Activity results go to every provider, and permission results go only to providers
 * that implement the permission callback. attachView sets the view reference; detachView clears
 * it, destroys every provider and disposes all login subscriptions held in one shared composite.
 */
package com.lanrezo.online.presentation.account;

import android.content.Intent;

import androidx.core.app.ActivityCompat;

import co.uk.almelia.android.framework.tracking.TrackingContext;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.accounts.delegates.LoginProvider;
import com.lanrezo.online.domain.accounts.delegates.OneAccountDelegate;
import com.lanrezo.online.presentation.account.controller.RegistrationController;
import com.lanrezo.online.presentation.account.interfaces.LoginUI;
import com.lanrezo.online.presentation.account.utils.AccountUtil;
import com.lanrezo.online.presentation.base.presenter.Presenter;
import com.lanrezo.online.presentation.developer.AppEnvironment;
import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.interfaces.IView;
import com.lanrezo.online.presentation.interfaces.ResourceProvider;
import com.lanrezo.online.presentation.interfaces.ScreenRouter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class MolAccountPresenter extends Presenter<MolAccountPresenter.ViewContract>
        implements ActivityCompat.OnRequestPermissionsResultCallback {
    private final ContextProvider mContextProvider;

    private final ScreenRouter mScreenRouter;

    private final RegistrationController mController;

    private final ResourceProvider mResources;

    /**
     * Shared by every method, and each event loops over all providers in list order, so the same
     * list has to stay in use until detachView destroys them.
     */
    private final List<LoginProvider> mLoginDelegates;

    /**
     * Holds one subscription per provider for each attemptLogin call. Once detachView disposes it,
     * RxJava disposes anything added later straight away, so logins started after detach never
     * deliver.
     */
    private final CompositeDisposable mCompositeDisposable;

    /**
     * Set by attachView and cleared by detachView; no other method here reads it.
     */
    private ViewContract mView;

    public static MolAccountPresenter newInstance(ContextProvider contextProvider,
            ScreenRouter screenRouter, RegistrationController controller, ResourceProvider resourceProvider,
            List<LoginProvider> delegates) {

        return new MolAccountPresenter(contextProvider, screenRouter, controller, resourceProvider,
                delegates);
    }

    private MolAccountPresenter(ContextProvider contextProvider, ScreenRouter screenRouter,
            RegistrationController controller, ResourceProvider resourceProvider,
            List<LoginProvider> delegates) {
        mContextProvider = contextProvider;
        mScreenRouter = screenRouter;
        mController = controller;
        mResources = resourceProvider;
        mLoginDelegates = delegates;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void attachView(ViewContract viewContract) {
        mView = viewContract;
    }

    @Override
    public void detachView() {
        for (LoginProvider deletegate : mLoginDelegates) {
            deletegate.destroy();
        }
        mCompositeDisposable.dispose();
        mView = null;
    }

    /**
     * Each call adds a new subscription per provider without removing earlier ones, and all of
     * them stay live until detachView.
     */
    public void attemptLogin() {
        for (LoginProvider deletegate : mLoginDelegates) {
            mCompositeDisposable.add(subscribeToLoginDelegate(deletegate));
        }
    }

    /**
     * Passes the result to every provider without checking requestCode, so matching the code is
     * left to the providers.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (LoginProvider deletegate : mLoginDelegates) {
            deletegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // Providers are type-checked at runtime, and those without the permission callback are
        // skipped silently.
        for (LoginProvider delegate : mLoginDelegates) {
            if (delegate instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
                ((ActivityCompat.OnRequestPermissionsResultCallback) delegate)
                        .onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Starts sign-in only through OneAccountDelegate providers, calling signIn(true, null) on each
     * one found; if the list holds none, the click does nothing beyond the tracking call.
     */
    public void registerClicked() {
        TrackingContext.get().get("loginFrom", "settings");

        for (LoginProvider loginDelegate : mLoginDelegates) {
            // We're only interested in interacting with our own account delegate
            if (loginDelegate instanceof OneAccountDelegate) {
                ((OneAccountDelegate) loginDelegate).signIn(true, null);
            }
        }
    }

    /**
     * The environment is read from the global resolver on every click. Integration gets
     * remind_password_int_url, every other environment gets remind_password_url, and the chosen
     * URL opens in a custom tab.
     */
    public void forgottenLinkClicked() {
        AppEnvironment environment =
                DependencyResolverImpl.getInstance().getEnvironment();
        String remindPasswordUrl = mResources.getString(R.string.remind_password_url);
        String remindPasswordIntUrl = mResources.getString(R.string.remind_password_int_url);

        mScreenRouter.showInCustomTab(environment == AppEnvironment.Integration
                ? remindPasswordIntUrl : remindPasswordUrl);
    }

    /**
     * Work runs on the io scheduler and results are observed on the main thread, so the controller
     * is always called there. A success passes the response with true to processLoginResponse,
     * while any error is logged and replaced by the generic wrong-login dialog.
     */
    private Disposable subscribeToLoginDelegate(LoginProvider delegate) {
        return delegate.getLoginObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResponse -> AccountUtil.processLoginResponse(
                        mContextProvider.getApplicationContext(), mController, loginResponse,
                        true), error -> {
                    Timber.e(error, "Login Error");
                    showLoginError();
                });
    }

    /**
     * Both strings come from resources, so the dialog text is the same whatever the error was.
     */
    private void showLoginError() {
        String errorTitle = mResources.getString(R.string.error_message_title);
        String loginError = mResources.getString(R.string.wrong_login_message);
        mController.showError(errorTitle, loginError);
    }

    /**
     * The view only has to expose a LoginUI, which supplies a context and view lookup.
     */
    public interface ViewContract extends IView {
        LoginUI getLoginUI();
    }
}
