/*
 * Signs a user in by exchanging a Facebook access token with the app's backend, and keeps the
 * outcome as a LoginResponse for the command framework. execute checks the username and token
 * extras, posts a JSON body with the provider, the token and the device id to the base URL plus a
 * login path resource, and maps the server's "code" field onto a LoginErrorCode. A success with a
 * payload fills the user id, auth token and profile fields and fires an onLoginSuccess tracking
 * event. Other codes, non-200 statuses and exceptions become error responses. getBundle wraps the
 * response under the result key, so it must follow execute.
 */
package com.lanrezo.online.accounts.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanrezo.online.accounts.AccountResources;
import com.lanrezo.online.accounts.analytics.util.AnalyticsHelper;
import com.lanrezo.online.android.http.client.HttpClient;
import com.lanrezo.online.android.http.client.handler.JsonResponseHandler;
import com.lanrezo.online.android.http.request.HttpRequest;
import com.lanrezo.online.android.http.request.HttpRequestBuilder;
import com.lanrezo.online.android.http.request.HttpResponse;
import com.lanrezo.online.tracking.TrackingService$EventBuilder;

import org.json.JSONObject;

import uk.co.almelia.android.command.audit.AbstractAuditCommand;
import uk.co.almelia.android.library.device.DeviceInfo;
import uk.co.almelia.android.library.util.BaseApplication;

public class FacebookLoginCommand extends AbstractAuditCommand {

    static final String tag = FacebookLoginCommand.class.getName();
    /**
     * Null until execute builds a response. An early return on missing input leaves it null, and
     * getBundle then stores null.
     */
    private LoginResponse response = null;
    public static final String[] SCOPES = {"https://www.googleapis.com/auth/plus.login"};

    @Override
    public void execute(Context context, Intent intent) {
        final String userName =
                intent.getStringExtra("com.lanrezo.online.accounts.command.InputBuilder.USERNAME_EXTRA");
        if (TextUtils.isEmpty(userName)) {
            Log.w(tag, "Mandatory username is missing!!!");
            return;
        }
        final String token =
                intent.getStringExtra("com.lanrezo.online.accounts.command.InputBuilder.TOKEN_EXTRA");
        if (TextUtils.isEmpty(token)) {
            Log.w(tag, "Mandatory token is missing!!!");
            return;
        }
        try {
            // The application context must be a BaseApplication, which supplies the base URL, and
            // the login path resource is appended to it.
            String url = ((BaseApplication) context.getApplicationContext()).getBaseUrl()
                    + context.getResources().getString(AccountResources.google_plus_login_url);
            final String deviceId = DeviceInfo.getDeviceId(context);
            JSONObject jsonParams = new JSONObject();

            // The provider id is fixed, and the username extra is not sent. The username only
            // labels the local response.
            jsonParams.put("providerId", "facebook")
                    .put("accessToken", token)
                    .put("deviceId", deviceId);

            HttpRequest request = HttpRequestBuilder.create(url).withBody(jsonParams.toString()).prepare().build();
            HttpResponse result = HttpClient.getInstance().execute(context, request, new JsonResponseHandler());

            // Only exactly 200 is treated as a reply. Any other status, including other 2xx codes,
            // becomes an error carrying the HTTP status code and message.
            if (result.getStatusCode() == 200) {
                JSONObject responseJson = (JSONObject) result.getContent();
                // The mapped code picks the branch below, and any code without its own case falls
                // through to default.
                LoginErrorCode errorCode = LoginErrorCode.fromCode(responseJson.optString("code"));

                switch (errorCode) {
                    case SUCCESS:
                        JSONObject payloadResponse = responseJson.optJSONObject("payload");

                        // A SUCCESS code without a payload object is treated as an invalid token.
                        if (payloadResponse != null) {
                            // getString throws if displayName, authid or userid is missing, which
                            // sends control to the catch and yields TOKEN_NOT_VALID. Country and
                            // city are optional and default to empty strings.
                            String displayName = payloadResponse.getString("displayName");
                            String access_token = payloadResponse.getString("authid");
                            String userId = payloadResponse.getString("userid");
                            String country = payloadResponse.has("country") ? payloadResponse.getString("country") : "";
                            String city = payloadResponse.has("city") ? payloadResponse.getString("city") : "";
                            // The server's authid becomes the stored auth token in place of the
                            // Facebook token.
                            response =
                                    LoginResponse.create(userName, "com.lanrezo.online.accounts.account.lanrezo").setLoginErrorCode(errorCode)
                                            .setUserId(userId)
                                            .setAuthToken(access_token)
                                            .setUserName(userName)
                                            .setDisplayName(displayName)
                                            .setCountry(country)
                                            .setCity(city)
                                            .setProvider("facebook");
                            // log onLoginSuccess event
                            TrackingService$EventBuilder builder = TrackingService$EventBuilder.newInstance(context, 1);
                            // The event fires after the response is built, so a tracking failure
                            // still lands in the catch and overwrites the success with
                            // TOKEN_NOT_VALID.
                            builder.withEvent(1, "onLoginSuccess");
                            builder.withProp(1, "userID", userId);
                            builder.withProp(1, "registrationMethod", AnalyticsHelper.getRegistrationMethod("facebook"));
                            builder.fire();
                        } else {
                            response =
                                    LoginResponse.create(userName, "com.lanrezo.online.accounts.account.lanrezo")
                                            .setLoginErrorCode(LoginErrorCode.TOKEN_NOT_VALID)
                                            .setMessage("Error validating token");
                        }
                        break;
                    case NEED_MORE_INFO:
                        // NEED_MORE_INFO keeps the original Facebook token as the auth token and
                        // sets the flag saying more details are required.
                        response =
                                LoginResponse.create(userName, "com.lanrezo.online.accounts.account.lanrezo")
                                        .setLoginErrorCode(errorCode)
                                        .setAuthToken(token)
                                        .setNeedMoreInfo(true)
                                        .setProvider("facebook");
                        break;
                    // An expired token keeps its own code but gets the same message as an invalid
                    // one.
                    case TOKEN_EXPIRED:
                        response =
                                LoginResponse.create(userName, "com.lanrezo.online.accounts.account.lanrezo")
                                        .setLoginErrorCode(errorCode)
                                        .setMessage("Error validating token");
                        break;
                    // Every other code, including unknown ones, is reported as TOKEN_NOT_VALID
                    // rather than passed through.
                    default:
                        response =
                                LoginResponse.create(userName, "com.lanrezo.online.accounts.account.lanrezo")
                                        .setLoginErrorCode(LoginErrorCode.TOKEN_NOT_VALID)
                                        .setMessage("Error validating token");
                }
            } else {
                // Here the error code is the raw HTTP status, set through setErrorCode rather than
                // as a LoginErrorCode.
                response =
                        LoginResponse.create(userName, "com.lanrezo.online.accounts.account.lanrezo")
                                .setErrorCode(result.getStatusCode())
                                .setMessage(result.getStatusMessage());
            }
        } catch (Exception e) {
            // Any exception, whether from the network, the JSON or a missing payload field,
            // collapses into TOKEN_NOT_VALID with the same message.
            response =
                    LoginResponse.create(userName, "com.lanrezo.online.accounts.account.lanrezo")
                            .setLoginErrorCode(LoginErrorCode.TOKEN_NOT_VALID)
                            .setMessage("Error validating token");
        }

    }

    @Override
    public Bundle getBundle() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("com.lanrezo.online.accounts.extra.RESULT_VALUE", response);
        return bundle;
    }

}
