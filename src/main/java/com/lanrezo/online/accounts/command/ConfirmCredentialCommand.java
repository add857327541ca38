/*
 * Checks a username and password against a login URL and keeps the outcome for the command
 * framework to collect. execute reads both credentials from the intent, formats them with the
 * device's unique id into the URL resource and sends the request with a LoginResponseParser. The
 * parsed LoginResult, a non-2xx status or any exception is turned into a ConfirmResponse.
 * getBundle wraps that response under a result key and fromBundle reads it back, so getBundle is
 * meaningful only after execute has run.
 */
package com.lanrezo.online.accounts.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanrezo.online.accounts.AccountResources;
import com.lanrezo.online.accounts.login.LoginResponseParser;
import com.lanrezo.online.accounts.login.LoginResult;
import com.lanrezo.online.accounts.login.LoginResultStatus;
import com.lanrezo.online.android.http.client.HttpClient;
import com.lanrezo.online.android.http.request.HttpRequest;
import com.lanrezo.online.android.http.request.HttpRequestBuilder;
import com.lanrezo.online.android.http.request.HttpResponse;

import uk.co.almelia.android.command.audit.AbstractAuditCommand;
import uk.co.almelia.android.library.device.DeviceInfo;

public class ConfirmCredentialCommand extends AbstractAuditCommand {
    static final String tag = ConfirmCredentialCommand.class.getName();

    /**
     * Stays null when execute returns early because an extra is missing. getBundle then stores a
     * null parcelable.
     */
    private ConfirmCredentialCommand$ConfirmResponse response = null;

    @Override
    public void execute(Context appCtx, Intent intent) {
        final String userName =
                intent.getStringExtra("com.lanrezo.online.accounts.command.InputBuilder.USERNAME_EXTRA");
        // Missing input leaves response null rather than building an error response.
        if (TextUtils.isEmpty(userName)) {
            Log.w(tag, "Mandatory username is missing!!!");
            return;
        }
        final String password =
                intent.getStringExtra("com.lanrezo.online.accounts.command.InputBuilder.PASSWORD_EXTRA");
        if (TextUtils.isEmpty(password)) {
            Log.w(tag, "Mandatory password is missing!!!");
            return;
        }
        final String deviceId = DeviceInfo.getUniqueId(appCtx);
        // The username, password and device id fill the format arguments of the login URL
        // resource, in that order, so the credentials travel inside the URL itself.
        String url =
                appCtx.getResources().getString(AccountResources.login_url, userName, password,
                        deviceId);
        try {
            LoginResponseParser responseHandler = new LoginResponseParser();
            HttpRequest request = HttpRequestBuilder.create(url).prepare().build();
            HttpResponse result = HttpClient.getInstance().execute(appCtx, request, responseHandler);
            // Integer division accepts any 2xx status: 200/100 and 299/100 both give 2, while
            // 302/100 gives 3.
            if (result.getStatusCode() / 100 == 2) {
                LoginResult loginResult = (LoginResult) result.getContent();
                // A non-success status from the server still counts as a reply, so the server's
                // message is passed on with error code 10.
                if (loginResult.status == LoginResultStatus.SUCCESS) {
                    response =
                            ConfirmCredentialCommand$ConfirmResponse.create(userName,
                                    "com.lanrezo.online.accounts.account.lanrezo").setAuthToken(
                                    loginResult.authToken)
                                    .setUserId(loginResult.userId);
                } else {
                    response =
                            ConfirmCredentialCommand$ConfirmResponse.create(userName,
                                    "com.lanrezo.online.accounts.account.lanrezo")
                                    .setErrorCode(10)
                                    .setMessage(loginResult.message);
                }
                Log.d(tag, "Login has returned " + loginResult);
            } else {
                // A non-2xx response gets the generic login error message from resources instead
                // of any text from the server.
                response =
                        ConfirmCredentialCommand$ConfirmResponse.create(userName,
                                "com.lanrezo.online.accounts.account.lanrezo")
                                .setErrorCode(10)
                                .setMessage(appCtx.getString(AccountResources.login_error_message));
                Log.e(tag, "Error executing login HTTP_STATUS=" + result.getStatusCode());
            }
        } catch (Exception e) {
            // Any failure, including a parse or cast error, ends in the same error-10 response as
            // a bad status, so callers see a single shape of failure.
            e.printStackTrace();
            response =
                    ConfirmCredentialCommand$ConfirmResponse.create(userName,
                            "com.lanrezo.online.accounts.account.lanrezo")
                            .setErrorCode(10)
                            .setMessage(appCtx.getString(AccountResources.login_error_message));
            Log.e(tag, "Error executing login", e);
        }
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.lanrezo.online.accounts.extra.RESULT_VALUE", response);
        return bundle;
    }

    /**
     * Returns null for a null bundle or for a bundle that lacks the result key.
     */
    public static ConfirmCredentialCommand$ConfirmResponse fromBundle(Bundle bundle){
        return  bundle != null ? (ConfirmCredentialCommand$ConfirmResponse) bundle.getParcelable("com.lanrezo.online.accounts.extra.RESULT_VALUE") : null;
    }
}
