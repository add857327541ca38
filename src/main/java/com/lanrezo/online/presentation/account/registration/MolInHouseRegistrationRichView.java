/*
 * Registration form for a user already identified by the provider, token and email passed in its
 * properties; it collects a display name, city, country and three opt-out checkboxes. Once the
 * layout is inflated it sets up the input filters, the country spinner, the submit handler and the
 * linked terms text. On each attach it builds a presenter, using the hosting activity as
 * RegistrationController, fills the fields from the properties and fires a tracking event. A
 * text-change subscription enables submit while both name and city are non-empty. Submit checks
 * the fields locally, then hands the presenter an Observable that builds the RegisterRequest once
 * the shared LoginViewModel yields an auth code.
 */
package com.lanrezo.online.presentation.account.registration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.account.MolInHouseRegistrationPresenter;
import com.lanrezo.online.presentation.account.adapters.CountryAdapter;
import com.lanrezo.online.presentation.account.controller.RegistrationController;
import com.lanrezo.online.presentation.account.model.CountryVO;
import com.lanrezo.online.presentation.account.viewmodel.LoginViewModel;
import com.lanrezo.online.presentation.base.BaseRichView;
import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.utils.ContextProviderImpl;
import com.lanrezo.online.presentation.utils.ContextUtil;
import com.lanrezo.online.presentation.utils.DeviceUtils;
import com.lanrezo.online.presentation.utils.ResourceProviderImpl;
import com.lanrezo.online.presentation.utils.ScreenRouterImpl;
import com.lanrezo.online.repository.api.pojo.social.RegisterRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class MolInHouseRegistrationRichView extends BaseRichView implements MolInHouseRegistrationPresenter.ViewContract {
    /**
     * Key under which the superclass view state is nested inside the Bundle this view saves and
     * restores.
     */
    private static final String KEY_VIEW_STATE = "MolInHouseRegistrationRichView.VIEW_STATE";
    /**
     * These length bounds are checked only when submit is pressed; the input filters limit which
     * characters are allowed, not how many.
     */
    private final int DISPLAY_NAME_MIN_LENGTH = 2;
    private final int DISPLAY_NAME_MAX_LENGTH = 20;
    private final int CITY_MIN_LENGTH = 2;
    private final int CITY_MAX_LENGTH = 20;

    /**
     * Provider, token and email are read from the properties Bundle in populateEntryFields and
     * copied into every RegisterRequest built on submit.
     */
    private String mToken;
    private String mEmail;
    private String mProvider;

    //layout components
    private TextInputLayout mDisplayNameEditText;
    private TextInputLayout mEmailEditText;
    private Button mSubmitButton;

    private TextInputLayout mCityEditText;
    private Spinner mCountrySpinner;
    private CountryAdapter mCountryAdapter;
    private List<CountryVO> mCountryList;
    private TextView mTermsAndConditions;
    private CheckBox mLanreZoCheckBox;
    private CheckBox mDMGTCheckBox;
    private CheckBox m3rdPartiesCheckBox;

    private ScrollView mScrollView;
    /**
     * Keeps the submit button's enabled state in step with the name and city text; it is disposed
     * on detach and recreated on the next attach.
     */
    private Disposable mSubmitButtonDisposable;

    private MolInHouseRegistrationPresenter mPresenter;
    private LoginViewModel mLoginViewModel;

    /**
     * Non-null once saved state has been restored, which stops populateEntryFields from
     * overwriting the restored name and city text.
     */
    private Bundle mRestoreInstanceState;


    public MolInHouseRegistrationRichView(Context context) {
        super(context);
        initialize(context);
    }

    public MolInHouseRegistrationRichView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public MolInHouseRegistrationRichView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * All three constructors end here, so the country list exists before configCountrySpinner
     * hands it to the adapter.
     */
    protected void initialize(Context context) {
        mCountryList = new ArrayList<>();
        inflateLayout(context);
    }

    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.richview_inhouse_registration, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The config steps read the view fields assigned in bindViews, so those must be set by
        // this point.
        configEntryFields();
        configCountrySpinner();
        configSubmitButton();
        configTermsAndConditionsText();
        // Disable SubmitButton until all mandatory fields are valid
        validateFields();
        mSubmitButton.setEnabled(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach the old subscription is disposed, so a new one is made here; on the first
        // attach the one from onFinishInflate is still live and is kept.
        if (mSubmitButtonDisposable.isDisposed()) {
            validateFields();
        }
        // A new presenter is built on every attach and released in onDetachedFromWindow.
        ContextProvider contextProvider = ContextProviderImpl.newInstance(getContext());
        mPresenter = MolInHouseRegistrationPresenter.Companion.newInstance(DependencyResolverImpl.getInstance(), contextProvider,
                ResourceProviderImpl.newInstance(getContext()), ScreenRouterImpl.newInstance(contextProvider.getActivity()),
                getController());
        mPresenter.attachView(this);
        // Runs after the presenter exists and throws if the properties lack a provider or email.
        populateEntryFields();
        TrackEvent.create("trackRegistrationStart").local("loginPhase", "Registering").build().fire(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the text-change subscription (created in onFinishInflate, recreated on re-attach)
        // before the presenter lets go of this view.
        mSubmitButtonDisposable.dispose();
        mPresenter.detachView();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle made by onSaveInstanceState: the nested superclass state is passed
        // on, and the Bundle itself is kept as a marker that restore happened.
        mRestoreInstanceState = (Bundle) state;
        super.onRestoreInstanceState(mRestoreInstanceState.getParcelable(KEY_VIEW_STATE));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_VIEW_STATE, super.onSaveInstanceState());
        return bundle;
    }

    private void validateFields() {
        Observable<CharSequence> displayNameText = RxTextView.textChanges(mDisplayNameEditText.getEditText());
        Observable<CharSequence> cityText = RxTextView.textChanges(mCityEditText.getEditText());
        // RxTextView.textChanges emits the current text on subscribe, so combineLatest sets the
        // button state at once and then on every edit. Example: name "Al" and city "" give false;
        // "Al" and "Leeds" give true.
        mSubmitButtonDisposable = Observable.combineLatest(displayNameText, cityText, (displayName, city) -> !TextUtils.isEmpty(displayName)
                && !TextUtils.isEmpty(city)).subscribe(value -> mSubmitButton.setEnabled(value), error -> {
            Timber.e(error, "SubmitButton.onError()");
        });
    }

    @Override
    protected void bindViews() {
        // Scoped to the hosting activity, so other views in that activity get the same
        // LoginViewModel. Where none exists yet it is made as MolLoginRichView makes it, with the
        // activity's login providers (this view has no login buttons).
        FragmentActivity activity = ContextUtil.getActivity(getContext());
        mLoginViewModel = new ViewModelProvider(activity, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                DependencyResolverImpl resolver = DependencyResolverImpl.getInstance();
                return (T) new LoginViewModel(resolver, resolver.getSocialLoginFactory().generateLoginProviders(activity, null));
            }
        }).get(LoginViewModel.class);
        mScrollView = (ScrollView) findViewById(R.id.login_scroll_view);
        mDisplayNameEditText = (TextInputLayout) findViewById(R.id.username_edittext);
        mEmailEditText = (TextInputLayout) findViewById(R.id.email_edittext);
        mCityEditText = (TextInputLayout) findViewById(R.id.city_edittext);
        mCountrySpinner = (Spinner) findViewById(R.id.country_spinner);
        mLanreZoCheckBox = (CheckBox) findViewById(R.id.no_info_from_daily_mail);
        mDMGTCheckBox = (CheckBox) findViewById(R.id.no_info_from_daily_mail_and_dmgt);
        m3rdPartiesCheckBox = (CheckBox) findViewById(R.id.no_info_from_3rd_parties);
        mSubmitButton = (Button) findViewById(R.id.btnSubmit);
        mTermsAndConditions = (TextView) findViewById(R.id.terms_and_conditions_label);
    }

    protected void configEntryFields() {
        // setFilters replaces any filters the field already had, so only the character validators
        // apply.
        mDisplayNameEditText.getEditText().setFilters(new InputFilter[]{new UserNameValidator()});
        mCityEditText.getEditText().setFilters(new InputFilter[]{new LocationValidator()});
        // The email comes from the properties and is shown read-only.
        mEmailEditText.getEditText().setEnabled(false);
    }

    private void populateEntryFields() {
        Bundle arguments = getProperties();
        // With no properties nothing is read or filled, and the provider, token and email keep
        // their earlier values.
        if (arguments != null) {
            // True only on the first fill with no restored state; later attaches rewrite the email
            // but leave name and city as the user left them.
            boolean firstPopulation = mEmail == null && mRestoreInstanceState == null;
            mProvider = arguments.getString("com.lanrezo.online.accounts.detail.PROVIDER_EXTRA");
            mToken = arguments.getString("com.lanrezo.online.accounts.detail.TOKEN_EXTRA");
            mEmail = arguments.getString("com.lanrezo.online.accounts.detail.EMAIL_EXTRA");
            // Only provider and email are checked here.
            if (TextUtils.isEmpty(mProvider) || TextUtils.isEmpty(mEmail)) {
                throw new IllegalArgumentException("Provider, Token and Email have to be provided" + " in order to validate the user.");
            }

            mEmailEditText.getEditText().setText(mEmail);
            if (firstPopulation) {
                mDisplayNameEditText.getEditText().setText(arguments.getString("com.lanrezo.online.accounts.detail.DISPLAY_NAME_EXTRA"));
                mCityEditText.getEditText().setText(arguments.getString("com.lanrezo.online.accounts.detail.LOCATION_EXTRA"));
            }
        }
    }

    protected void configCountrySpinner() {
        mCountryAdapter = new CountryAdapter(getContext(), mCountryList);
        mCountrySpinner.setAdapter(mCountryAdapter);
    }

    protected void configSubmitButton() {
        mSubmitButton.setOnClickListener(v -> {
            Resources resources = getResources();
            String displayName = mDisplayNameEditText.getEditText().getText().toString();
            // Checks run in the order name, city, country and stop at the first failure; a field's
            // old error is cleared only once it passes its empty check.
            if (TextUtils.isEmpty(displayName)) {
                setErrorOnInput(mDisplayNameEditText, resources.getString(R.string.display_name_required));
                return;
            }
            mDisplayNameEditText.setError(null);

            // Example: "A" (1 character) or a 21-character name fails; "Al" passes.
            if (displayName.length() < DISPLAY_NAME_MIN_LENGTH || displayName.length() > DISPLAY_NAME_MAX_LENGTH) {
                setErrorOnInput(mDisplayNameEditText, resources.getString(R.string.username_characters_length));
                return;
            }

            String city = mCityEditText.getEditText().getText().toString();

            if (TextUtils.isEmpty(city)) {
                setErrorOnInput(mCityEditText, resources.getString(R.string.city_required));
                return;
            }
            mCityEditText.setError(null);

            // Example: "Ba" passes; "X" fails.
            if (city.length() < CITY_MIN_LENGTH || city.length() > CITY_MAX_LENGTH) {
                setErrorOnInput(mCityEditText, resources.getString(R.string.city_characters_length));
                return;
            }

            // INVALID_POSITION means the spinner has no selection, as when no countries have been
            // supplied yet.
            int country = mCountrySpinner.getSelectedItemPosition();
            if (country == Spinner.INVALID_POSITION) {
                Toast.makeText(getContext(), R.string.country_required, Toast.LENGTH_SHORT).show();
                return;
            }

            // Set Country code instead of name
            String countryCode = mCountryAdapter.getItem(country).code;

            // Checkbox states go unchanged into the three permission flags of the request.
            boolean noInfoPermBrand = mLanreZoCheckBox.isChecked();
            boolean noInfoPermDmgt = mDMGTCheckBox.isChecked();
            boolean noInfoPerm3rdParty = m3rdPartiesCheckBox.isChecked();

            mPresenter.submitRegistration(getRegisterRequest(displayName, city, countryCode, noInfoPermBrand, noInfoPermDmgt,
                    noInfoPerm3rdParty));
        });
    }

    private void setErrorOnInput(TextInputLayout inputLayout, String errorMsg) {
        inputLayout.setError(errorMsg);
        inputLayout.requestFocus();
        // After focusing the failing field, the form scrolls back to its top.
        mScrollView.smoothScrollTo(0, 0);
    }

    private Observable<RegisterRequest> getRegisterRequest(String displayName, String city, String country,
    boolean noInfoPermBrand, boolean noInfoPermDmgt, boolean noInfoPerm3rdParty) {
        // Social data is read from the properties at submit time and is null when the view has no
        // properties.
        String encryptedSocialData = getProperties() == null ? null
                : getProperties().getString("com.lanrezo.online.accounts.detail.SOCIAL_DATA_EXTRA");
        // Nothing is built until the returned Observable is subscribed; the request is put
        // together when createAuthCode emits, and an absent auth code is sent as null.
        return mLoginViewModel.createAuthCode(mProvider)
        .map(authCode -> new RegisterRequest.Builder()
                .setEmail(mEmail)
                .setProviderId(mProvider)
                .setAccessToken(mToken)
                .setAuthCode(authCode.orNull())
                .setDisplayName(displayName)
                .setCity(city)
                .setCountry(country)
                .setPermBrand(noInfoPermBrand)
                .setPermDmgt(noInfoPermDmgt)
                .setPerm3rdparty(noInfoPerm3rdParty)
                .setDeviceId(DeviceUtils.getUniqueID(getContext()))
                .setSocialData(encryptedSocialData)
                .build());
    }

    protected void configTermsAndConditionsText() {

        Resources resources = getResources();

        // The subscription terms are linked when the store reports subscriptions accessible;
        // otherwise the standard terms are linked.
        String terms_url = DependencyResolverImpl.getInstance().getIapStore().isSubscriptionAccessible()
                ? resources.getString(R.string.url_terms_subs)
                : resources.getString(R.string.url_terms);

        // Each pair holds the label to find in the view's text and the URL opened when that label
        // is tapped.
        Pair<String, String> termsData = new Pair<>(resources.getString(R.string.terms_label),
                terms_url);

        Pair<String, String> privacyData = new Pair<>(resources.getString(R.string.privacy_label),
                resources.getString(R.string.url_privacy));

        setSpanText(mTermsAndConditions, termsData, privacyData);
    }

    /**
     * Links labels inside the text the view already shows. Example: with text "Accept Terms and
     * Privacy" and label "Terms", indexOf gives 7, so both spans cover 7 to 12. A label that is
     * not in the text is skipped, and only its first occurrence is linked.
     */
    public void setSpanText(TextView tv, Pair<String, String>... linkables) {
        String text = tv.getText().toString();
        SpannableString sp = SpannableString.valueOf(text);
        for (Pair<String, String> linkable : linkables) {
            int i = text.indexOf(linkable.first);
            if (i != -1) {
                int k = linkable.first.length() + i;
                int linkColor = Color.parseColor("#FF00AAD2");
                sp.setSpan(getClickableSpan(linkable.second), i, k, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(linkColor), i, k, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        if (!(tv.getMovementMethod() instanceof LinkMovementMethod)) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        tv.setText(sp);
    }

    private ClickableSpan getClickableSpan(final String url) {
        return new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Each span keeps its own URL, so each label opens its own address through the
                // presenter.
                mPresenter.openWebUrl(url);
            }
        };
    }

    private RegistrationController getController() {
        try {
            // The hosting context must implement RegistrationController; a failed cast is rethrown
            // with a message that names the context.
            return (RegistrationController) getContext();
        } catch (ClassCastException e) {
            throw new ClassCastException(getContext().toString() + " must implement RegistrationController");
        }
    }

    @Override
    public void setDataProvider(List<CountryVO> data) {
        // mCountryList is the list the adapter was built with, so it is refilled in place rather
        // than replaced.
        mCountryList.clear();
        mCountryList.addAll(data);
        mCountryAdapter.notifyDataSetChanged();
        // Preselects the geoblock country by CountryVO equality. When that country is absent,
        // indexOf gives -1 and Math.max turns it into position 0.
        int index = data.indexOf(new CountryVO(DependencyResolverImpl.getInstance().getApplication().getGeoblockCountry()));
        mCountrySpinner.setSelection(Math.max(index, 0));
    }

    @Override
    public void showValidationErrors(Map<String, String> errors) {
        // Only the displayName and city keys are read; their messages are replaced by fixed
        // invalid-value strings, and any other keys are ignored.
        if (errors.containsKey("displayName")) {
            mDisplayNameEditText.setError(getResources().getString(R.string.display_name_invalid));
        }
        if (errors.containsKey("city")) {
            mCityEditText.setError(getResources().getString(R.string.city_invalid));
        }
    }

    @Override
    public void clearValidationErrors() {
        mDisplayNameEditText.setError(null);
        mCityEditText.setError(null);
    }

    @Override
    public void clearDataProvider() {}
}
