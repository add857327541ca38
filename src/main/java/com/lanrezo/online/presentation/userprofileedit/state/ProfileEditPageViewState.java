/*
 * Holds the state of the profile edit screen in final fields: the profile being edited, the
 * selectable countries, the last update error, and flags for an update in progress and a finished
 * update. New states come only from a Builder, which starts either empty or seeded from an
 * existing state through builder(). A reducer can therefore change a few fields and carry the rest
 * over. Getters return the stored references as they are.
 */
package com.lanrezo.online.presentation.userprofileedit.state;

import com.lanrezo.online.presentation.account.model.CountryVO;
import com.lanrezo.online.repository.api.pojo.profile.UpdateProfile;
import com.lanrezo.online.repository.api.pojo.profile.UserProfile;

import java.util.List;

public class ProfileEditPageViewState {
    private final UserProfile mUserProfile;
    private final List<CountryVO> mCountries;
    private final Throwable mUpdateError;
    private final boolean mUpdating;
    private final boolean mUpdateSuccessful;

    private ProfileEditPageViewState(Builder builder) {
        mUserProfile = builder.mUserProfile;
        mCountries = builder.mCountries;
        mUpdating = builder.mUpdating;
        mUpdateError = builder.mUpdateError;
        mUpdateSuccessful = builder.mUpdateSuccessful;
    }

    public UserProfile getUserProfile() {
        return mUserProfile;
    }

    public List<CountryVO> getCountries() {
        return mCountries;
    }

    public Throwable getUpdateError() {
        return mUpdateError;
    }

    /**
     * Starts a builder pre-filled with all five fields of this state, so calling build() with no
     * setters gives a state with the same values.
     */
    public Builder builder() {
        return new Builder(this);
    }

    public boolean isUpdateSuccessful() {
        return mUpdateSuccessful;
    }

    public boolean isUpdating() {
        return mUpdating;
    }

    public static class Builder {
        private UserProfile mUserProfile;
        private List<CountryVO> mCountries;
        private boolean mUpdating;
        private Throwable mUpdateError;
        public boolean mUpdateSuccessful;

        /**
         * Copies references, not objects: the builder holds the same profile and country list
         * objects that the source state returns from its getters.
         */
        public Builder(ProfileEditPageViewState profileEditPageViewState) {
            mUserProfile = profileEditPageViewState.mUserProfile;
            mCountries = profileEditPageViewState.mCountries;
            mUpdating = profileEditPageViewState.mUpdating;
            mUpdateError = profileEditPageViewState.mUpdateError;
            mUpdateSuccessful = profileEditPageViewState.mUpdateSuccessful;
        }

        /**
         * Starting point for an initial state: profile, countries and error are null and both
         * flags false until set.
         */
        public Builder() {
        }

        public Builder setUserProfile(UserProfile userProfile) {
            mUserProfile = userProfile;
            return this;
        }

        public Builder setCountries(List<CountryVO> countries) {
            mCountries = countries;
            return this;
        }

        public Builder setUpdating(boolean updating) {
            this.mUpdating = updating;
            return this;
        }

        public Builder setUpdateError(Throwable updateError) {
            this.mUpdateError = updateError;
            return this;
        }

        public Builder setUpdateSuccessful(boolean updateSuccessful) {
            mUpdateSuccessful = updateSuccessful;
            return this;
        }

        public ProfileEditPageViewState build() {
            return new ProfileEditPageViewState(this);
        }

        /**
         * Writes the six edited text fields of the update request onto the profile through its
         * setters and leaves the profile's other fields alone. These setters act on the object
         * this builder holds, which after the copy constructor is the source state's profile. With
         * no profile it throws IllegalStateException before any field is touched.
         */
        public Builder updateUser(UpdateProfile data) {
            if (mUserProfile == null) {
                throw new IllegalStateException("User is null");
            }
            mUserProfile.setDisplayName(data.displayName);
            mUserProfile.setCity(data.city);
            mUserProfile.setCountry(data.country);
            mUserProfile.setAboutMe(data.aboutMe);
            mUserProfile.setFirstName(data.firstName);
            mUserProfile.setLastName(data.lastName);
            return this;
        }
    }
}
