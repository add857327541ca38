/*
 * Checks a username and password against the login endpoint and packages the outcome as a
 * parcelable TokenResponse. execute reads both credentials from the intent and posts them with the
 * device id as a form-encoded request. On a 2xx reply it turns the parsed LoginResult into either
 * a token-bearing response or an error response. getBundle then stores that response under the
 * result key, and fromBundle reads it back on the receiving side, so execute has to run before
 * getBundle.
 */
package com.lanrezo.online.accounts.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.lanrezo.online.accounts.AccountResources;
import com.lanrezo.online.accounts.login.LoginResult;
import com.lanrezo.online.accounts.login.LoginResponseParser;
import com.lanrezo.online.accounts.login.LoginResultStatus;
import com.lanrezo.online.android.http.client.HttpClient;
import com.lanrezo.online.android.http.message.HttpRequest;
import com.lanrezo.online.android.http.message.HttpRequestBuilder;
import com.lanrezo.online.android.http.message.HttpResponse;

import java.security.InvalidParameterException;

import uk.co.almelia.android.command.audit.AbstractAuditCommand;
import uk.co.almelia.android.library.device.DeviceInfo;

/**
 * This {@code Command} verifies the username and password and, if they are valid,
 * returns a token for the username as login result
 */
public class GetAuthTokenCommand extends AbstractAuditCommand {

	static final String LOG_TAG = GetAuthTokenCommand.class.getName();
	
	/**
	 * Result of a token check; errorCode 0 means no error (see hasErrorCode), and token is null
	 * when it is built through the two-argument create.
	 */
	public static class TokenResponse implements Parcelable {
		
		private String accountName;
		private String accountType;
		private String token;
		private int errorCode;
		private String errorMessage;
		private String extraToken;
		
		/**
		 * Lets Android rebuild a TokenResponse from a Parcel through the Parcel constructor, for
		 * example when a Bundle holding one is unpacked.
		 */
		public static final Creator<TokenResponse> CREATOR = new Creator<GetAuthTokenCommand.TokenResponse>() {
			
			@Override
			public TokenResponse createFromParcel(Parcel source) {
				return new TokenResponse(source);
			}
			
			@Override
			public TokenResponse[] newArray(int size) {
				return new TokenResponse[size];
			}
		};
		
		private TokenResponse(String accountName, String accountType, String token) {
			this.accountName = accountName;
			this.accountType = accountType;
			this.token = token;
		}
		
		/**
		 * Reads fields in exactly the order writeToParcel writes them: three strings, a flag byte
		 * and optional extraToken, errorCode, then a flag byte and optional errorMessage; changing
		 * either side alone misaligns every later read.
		 */
		TokenResponse(Parcel source) {
			this.accountName = source.readString();
			this.accountType = source.readString();
			this.token = source.readString();
			boolean hasExtraToken = source.readByte() == 1;
			if (hasExtraToken)
				this.extraToken = source.readString();
			this.errorCode = source.readInt();
			boolean hasErrorMessage = source.readByte() == 1; 
			if (hasErrorMessage)
				this.errorMessage = source.readString();
		}
		
		/**
		 * Rejects a null or empty accountName with InvalidParameterException; accountType and
		 * token may be null, since Parcel strings carry null.
		 */
		public static TokenResponse create(String accountName, String accountType, String token) {
			if (TextUtils.isEmpty(accountName))
				throw new InvalidParameterException("accountName cannot be empty!!!");
			
			return new TokenResponse(accountName, accountType, token);
		}
		
		public static TokenResponse create(String accountName, String accountType) {
			return create(accountName, accountType, null);
		}
		
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.accountName);
			dest.writeString(this.accountType);
			dest.writeString(this.token);
			// An empty extraToken counts as absent, so it is written as flag 0 and comes back as
			// null rather than "".
			if (hasExtraToken()) {
				dest.writeByte((byte)1);
				dest.writeString(this.extraToken);
			} else {
				dest.writeByte((byte)0);
			}
			dest.writeInt(this.errorCode);
			// errorMessage uses a plain null check instead, so an empty message survives the round
			// trip as "".
			if (this.errorMessage != null) {
				dest.writeByte((byte)1);
				dest.writeString(this.errorMessage);
			} else {
				dest.writeByte((byte)0);
			}
		}
		
		public TokenResponse setErrorCode(int errorCode) {
			this.errorCode = errorCode;
			return this;
		}
		
		public TokenResponse setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
			return this;
		}
		
		public String getToken() {
			return this.token;
		}
		
		/**
		 * @see #hasExtraToken()
		 */
		public TokenResponse setExtraToken(String extraToken) {
			this.extraToken = extraToken;
			return this;
		}
		
		public String getExtraToken() {
			return this.extraToken;
		}
		
		/**
		 * Any non-zero code counts as an error, so 0 cannot serve as an error code.
		 */
		public boolean hasErrorCode() {
			return this.errorCode != 0;
		}
		
		/**
		 * 
		 * @return {@code true} if this {@code TokenResponse} has the supplementary token
		 * 
		 * @see #setExtraToken(String)
		 */
		public boolean hasExtraToken() { 
			return !TextUtils.isEmpty(this.extraToken);
		}
	}

	/**
	 * Starts null and is assigned only when a 2xx reply is handled; missing credentials, a non-2xx
	 * status or an exception leave it unset.
	 */
	private TokenResponse tokenResponse = null; 
	
	@Override
	public void execute(Context context, Intent intent) {
		String username = intent.getStringExtra("com.lanrezo.online.accounts.command.InputBuilder.USERNAME_EXTRA");
		if (TextUtils.isEmpty(username)) {
			Log.w(LOG_TAG, "Mandatory username is missing!!!");
			return;
		}
		String password = intent.getStringExtra("com.lanrezo.online.accounts.command.InputBuilder.PASSWORD_EXTRA");
		if (TextUtils.isEmpty(password)) {
			Log.w(LOG_TAG, "Mandatory password is missing!!!");
			return;
		}
		String deviceId = DeviceInfo.getDeviceId(context);
		String url = context.getResources().getString(AccountResources.login_url);
		try {
			LoginResponseParser parser = new LoginResponseParser();
			HttpRequest request = HttpRequestBuilder.forUrl(url)
					.addHeader("Content-type", "application/x-www-form-urlencoded")
					.addParameter("email", username)
					.addParameter("password", password)
					.addParameter("deviceId", deviceId)
					.withDefaultParameters()
					.build();
			HttpResponse response = HttpClient.getInstance().execute(context, request, parser);
			// Integer division accepts the whole 2xx range: 200/100 and 204/100 both give 2, while
			// 302/100 gives 3.
			if (response.getStatusCode() / 100 == 2) {
				LoginResult result = (LoginResult)response.getContent();
				// On success the server's authId becomes the token and the city rides along as the
				// extra token; any other status yields an error response carrying the server's
				// error code and a fixed message.
				if (result.status == LoginResultStatus.SUCCESS) {
					this.tokenResponse = TokenResponse.create(username, "com.lanrezo.online.accounts.token.lanrezo", result.authId)
							.setExtraToken(result.city);
				} else {
					this.tokenResponse = TokenResponse.create(username, "com.lanrezo.online.accounts.token.lanrezo")
							.setErrorCode(result.errorCode)
							.setErrorMessage("Wrong credentials");
				}
				Log.d(LOG_TAG, "Login has returned " + result);
			} else {
				// Non-2xx replies are only logged; no response object is built.
				Log.e(LOG_TAG, "Error executing token verification HTTP_STATUS=" + response.getStatusCode());
			}
		} catch (Exception e) {
			// Any failure while building, sending or parsing the request ends here without setting
			// tokenResponse.
			e.printStackTrace();
			Log.e(LOG_TAG, "Error executing token verification", e);
		}
	}
	
	@Override
	public Bundle getBundle() {
		Bundle result = new Bundle();
		// A null tokenResponse is stored as a null entry, which fromBundle returns as null.
		result.putParcelable("com.lanrezo.online.accounts.extra.RESULT_VALUE", this.tokenResponse);
		return result;
	}

	/**
	 * Returns null for a null bundle or when the result key is absent.
	 */
	public static GetAuthTokenCommand.TokenResponse fromBundle(Bundle bundle) {
		if (bundle != null)
			return bundle.getParcelable("com.lanrezo.online.accounts.extra.RESULT_VALUE");
		else
			return null;
	}

}
