/*
 * Turns a social-login server reply into a LoginResponse and then applies that response to the
 * device AccountManager and to the registration screen. processMolLoginResponse maps the reply
 * code to a result and hands payloads with a success code to createLoginSuccessResponse. When the
 * built response carries an error code, it also logs out the Facebook SDK session.
 * processLoginResponse takes that result: on SUCCESS it removes existing accounts of the app type,
 * adds a fresh one holding the token and properties, reports the result to the controller and
 * notifies the profile store, then picks the email activation screen or an error dialog.
 * ProfileUpdate separately gathers string properties into a Bundle and writes them as an account
 * on save.
 */
package com.lanrezo.online.presentation.account.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.accounts.LoginData;
import com.lanrezo.online.domain.accounts.LoginResponse;
import com.lanrezo.online.presentation.account.controller.RegistrationController;
import com.lanrezo.online.presentation.utils.TextUtils;
import com.lanrezo.online.repository.api.pojo.social.MolLoginResponse;
import com.facebook.login.LoginManager;

import timber.log.Timber;

/**
 * Helpers that turn a server login reply into a LoginResponse and keep the device account store in
 * line with it. Every account here uses the single type
 * "com.lanrezo.online.accounts.account.lanrezo".
 */
public class AccountUtil {

    /**
     * Maps the reply's code through ResultCodes.fromCode and builds exactly one LoginResponse per
     * case; accountSource reaches only the successful response built by
     * createLoginSuccessResponse.
     */
    public static LoginResponse processMolLoginResponse(String accountSource, String email, String userAuthToken, MolLoginResponse molLoginResponse) {
        LoginResponse loginResponse = null;

        LoginResponse.ResultCodes resultCode = LoginResponse.ResultCodes.fromCode(molLoginResponse.getCode());

        switch (resultCode) {
            case SUCCESS:
            // SUCCESS and NEW_USER share one path, so a new user with a payload ends up with
            // result code SUCCESS, the same as a returning one.
            case NEW_USER:

                LoginData parsedData = molLoginResponse.getPayload();

                if (parsedData != null) {
                    loginResponse = createLoginSuccessResponse(accountSource, email, parsedData);
                } else {
                    // A success code without a payload is turned into TOKEN_NOT_VALID; this branch
                    // sets a description but no error code.
                    loginResponse = LoginResponse
                            .create(email, "com.lanrezo.online.accounts.account.lanrezo")
                            .withLoginResultCode(LoginResponse.ResultCodes.TOKEN_NOT_VALID)
                            .withErrorDescription("Error validating token");
                }

                break;

            case VALIDATION_FAIL:

                loginResponse = LoginResponse
                        .create(email, "com.lanrezo.online.accounts.account.lanrezo")
                        .withLoginResultCode(resultCode)
                        .withErrorCode(LoginResponse.ResultCodes.VALIDATION_FAIL.ordinal())
                        .withErrorDescription("Error validating");

                break;

            case TOKEN_EXPIRED:

                loginResponse = LoginResponse
                        .create(email, "com.lanrezo.online.accounts.account.lanrezo")
                        .withLoginResultCode(resultCode)
                        .withErrorCode(LoginResponse.ResultCodes.TOKEN_NOT_VALID.ordinal())
                        .withErrorDescription("Error validating token");
                break;

            case EMAIL_ACTIVATION:

                // Both start empty so a response can still be built without a payload; the email
                // argument is not used in this case, only the payload's email.
                String emailFromResponse = "";
                String uuidFromResponse = "";

                if (molLoginResponse.getPayload() != null) {
                    emailFromResponse = molLoginResponse.getPayload().email;
                }

                if (molLoginResponse.getPayload() != null) {
                    uuidFromResponse = molLoginResponse.getPayload().userId;
                }

                loginResponse = LoginResponse
                        .create(emailFromResponse, "com.lanrezo.online.accounts.account.lanrezo")
                        .withLoginResultCode(resultCode)
                        .withEmailActivation(true, uuidFromResponse, emailFromResponse);
                break;

            case EMAIL_ACTIVATION_NOT_NEEDED:

                loginResponse = LoginResponse
                        .create(email, "com.lanrezo.online.accounts.account.lanrezo")
                        .withLoginResultCode(resultCode);
                break;
            // Any code that falls through to here ends up as TOKEN_NOT_VALID, with that constant's
            // ordinal as its error code.
            default:

                loginResponse = LoginResponse
                        .create(email, "com.lanrezo.online.accounts.account.lanrezo")
                        .withLoginResultCode(LoginResponse.ResultCodes.TOKEN_NOT_VALID)
                        .withErrorCode(LoginResponse.ResultCodes.TOKEN_NOT_VALID.ordinal())
                        .withErrorDescription("Error validating token");
        }

        // Every branch above assigns loginResponse, so it is non-null here.
        if (loginResponse.hasErrorCode()) {
            LoginManager.getInstance().logOut();
        }

        return loginResponse;
    }

    /**
     * Copies payload fields into a SUCCESS response; a null country or city becomes "", while
     * displayName, token and userId are passed on unchanged, nulls included.
     */
    private static LoginResponse createLoginSuccessResponse(String accountSource, String email, LoginData parsedData) {

        String displayName = parsedData.displayName;
        String token = parsedData.userToken;
        String userId = parsedData.userId;
        String country = parsedData.country != null ? parsedData.country : "";
        String city = parsedData.city != null ? parsedData.city : "";


        // With no email from the caller, the user id is used instead, so for email "" and userId
        // "42", create receives "42".
        if (TextUtils.isEmpty(email)) {
            email = userId;
        }

        LoginResponse loginResponse = LoginResponse
                .create(email, "com.lanrezo.online.accounts.account.lanrezo")
                .withLoginResultCode(LoginResponse.ResultCodes.SUCCESS)
                .withDisplayName(displayName)
                .withToken(token)
                .withUserId(userId)
                .withCountry(country)
                .withCity(city)
                .withAccountSource(accountSource);
        return loginResponse;
    }

    /**
     * showErrorDialog gates only the two error dialogs; the email activation screen is shown
     * regardless of it.
     */
    public static void processLoginResponse(Context context, RegistrationController controller, LoginResponse loginResponse, boolean showErrorDialog) {
        if (LoginResponse.ResultCodes.SUCCESS.equals(loginResponse.getLoginResultCode())) {
            AccountManager am = AccountManager.get(context);
            Account currentAccount = getCurrentAccount(am);
            // All accounts of the app type are removed before the new one is added, so
            // getCurrentAccount, which returns the first account, finds only this login's account.
            if (currentAccount != null) {
                cleanUserProfile(context);
            }
            // AccountManager returns false when the account cannot be added, for example when one
            // with the same name exists; the failure is only logged and the flow continues.
            if (!am.addAccountExplicitly(new Account(loginResponse.getAccountName(), "com.lanrezo.online.accounts.account.lanrezo"),
                    loginResponse.getToken(),
                    loginResponse.getPropertiesAsBundle())) {
                Timber.e("Failed to create account");
            }
            // -1 is Activity.RESULT_OK
            controller.setAccountAuthenticatorResult(-1, createAuthenticationResult(loginResponse));

            // The profile store is notified only after the account has been written.
            DependencyResolverImpl.getInstance().getProfileStore().onLogin();

        }
        // Email activation wins over both dialogs; the EMAIL_ACTIVATION_NOT_NEEDED check must come
        // before the generic error branch, because both require hasErrorCode.
        if (loginResponse.emailActivation()) {
            controller.showEmailActivation(loginResponse.getUserId(), loginResponse.getEmail());
        } else if (loginResponse.hasErrorCode() && showErrorDialog && loginResponse.getLoginResultCode() == LoginResponse.ResultCodes.EMAIL_ACTIVATION_NOT_NEEDED) {
            controller.showError(context.getString(R.string.info_message_title), context.getString(R.string.info_activation_not_needed));
        } else if (loginResponse.hasErrorCode() && showErrorDialog) {
            Timber.d("Registration error code=%s", loginResponse.getErrorCode());
            controller.showError(context.getString(R.string.error_message_title), context.getString(R.string.wrong_login_message));
        }
    }

    /**
     * Result handed to the controller: the account name and type under the standard AccountManager
     * keys, plus one extra whose key and value are the same token-type string.
     */
    private static Intent createAuthenticationResult(LoginResponse loginResponse) {
        Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, loginResponse.getAccountName());
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.lanrezo.online.accounts.account.lanrezo");
        intent.putExtra("com.lanrezo.online.accounts.token.lanrezo", "com.lanrezo.online.accounts.token.lanrezo");
        return intent;
    }

    /**
     * Removes every account of the app type, not only the current one; each removal's boolean
     * result is only logged.
     */
    public static void cleanUserProfile(Context context) {
        AccountManager am = AccountManager.get(context);
        Account[] accounts = am.getAccountsByType("com.lanrezo.online.accounts.account.lanrezo");
        for (Account account : accounts) {
            boolean removed = am.removeAccountExplicitly(account);
            Timber.d("Account removal: %s", removed);
        }
    }

    /**
     * A null manager or an empty account list gives null; with several accounts, the first one in
     * getAccountsByType order is returned.
     */
    public static Account getCurrentAccount(AccountManager mAccountManager){
        if(mAccountManager == null) return null;
        Account[] accounts = mAccountManager.getAccountsByType("com.lanrezo.online.accounts.account.lanrezo");
        if(accounts == null || accounts.length == 0) return null;
        return accounts[0];
    }
    /**
     * Collects string properties and writes them all at once as an account named accountName in
     * the app's account type.
     */
    public static class ProfileUpdate {

        private final AccountManager mAccountManager;
        private final String mAccountName;
        /**
         * One Bundle serves two purposes: it is stored as the account's user data, and save also
         * reads the password from it.
         */
        private final Bundle mProfileData = new Bundle();

        public static ProfileUpdate newUpdate(Context context, String accountName) {
            return new ProfileUpdate(AccountManager.get(context), accountName);
        }

        private ProfileUpdate(AccountManager accountManager, String accountName) {
            mAccountManager = accountManager;
            mAccountName = accountName;
        }

        public ProfileUpdate setAccountProperty(String key, String value) {
            mProfileData.putString(key, value);
            return this;
        }


        /**
         * The password is read from the USER_TOKEN key of the gathered properties, so it is null
         * if that key was never set; the boolean result of addAccountExplicitly is ignored, so a
         * failed add goes unnoticed.
         */
        public void save() {
            Account account = new Account(mAccountName, "com.lanrezo.online.accounts.account.lanrezo");
            mAccountManager.addAccountExplicitly(account, mProfileData.getString("com.lanrezo.online.accounts.key.USER_TOKEN"), mProfileData);
        }
    }
}
