/*
 * Builds the profile edit screen as a custom view. It inflates one of two layouts and picks a
 * matching delegate, one for name, city and country and one for the about-me text, which binds the
 * fields, fills them from state, marks errors and copies input into a request. The host must call
 * onRestoreCustomNonConfigurationInstance before the view is attached, because attachment uses
 * mPresenter and only that call sets it. Submit clicks become UpdateProfile requests for the
 * presenter. Each state it returns is rendered as fields, field or generic errors, a progress
 * dialog while updating, and the close callback once the update succeeds.
 */
package com.lanrezo.online.presentation.userprofileedit;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Spinner;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.profile.ProfileStore;
import com.lanrezo.online.domain.settings.SettingsStore;
import com.lanrezo.online.domain.settings.entities.ChannelSettings;
import com.lanrezo.online.presentation.account.adapters.CountryAdapter;
import com.lanrezo.online.presentation.account.model.CountryVO;
import com.lanrezo.online.presentation.base.BaseRichView;
import com.lanrezo.online.presentation.interfaces.ScreenRouter;
import com.lanrezo.online.presentation.settings.SettingsToolbarHelper;
import com.lanrezo.online.presentation.userprofileedit.state.ProfileEditPageViewState;
import com.lanrezo.online.presentation.utils.ContextProviderImpl;
import com.lanrezo.online.presentation.utils.ImeUtils;
import com.lanrezo.online.presentation.utils.ResourceProviderImpl;
import com.lanrezo.online.presentation.utils.ScreenRouterImpl;
import com.lanrezo.online.presentation.utils.SnackBarDispenser;
import com.lanrezo.online.presentation.utils.TextUtils;
import com.lanrezo.online.presentation.views.MolChannelToolbarView;
import com.lanrezo.online.repository.api.pojo.profile.UpdateProfile;
import com.lanrezo.online.repository.api.pojo.profile.UserProfile;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;

public class ProfileEditRichView extends BaseRichView implements ProfileEditPresenter.ViewContract {

    private final SettingsStore mSettingStore;
    private final ProfileStore mProfileStore;
    private final ChannelSettings mChannelSettings;
    private final UserProfile mUserProfile;
    private final ScreenRouter mScreenRouter;
    private final String mTitle;
    private final int mLayout;
    /**
     * Called with a null view on success, and given to the toolbar as its close action.
     */
    private final View.OnClickListener mCloseCallback;

    private View mSubmit;
    private ProfileEditPresenter mPresenter;
    private ProgressDialog mProgress;
    private MolChannelToolbarView mToolbar;
    private EditDelegate mEditDelegate;

    public ProfileEditRichView(final Context context,
                               final String channelCode,
                               final UserProfile userProfile,
                               final int layout,
                               final String title,
                               final View.OnClickListener closeCallback) {
        super(context);
        DependencyResolverImpl dependencyResolver = DependencyResolverImpl.getInstance();
        mSettingStore = dependencyResolver.getSettingStore();
        mProfileStore = dependencyResolver.getProfileStore();
        mChannelSettings = mSettingStore.getChannelSettings(channelCode);
        mUserProfile = userProfile;
        mScreenRouter = ScreenRouterImpl.newInstance(ContextProviderImpl.newInstance(context).getActivity());
        mTitle = title;
        mLayout = layout;
        mCloseCallback = closeCallback;
        initialize();
    }

    /**
     * The delegate is chosen before inflation because bindViews hands off to it.
     */
    private void initialize() {
        initEditDelegate();
        inflateLayout(getContext());
    }

    @Override
    protected void inflateLayout(final Context context) {
        inflate(context, mLayout, this);
        onFinishInflate();
    }

    private void initEditDelegate() {
        // Only the two editor layouts are accepted; any other layout id fails here, during
        // construction.
        if (mLayout == R.layout.richview_profile_edit) {
            mEditDelegate = new EditUserDelegate(this);
        } else if (mLayout == R.layout.richview_profile_edit_about) {
            mEditDelegate = new EditAboutDelegate(this);
        } else {
            throw new IllegalArgumentException("Unsupported layout");
        }
    }

    @Override
    protected void bindViews() {
        mToolbar = findViewById(R.id.toolbar);
        mSubmit = findViewById(R.id.btnSubmit);
        // The delegate binds its own fields; the toolbar is then tinted with the channel colour
        // and given the title and close action.
        mEditDelegate.bindViews();
        SettingsToolbarHelper.configToolbar(getContext().getTheme(),
                mToolbar,
                mChannelSettings.getChannelColour(),
                mTitle, mCloseCallback);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach subscribes this view to the presenter's state, which replays the latest
        // state at once.
        mPresenter.attachView(this);
    }

    @Override
    public void onRestoreCustomNonConfigurationInstance(final Object presenter) {
        // A retained presenter is reused as is; anything else, including null on first launch,
        // creates a new one seeded with the profile given at construction.
        if (presenter instanceof ProfileEditPresenter) {
            mPresenter = (ProfileEditPresenter) presenter;
        } else {
            mPresenter = ProfileEditPresenter.newInstance(
                    DependencyResolverImpl.getInstance(),
                    ResourceProviderImpl.newInstance(getContext()),
                    mUserProfile
            );
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mPresenter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops only the view subscriptions, so the presenter keeps working and a later
        // attach picks up its state. The progress dialog is dismissed so it does not outlive the
        // view's window.
        mPresenter.detachView();
        dismissProgress();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Ends the presenter's state pipeline; after this it emits nothing, so it must not be
        // retained for reuse.
        mPresenter.destroy();
    }

    @Override
    public Observable<UpdateProfile> updateProfileIntent() {
        // Each click maps to a fresh request built from the current field contents.
        return RxView.clicks(mSubmit)
                .map(v -> createUpdateRequest());
    }

    /**
     * Starts from the account token and the profile passed at construction, then lets the delegate
     * overwrite the fields it edits, so fields outside this layout are sent back unchanged.
     */
    private UpdateProfile createUpdateRequest() {
        UpdateProfile profile = new UpdateProfile(mProfileStore.getAccountToken());
        profile.set(mUserProfile);
        mEditDelegate.fillFromUI(profile);
        return profile;
    }

    @Override
    public void render(final ProfileEditPageViewState data) {

        mEditDelegate.render(data);

        // A ProfileUpdateException means the server rejected the update and its payload drives
        // field errors; any other error from the update call shows a generic alert.
        if (data.getUpdateError() != null) {
            if (data.getUpdateError() instanceof ProfileEditPresenter.ProfileUpdateException) {
                UpdateProfile updateProfile = ((ProfileEditPresenter.ProfileUpdateException) data.getUpdateError())
                        .getPayload();
                mEditDelegate.renderError(updateProfile);
            } else {
                showError();
            }
        }

        // Success closes the screen through the same callback as the toolbar's close action.
        if (data.isUpdateSuccessful()) {
            mCloseCallback.onClick(null);
        }

        // The dialog is indeterminate; any state that is not updating dismisses it.
        if (data.isUpdating()) {
            mProgress = ProgressDialog.show(
                    getContext(),
                    mTitle,
                    getContext().getString(R.string.profile_edit_updating),
                    true
            );
        } else {
            dismissProgress();
        }
    }

    private void dismissProgress() {
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    private void showError() {
        SnackBarDispenser.showAlert(this, R.string.error_network, null);
    }

    /**
     * Per-layout behaviour: the view calls bindViews while binding, render for each state,
     * renderError for rejected updates and fillFromUI when building a request.
     */
    interface EditDelegate {
        void bindViews();

        void render(ProfileEditPageViewState data);

        void renderError(UpdateProfile updateProfile);

        void fillFromUI(UpdateProfile updateProfile);
    }

    private static class EditUserDelegate implements EditDelegate {
        private final View mView;
        private TextInputLayout mUsername;
        private TextInputLayout mCity;
        private Spinner mCountrySpinner;
        private CountryAdapter mCountryAdapter;

        EditUserDelegate(final View view) {
            mView = view;
        }

        @Override
        public void bindViews() {
            mCountrySpinner = mView.findViewById(R.id.country_spinner);
            mUsername = mView.findViewById(R.id.username_edittext);
            mCity = mView.findViewById(R.id.city_edittext);
            configCountries();
        }

        private void configCountries() {
            mCountryAdapter = new CountryAdapter(mView.getContext());
            mCountrySpinner.setAdapter(mCountryAdapter);
            // Hides the keyboard when the spinner is touched; returning false leaves the touch to
            // the spinner so it still opens.
            mCountrySpinner.setOnTouchListener(((v, event) -> {
                ImeUtils.hideIme(mCountrySpinner);
                return false;
            }));
        }

        @Override
        public void render(final ProfileEditPageViewState data) {
            // Countries can arrive after the profile, so the adapter is filled only once they are
            // present.
            if (data.getCountries() != null) {
                mCountryAdapter.setCountries(data.getCountries());
            }

            UserProfile userProfile = data.getUserProfile();
            if (userProfile != null) {
                mUsername.getEditText()
                        .setText(userProfile.getDisplayName());
                mCity.getEditText()
                        .setText(userProfile.getCity());
            }

            // The selection comes from looking up a CountryVO built from the profile's country in
            // the loaded list, so it relies on CountryVO equality matching that value.
            if (userProfile != null && data.getCountries() != null) {
                int position = data.getCountries().indexOf(new CountryVO(userProfile.getCountry()));
                mCountrySpinner.setSelection(position);
            }
        }

        @Override
        public void renderError(UpdateProfile updateProfile) {
            // A rejection without a payload leaves the field errors as they are.
            if (updateProfile == null) {
                return;
            }
            Context context = mView.getContext();
            // A non-empty value in the returned payload marks the field as rejected: a display
            // name or a general error text puts the error on the username field, and a city value
            // marks the city. An empty value clears the error; for example, displayName "" with
            // error "" gives null.
            mUsername.setError(TextUtils.isEmpty(updateProfile.displayName) &&
                    TextUtils.isEmpty(updateProfile.error) ? null :
                    context.getString(R.string.profile_edit_display_name_field_error));
            mCity.setError(TextUtils.isEmpty(updateProfile.city) ? null : context.getString(R.string.profile_edit_field_error));
        }

        @Override
        public void fillFromUI(final UpdateProfile updateProfile) {
            updateProfile.displayName = mUsername.getEditText().getText().toString();
            updateProfile.city = mCity.getEditText().getText().toString();
            CountryVO selectedCountry = (CountryVO) mCountrySpinner.getSelectedItem();
            // With no selected country the request keeps the country copied from the original
            // profile.
            if (selectedCountry != null) {
                updateProfile.country = selectedCountry.code;
            }
        }
    }

    private static class EditAboutDelegate implements EditDelegate {

        private final View mView;
        private TextInputLayout mAboutEdit;

        EditAboutDelegate(final View view) {
            mView = view;
        }

        @Override
        public void bindViews() {
            mAboutEdit = mView.findViewById(R.id.edAbout);
        }

        @Override
        public void render(final ProfileEditPageViewState data) {
            if (data.getUserProfile() == null) {
                return;
            }

            String aboutMe = data.getUserProfile()
                    .getAboutMe();
            mAboutEdit.getEditText()
                    .setText(aboutMe);
            // Moves the cursor to the end of the loaded text so typing continues after it.
            if (aboutMe != null) {
                mAboutEdit.getEditText()
                        .setSelection(aboutMe.length());
            }
        }

        @Override
        public void renderError(UpdateProfile updateProfile) {
            if (updateProfile == null) {
                return;
            }
            Context context = mView.getContext();
            // Same rule as the user form: a non-empty aboutMe in the payload shows the error, and
            // an empty one clears it.
            mAboutEdit.setError(TextUtils.isEmpty(updateProfile.aboutMe) ? null : context.getString(R.string.profile_edit_field_error));
        }

        @Override
        public void fillFromUI(final UpdateProfile updateProfile) {
            // Only the about-me text is overwritten; the rest of the request keeps the values
            // copied from the original profile.
            updateProfile.aboutMe = mAboutEdit.getEditText().getText().toString();
        }
    }
}
