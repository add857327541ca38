/*
 * Logs a user in with a username and password and returns the outcome as a parcelable
 * LoginResponse. execute reads both credentials from the intent and posts them as a form-encoded
 * request along with a device id and further device parameters. On a 2xx reply it copies the
 * parsed LoginResult's auth id, city, display name, provider and country into the response.
 * Non-2xx replies and exceptions produce an error response with code 10, so once both credentials
 * are present loginResponse is always assigned, and getBundle hands it back under the result key.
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
import com.lanrezo.online.accounts.device.DeviceInfoProvider;
import com.lanrezo.online.accounts.login.LoginResult;
import com.lanrezo.online.accounts.login.LoginResponseParser;
import com.lanrezo.online.accounts.login.LoginResultStatus;
import com.lanrezo.online.android.http.client.HttpClient;
import com.lanrezo.online.android.http.message.HttpRequest;
import com.lanrezo.online.android.http.message.HttpRequestBuilder;
import com.lanrezo.online.android.http.message.HttpResponse;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import uk.co.almelia.android.command.audit.AbstractAuditCommand;
import uk.co.almelia.android.library.device.DeviceInfo;

/**
 * Given a user name and a password login them and return the AuthID if the login was successfull 
 * 
 *
 */
public class LoginCommand extends AbstractAuditCommand {
	
	private static final String LOG_TAG = LoginCommand.class.getName();

	/**
	 * Login outcome carried through a Parcel; errorCode keeps its default 0 on a successful login.
	 */
	public static class LoginResponse implements Parcelable {
		
		private String accountName;
		private String accountType;
		private String authId;
		private int errorCode;
		private String errorMessage;
        private String displayName;
        private String provider;
        private String country;
        private String city;

		/**
		 * Written to the Parcel as an entry count followed by key and value string pairs.
		 */
		private Map<String, String> extras = new HashMap<String, String>();
		
		public static final Parcelable.Creator<LoginResponse> CREATOR = new Parcelable.Creator<LoginResponse>() {

			@Override
			public LoginResponse createFromParcel(Parcel source) {
				return new LoginResponse(source);
			}

			@Override
			public LoginResponse[] newArray(int size) {
				return new LoginResponse[size];
			}
		
		};
		
		private LoginResponse(String accountName, String accountType) {
			this.accountName = accountName;
			this.accountType = accountType;
		}

        /**
         * Must mirror writeToParcel field for field: two strings, then flagged city, displayName,
         * provider and country, the int errorCode, flagged authId and errorMessage, and finally
         * the extras count and pairs; a mismatch shifts every later read.
         */
        LoginResponse(Parcel source) {
            this.accountName = source.readString();
            this.accountType = source.readString();
            if (source.readByte() == 1) this.city = source.readString();
            if (source.readByte() == 1) this.displayName = source.readString();
            if (source.readByte() == 1) this.provider = source.readString();
            if (source.readByte() == 1) this.country = source.readString();
            this.errorCode = source.readInt();
            if (source.readByte() == 1) this.authId = source.readString();
            if (source.readByte() == 1) this.errorMessage = source.readString();
            
            int extraSize = source.readInt();
            // Each pair reads the key first, then the value; a key that repeats in the parcel
            // keeps its last value.
            for (int i = 0; i < extraSize; i++)
                this.extras.put(source.readString(), source.readString());
        }
        
        /**
         * Throws InvalidParameterException for a null or empty account name; execute calls it only
         * after checking the username, so it does not throw there.
         */
        public static LoginResponse create(String accountName, String accountType) {
			if (TextUtils.isEmpty(accountName))
				throw new InvalidParameterException("AccountMane cannot be empty!!!");
			
			return new LoginResponse(accountName, accountType);
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.accountName);
			dest.writeString(this.accountType);
            // city and authId use isEmpty rather than a null check, so "" is written as absent and
            // reads back as null, while displayName, provider, country and errorMessage keep "".
            if (this.hasCity()) {
                dest.writeByte((byte)1);
                dest.writeString(this.city);
            } else {
                dest.writeByte((byte)0);
            }
			if (this.displayName != null) {
				dest.writeByte((byte)1);
				dest.writeString(this.displayName);
			} else {
				dest.writeByte((byte)0);
			}
			if (this.provider != null) {
				dest.writeByte((byte)1);
				dest.writeString(this.provider);
			} else {
				dest.writeByte((byte)0);
			}
			if (this.country != null) {
				dest.writeByte((byte)1);
				dest.writeString(this.country);
			} else {
				dest.writeByte((byte)0);
			}
			dest.writeInt(this.errorCode);
			if (this.hasAuthId()) {
				dest.writeByte((byte)1);
				dest.writeString(this.authId);
			} else {
				dest.writeByte((byte)0);
			}
			if (this.errorMessage != null) {
				dest.writeByte((byte)1);
				dest.writeString(this.errorMessage);
			} else {
				dest.writeByte((byte)0);
			}
			dest.writeInt(this.extras.size());
			// The HashMap's iteration order does not matter, since the reader puts each pair back
			// by key.
			for (String key : this.extras.keySet()) {
				dest.writeString(key);
				dest.writeString(this.extras.get(key));
			}
		}
		
		public LoginResponse setErrorCode(int errorCode) {
			this.errorCode = errorCode;
			return this;
		}
		
		public LoginResponse setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
			return this;
		}
		
		public LoginResponse setAuthId(String authId) {
			this.authId = authId;
			return this;
		}

        public LoginResponse setDisplayName(final String displayName) {
            this.displayName = displayName;

            return this;
        }

        public LoginResponse setProvider(final String provider) {
            this.provider = provider;

            return this;
        }

        public LoginResponse setCountry(final String country) {
            this.country = country;

            return this;
        }

        public LoginResponse setCity(final String city) {
            this.city = city;

            return this;
        }
        
        /**
         * True only for a non-null, non-empty city.
         */
        public boolean hasCity() {
            return ! TextUtils.isEmpty(this.city);
        }
        
        public boolean hasAuthId() {
        	return !TextUtils.isEmpty(this.authId);
        }
	}

	/**
	 * Null until execute gets past both credential checks; getBundle then stores a null entry.
	 */
	private LoginResponse loginResponse = null;
	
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
		
		try {
            // The device id lookup sits inside the try, so a failure there also produces the
            // code-10 error response.
            String deviceId = DeviceInfo.getDeviceId(context);
			String url = context.getResources().getString(AccountResources.login_url);

            LoginResponseParser parser = new LoginResponseParser();
			// Unlike the token check, this request adds device parameters from DeviceInfoProvider
			// instead of the builder's default parameters.
			HttpRequest request = HttpRequestBuilder.forUrl(url)
												    .addHeader("Content-type", "application/x-www-form-urlencoded")
												    .addParameter("email", username)
												    .addParameter("password", password)
												    .addParameter("deviceId", deviceId)
                                                    .addParameters(DeviceInfoProvider.getDeviceParameters(context))
												    .build();
			HttpResponse response = HttpClient.getInstance().execute(context, request, parser);
			// Any 2xx status counts as a reply: 201/100 is 2, while 404/100 is 4.
			if (response.getStatusCode() / 100 == 2) {
				LoginResult result = (LoginResult)response.getContent();
				// A parsed non-success status keeps the server's own error message but always
				// reports code 10 rather than a code from the server.
				if (result.status == LoginResultStatus.SUCCESS)
					this.loginResponse = LoginResponse.create(username, "com.lanrezo.online.accounts.account.lanrezo")
							.setAuthId(result.authId)
                            .setCity(result.city)
                            .setDisplayName(result.displayName)
                            .setProvider(result.provider)
                            .setCountry(result.country);
				else
					this.loginResponse = LoginResponse.create(username, "com.lanrezo.online.accounts.account.lanrezo")
    						.setErrorCode(10 )
    						.setErrorMessage(result.errorMessage);
				Log.d(LOG_TAG, "Login has returned " + result);
			} else {
				// Transport-level failures use a localized message from resources rather than
				// anything sent by the server.
				this.loginResponse = LoginResponse.create(username, "com.lanrezo.online.accounts.account.lanrezo")
						.setErrorCode(10 )
						.setErrorMessage(context.getString(AccountResources.login_error_message));
				Log.e(LOG_TAG, "Error executing login: HTTP_STATUS=" + response.getStatusCode() + " and message=" + response.getMessage());
			}
		} catch (Exception e) {
			// Any exception, including a failed cast of the parsed content, yields the same
			// code-10 response as a non-2xx status.
			this.loginResponse = LoginResponse.create(username, "com.lanrezo.online.accounts.account.lanrezo")
					.setErrorCode(10 )
					.setErrorMessage(context.getString(AccountResources.login_error_message));
			e.printStackTrace();
			Log.e(LOG_TAG, "Error executing login", e);
		}
	}
	
	@Override
	public Bundle getBundle() {
		Bundle result = new Bundle();
		result.putParcelable("com.lanrezo.online.accounts.extra.RESULT_VALUE", this.loginResponse);
		return result;
	}
}
