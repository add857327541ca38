/*
 * Signs a user in with their Google account. execute asks Google Play services for an OAuth access
 * token for the email in the intent, posts that token with a device id to the backend's Google
 * login endpoint as JSON, and maps the reply's code onto a LoginResponse. Every path after the
 * email check assigns loginResponse; failures carry LoginErrorCode.TOKEN_NOT_VALID or the HTTP
 * status, and a successful login also fires an analytics event. getBundle is meant to be called
 * after execute to hand the response back under the result key.
 */
package com.lanrezo.online.accounts.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanrezo.online.accounts.AccountResources;
import com.lanrezo.online.accounts.tracking.analytics.AnalyticsHelper;
import com.lanrezo.online.android.http.client.HttpClient;
import com.lanrezo.online.android.http.client.handler.JsonResponseHandler;
import com.lanrezo.online.android.http.message.HttpRequest;
import com.lanrezo.online.android.http.message.HttpRequestBuilder;
import com.lanrezo.online.android.http.message.HttpResponse;
import com.lanrezo.online.tracking.TrackingService.EventBuilder;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.Scopes;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

import uk.co.almelia.android.command.audit.AbstractAuditCommand;
import uk.co.almelia.android.library.device.DeviceInfo;
import uk.co.almelia.android.library.util.BaseApplication;

/**
 * Given a user's Google account, gets the access token and logs the user in with it
 */
public class GooglePlusLoginCommand extends AbstractAuditCommand {
	
    static final String LOG_TAG = GooglePlusLoginCommand.class.getName();
    /**
     * Joined with spaces behind the oauth2: prefix to form the single scope string that
     * GoogleAuthUtil.getToken expects.
     */
    public static final String[] SCOPES = new String[] {
        Scopes.PLUS_LOGIN,
        "https://www.googleapis.com/auth/userinfo#email",
        "https://www.googleapis.com/auth/plus.me"
    };
    
    /**
     * Null until execute passes the email check; getBundle stores whatever it holds.
     */
    private LoginResponse loginResponse = null;

    @Override
    public void execute(Context context, Intent intent) {
        String googleEmail = intent.getStringExtra("com.lanrezo.online.accounts.command.InputBuilder.USERNAME_EXTRA");
        if (TextUtils.isEmpty(googleEmail)) {
            Log.w(LOG_TAG, "Mandatory username is missing!!!");
            return;
        }
        String accessToken = null;

        try {
            // The three entries become "oauth2:" followed by the Plus login scope, a space, the
            // email scope, a space and the plus.me scope.
            String scope = "oauth2:" + TextUtils.join(" ", SCOPES);
            // Blocks on Google Play services; any exception it throws is handled by the catch
            // below as an invalid token.
            accessToken = GoogleAuthUtil.getToken(context, googleEmail, scope);

            if (TextUtils.isEmpty(accessToken)) {
                this.loginResponse = LoginResponse.create(googleEmail, "com.lanrezo.online.accounts.account.lanrezo")
                        .setLoginErrorCode(LoginErrorCode.TOKEN_NOT_VALID).setErrorMessage("Token not valid");
            } else {
                // The endpoint path from resources is appended to the base URL held by the
                // application object, so the application context must be a BaseApplication or the
                // cast throws and the catch reports an invalid token.
                String baseUrl = ((BaseApplication)context.getApplicationContext()).getBaseUrl();
                String loginUrl = baseUrl + context.getResources().getString(AccountResources.google_plus_login_url);

                JSONObject postData = new JSONObject();
                postData.put("deviceId", DeviceInfo.getSocialDeviceId(context))
                .put("providerId", "google")
                .put("accessToken", accessToken);

                HttpRequest request = HttpRequestBuilder.forUrl(loginUrl)
                        .setBody(postData.toString())
                        .withDefaultParameters().build();

                HttpResponse response = HttpClient.getInstance().execute(context, request, new JsonResponseHandler());
                
                // Only exactly 200 counts here, unlike the 2xx range used by the password login;
                // any other status is returned with that status as errorCode and the response
                // message.
                if(response.getStatusCode() == HttpStatus.SC_OK) {
                    JSONObject jsonResponse = (JSONObject) response.getContent();    
                    // optString yields "" when the reply has no code field, and the parsed code
                    // selects one of the branches below.
                    LoginErrorCode loginErrorCode = LoginErrorCode.fromCode(jsonResponse.optString("code"));
                    switch (loginErrorCode) {
                        case SUCCESS:
                            JSONObject payload = jsonResponse.optJSONObject("payload");
                            // A success code without a payload object is treated as an invalid
                            // token.
                            if (payload == null) {
                                this.loginResponse = LoginResponse.create(googleEmail, "com.lanrezo.online.accounts.account.lanrezo")
                                        .setLoginErrorCode(LoginErrorCode.TOKEN_NOT_VALID).setErrorMessage("Error validating token");
                                break;
                            }
                            
                            // getString throws JSONException when displayName, authid or userid is
                            // missing, which the outer catch turns into an invalid-token response;
                            // country and city default to "" instead.
                            String displayName = payload.getString("displayName");
                            String authId = payload.getString("authid");
                            String userId = payload.getString("userid");
                            String country = payload.has("country") ? payload.getString("country") : "";
                            String city = payload.has("city") ? payload.getString("city") : "";
                            this.loginResponse = LoginResponse.create(googleEmail, "com.lanrezo.online.accounts.account.lanrezo")
                                    .setAuthId(authId)
                                    .setEmail(googleEmail)
                                    .setUserId(userId)
                                    .setDisplayName(displayName)
                                    .setLoginErrorCode(loginErrorCode)
                                    .setCountry(country)
                                    .setCity(city)
                                    .setProvider("google");
                            
                            // Records the successful login with the user id and a registration
                            // method derived from the provider name.
                            EventBuilder eventBuilder = EventBuilder.newInstance(context, 1);
                            eventBuilder.withEvent(1, "onLoginSuccess");
                            eventBuilder.withProp(1, "userID", userId);
                            eventBuilder.withProp(1, "registrationMethod", AnalyticsHelper.toRegistrationMethod("google"));
                            eventBuilder.fire();
                            
                            break;
                        case NEED_MORE_INFO:
                            // The display name and location come from the intent and may be null
                            // there, and the Google access token itself is stored as authId with
                            // needMoreInfo set.
                            String displayNameExtra = intent.getStringExtra("com.lanrezo.online.accounts.command.InputBuilder.DISPLAY_NAME_EXTRA");
                            String locationExtra = intent.getStringExtra("com.lanrezo.online.accounts.command.InputBuilder.LOCATION_EXTRA");
                            this.loginResponse = LoginResponse.create(googleEmail, "com.lanrezo.online.accounts.account.lanrezo")
                                    .setDisplayName(displayNameExtra)
                                    .setLoginErrorCode(loginErrorCode)
                                    .setCountry(locationExtra)
                                    .setAuthId(accessToken)
                                    .setNeedMoreInfo(true)
                                    .setProvider("google");
                            break;
                        case TOKEN_EXPIRED:
                            // Drops the cached token from Google Play services so the next
                            // getToken call fetches a fresh one instead of returning the expired
                            // value.
                            GoogleAuthUtil.invalidateToken(context, accessToken);
                            this.loginResponse = LoginResponse.create(googleEmail, "com.lanrezo.online.accounts.account.lanrezo")
                                    .setLoginErrorCode(loginErrorCode).setErrorMessage("Error validating token");
                            break;
                        default:
                            this.loginResponse = LoginResponse.create(googleEmail, "com.lanrezo.online.accounts.account.lanrezo")
                                    .setLoginErrorCode(LoginErrorCode.TOKEN_NOT_VALID).setErrorMessage("Error validating token");
                            break;
                    }
                }
                else {
                    this.loginResponse = LoginResponse.create(googleEmail, "com.lanrezo.online.accounts.account.lanrezo")
                            .setErrorCode(response.getStatusCode()).setErrorMessage(response.getMessage());
                }
            }
        } catch (Exception e) {
            // Token fetch failures, JSON errors and network errors all get the same invalid-token
            // response.
            this.loginResponse = LoginResponse.create(googleEmail, "com.lanrezo.online.accounts.account.lanrezo")
                    .setLoginErrorCode(LoginErrorCode.TOKEN_NOT_VALID).setErrorMessage("Error validating token");
        }

        // Logs only whether a token was obtained, never the token itself.
        Log.d(LOG_TAG, "ACCESS TOKEN received: " + !TextUtils.isEmpty(accessToken));
    }

    @Override
    public Bundle getBundle() {
        Bundle result = new Bundle();
        result.putParcelable("com.lanrezo.online.accounts.extra.RESULT_VALUE", this.loginResponse);
        return result;
    }
}
