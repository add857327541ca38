/*
 * Wraps one of four profile-edit events (update started, update finished, update failed, countries
 * loaded) in a four-way union and turns it into the next ProfileEditPageViewState. Producers
 * create an instance through one of the static factory methods. The consumer then calls reduce
 * with the latest full state, which rebuilds it through its builder. Each small event class only
 * holds the payload that its branch of reduce copies into the builder.
 */
package com.lanrezo.online.presentation.userprofileedit.state;

import com.lanrezo.online.presentation.account.model.CountryVO;
import com.lanrezo.online.repository.api.pojo.profile.UpdateProfile;
import com.pacoworks.rxsealedunions2.Union4;
import com.pacoworks.rxsealedunions2.generic.UnionFactories;

import java.util.Collections;
import java.util.List;

public class ProfileEditPageViewPartialState {
    /**
     * Shared factory that puts a payload in slot one to four of the union; the slot order here
     * must match the order of the lambdas passed to join in reduce.
     */
    private static final Union4.Factory<UserUpdating, UserUpdated, UpdateError, CountriesLoaded> FACTORY = UnionFactories.quartetFactory();

    private final Union4<UserUpdating, UserUpdated, UpdateError, CountriesLoaded> mState;

    private ProfileEditPageViewPartialState(Union4<UserUpdating, UserUpdated, UpdateError, CountriesLoaded> state) {
        mState = state;
    }

    /**
     * join runs the one lambda that matches the slot the factory filled and returns its result.
     * The error branch keeps updateSuccessful as it was in previousState, and the countries branch
     * changes nothing but the country list.
     */
    public ProfileEditPageViewState reduce(ProfileEditPageViewState previousState) {
        // Starting an update sets the flag, applies the edits and clears an old error and an old
        // updateSuccessful. updateUser throws IllegalStateException if previousState has
        // no profile.
        return mState.join(userUpdating -> previousState.builder()
                        .setUpdating(true)
                        .updateUser(userUpdating.mData)
                        .setUpdateSuccessful(false)
                        .setUpdateError(null)
                        .build(),
                userUpdated -> previousState.builder()
                        .updateUser(userUpdated.mData)
                        .setUpdating(false)
                        .setUpdateSuccessful(true)
                        .setUpdateError(null)
                        .build(),
                updateError -> previousState.builder()
                        .setUpdating(false)
                        .setUpdateError(updateError.mError)
                        .build(),
                countriesLoaded -> previousState.builder()
                        .setCountries(countriesLoaded.mData)
                        .build());
    }

    /**
     * The factories map to fixed slots: userUpdating first, userUpdated second, updateError third
     * and countriesLoaded fourth.
     */
    public static ProfileEditPageViewPartialState userUpdating(UpdateProfile user) {
        return new ProfileEditPageViewPartialState(FACTORY.first(new UserUpdating(user)));
    }

    public static ProfileEditPageViewPartialState userUpdated(UpdateProfile user) {
        return new ProfileEditPageViewPartialState(FACTORY.second(new UserUpdated(user)));
    }

    public static ProfileEditPageViewPartialState updateError(Throwable error) {
        return new ProfileEditPageViewPartialState(FACTORY.third(new UpdateError(error)));
    }

    public static ProfileEditPageViewPartialState countriesLoaded(List<CountryVO> data) {
        return new ProfileEditPageViewPartialState(FACTORY.fourth(new CountriesLoaded(data)));
    }

    private static final class UserUpdating {
        private final UpdateProfile mData;

        UserUpdating(UpdateProfile user) {
            mData = user;
        }

        @Override public String toString() {
            return "UserUpdating{" +
                    "user=" + mData +
                    '}';
        }
    }

    private static final class UserUpdated {
        private final UpdateProfile mData;

        UserUpdated(UpdateProfile user) {
            mData = user;
        }

        @Override public String toString() {
            return "UserUpdated{" +
                    "user=" + mData +
                    '}';
        }
    }

    /**
     * Payload for the failure branch; reduce reads mError directly rather than through getError.
     * toString prints no error details.
     */
    private static final class UpdateError {

        private final Throwable mError;
        UpdateError(Throwable error) {
            mError = error;
        }

        public Throwable getError() {
            return mError;
        }


        @Override public String toString() {
            return "UpdateError{}";
        }
    }

    private static final class CountriesLoaded {

        private final List<CountryVO> mData;

        CountriesLoaded(List<CountryVO> data) {
            // Wraps the list read-only, so code holding this payload can't change the stored
            // countries through it; a null list makes Collections.unmodifiableList throw
            // NullPointerException, so countriesLoaded needs a non-null list.
            mData = Collections.unmodifiableList(data);
        }

        @Override public String toString() {
            return "CountriesLoaded{" +
                    "countries=" + mData +
                    '}';
        }
    }
}
