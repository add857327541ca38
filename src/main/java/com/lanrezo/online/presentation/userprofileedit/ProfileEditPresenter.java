/*
 * Turns submit requests from the view into profile updates and folds every result, plus the
 * country list, into one page state that the view renders. The constructor merges the update
 * stream with the country load, uses scan to reduce each partial state onto the previous state
 * starting from the given profile, and pushes the results into a BehaviorRelay. That relay
 * outlives the view: attachView subscribes the view to it on the main scheduler and feeds the
 * view's submit clicks into mProfileUpdateRequest, and detachView only drops those links. The
 * state pipeline keeps running until destroy, so an update started before a rotation still reaches
 * the next attached view.
 */
package com.lanrezo.online.presentation.userprofileedit;

import com.lanrezo.online.dependency.DependencyResolver;
import com.lanrezo.online.presentation.account.interactors.CountriesObservable;
import com.lanrezo.online.presentation.base.presenter.Presenter;
import com.lanrezo.online.presentation.interfaces.IView;
import com.lanrezo.online.presentation.interfaces.ResourceProvider;
import com.lanrezo.online.presentation.userprofileedit.state.ProfileEditPageViewPartialState;
import com.lanrezo.online.presentation.userprofileedit.state.ProfileEditPageViewState;
import com.lanrezo.online.repository.api.pojo.profile.UpdateProfile;
import com.lanrezo.online.repository.api.pojo.profile.UpdateProfileResponse;
import com.lanrezo.online.repository.api.pojo.profile.UserProfile;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import timber.log.Timber;

public class ProfileEditPresenter extends Presenter<ProfileEditPresenter.ViewContract> {
    /**
     * Holds the state pipeline built in the constructor; cleared only by destroy.
     */
    private final CompositeDisposable mDestroySubscriptions = new CompositeDisposable();
    /**
     * Holds the view-facing subscriptions made in attachView; cleared on each detachView.
     */
    private final CompositeDisposable mDetachSubscriptions = new CompositeDisposable();
    /**
     * Replays the latest state to each newly attached view, so a view attached after a rotation
     * renders at once without reloading.
     */
    private final BehaviorRelay<ProfileEditPageViewState> mDataRelay = BehaviorRelay.create();
    /**
     * Bridge between the view's click stream and the update pipeline; it never terminates, so
     * detaching a view leaves the pipeline subscribed.
     */
    private final PublishRelay<UpdateProfile> mProfileUpdateRequest = PublishRelay.create();
    private final DependencyResolver mDependencyResolver;


    private ProfileEditPresenter(final DependencyResolver dependencyResolver,
                                 final ResourceProvider resourceProvider,
                                 final UserProfile userProfile) {
        mDependencyResolver = dependencyResolver;

        final ProfileEditPageViewState initialState = new ProfileEditPageViewState.Builder()
                .setUserProfile(userProfile)
                .build();

        // scan emits initialState first, so the view sees the passed profile before countries
        // load; each later partial state, such as countriesLoaded, yields a new state built from
        // the last one.
        mDestroySubscriptions.add(Observable.merge(
                updateProfile(),
                loadCountries(resourceProvider)
        )
                .scan(initialState, (lastState, partialState) -> partialState.reduce(lastState))
                .subscribeOn(dependencyResolver.getIoScheduler())
                .subscribe(mDataRelay, e -> Timber.e(e, "Failed to fetch user")));
    }

    public static ProfileEditPresenter newInstance(final DependencyResolver dependencyResolver,
                                                   final ResourceProvider resourceProvider,
                                                   final UserProfile userProfile) {
        return new ProfileEditPresenter(
                dependencyResolver,
                resourceProvider,
                userProfile
        );
    }

    private Observable<ProfileEditPageViewPartialState> loadCountries(final ResourceProvider resourceProvider) {
        return CountriesObservable.load(resourceProvider)
                .map(ProfileEditPageViewPartialState::countriesLoaded);
    }

    @Override
    public void attachView(final ViewContract view) {
        mDetachSubscriptions.add(mDataRelay.observeOn(mDependencyResolver.getMainScheduler())
                .subscribe(view::render, e -> Timber.e(e, "Failed to render")));
        // Click streams must be subscribed on the main thread, hence the main scheduler here.
        mDetachSubscriptions.add(view.updateProfileIntent()
                .subscribeOn(mDependencyResolver.getMainScheduler())
                .subscribe(mProfileUpdateRequest, e -> Timber.e(e, "Failed to observe clicks")));
    }

    @Override
    public void detachView() {
        mDetachSubscriptions.clear();
    }

    public void destroy() {
        mDestroySubscriptions.clear();
    }

    /**
     * Each request emits userUpdating at once, then either userUpdated or updateError when the API
     * call finishes. flatMap lets a second submit run while the first is still in flight.
     */
    private Observable<ProfileEditPageViewPartialState> updateProfile() {
        // The confirmed profile is written to the profile store before the userUpdated state is
        // emitted, and onErrorReturn turns failures into a state so one failed request does not
        // end the merged stream and later submits still work.
        return mProfileUpdateRequest.observeOn(mDependencyResolver.getIoScheduler())
                .flatMap(updateProfile -> Observable.just(
                        ProfileEditPageViewPartialState.userUpdating(updateProfile)
                )
                        .concatWith(
                                mDependencyResolver.getApiManager()
                                        .getProfileApi()
                                        .updateProfileData(updateProfile)
                                        .flatMap(this::checkResponse)
                                        .doOnNext(userProfile -> mDependencyResolver.getProfileStore()
                                                .updateUserProfile(userProfile))
                                        .map(ProfileEditPageViewPartialState::userUpdated)
                                        .doOnError(e -> Timber.e(e))
                                        .onErrorReturn(ProfileEditPageViewPartialState::updateError))
                );
    }

    /**
     * Check valid response, extract payload & determine success or failure
     *
     * @param updateProfileResponse update profile response
     * @return Observable publishing Profile
     */
    private Observable<UpdateProfile> checkResponse(UpdateProfileResponse updateProfileResponse) {
        // A successful response with no payload counts as a failure; the exception carries the
        // payload, possibly null, so the view can mark rejected fields.
        final UpdateProfile responseProfile = updateProfileResponse.payload != null ?
                updateProfileResponse.payload.toEntity() : null;

        if (updateProfileResponse.isSuccess() && responseProfile != null) {
            return Observable.just(responseProfile);
        } else {
            return Observable.error(new ProfileUpdateException(responseProfile));
        }
    }

    /**
     * Marks an update the server answered but rejected; the view reads getPayload to show
     * per-field errors.
     */
    public static class ProfileUpdateException extends Throwable {
        private final UpdateProfile mPayload;

        public ProfileUpdateException(final UpdateProfile payload) {
            mPayload = payload;
        }

        public UpdateProfile getPayload() {
            return mPayload;
        }
    }


    public interface ViewContract extends IView {
        void render(ProfileEditPageViewState data);

        Observable<UpdateProfile> updateProfileIntent();
    }
}
