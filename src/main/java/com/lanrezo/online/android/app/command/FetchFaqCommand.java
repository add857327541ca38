/*
 * Fetches the FAQ configuration from the domain plus the settings_faq_url path, bypassing the
 * cache, and stores it only when its version is newer than the one saved locally. Failures inside
 * the fetch, including a non-200 status, are caught and logged within execute.
 */
package com.lanrezo.online.android.app.command;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanrezo.online.R;
import com.lanrezo.online.android.app.model.FaqConfig;
import com.lanrezo.online.android.app.model.FaqResponseParser;
import com.lanrezo.online.android.app.settings.AppSettings;
import com.lanrezo.online.android.net.client.HttpClient;
import com.lanrezo.online.android.net.http.HttpException;
import com.lanrezo.online.android.net.http.HttpRequest;
import com.lanrezo.online.android.net.http.HttpRequestBuilder;
import com.lanrezo.online.android.net.http.HttpResponse;

import uk.co.almelia.android.command.Command;

public final class FetchFaqCommand implements Command {
	
	private static final String TAG = FetchFaqCommand.class.getName();
	
	@Override
	public void execute(Context context, Intent intent) {
		final String url = AppSettings.getInstance(context).getDomain() + context.getResources().getString(R.string.settings_faq_url);
		
		try {
			final FaqResponseParser responseHandler = new FaqResponseParser();
	        final HttpRequest request;
	        request = HttpRequestBuilder.forUrl(url)
	                .noCache()
	                .build();
	        
	        final HttpResponse<FaqConfig> response;
	        final HttpClient client = HttpClient.getInstance();
            response = client.execute(context, request, responseHandler);
            final int statusCode = response.getStatusCode();

            // Any status other than 200 is turned into an HttpException, so it takes the same
            // catch path as network errors.
            if (statusCode != 200) {
                throw new HttpException("Expected 200 as HTTP_STATUS instead of " + response.getStatusCode(), null);
            }

            final FaqConfig remote = response.getContent();
            final FaqConfig local = FaqConfig.load(context);

            Log.d(TAG, "remote:" + remote.getVersion() + " local:" + local.getVersion());
            // The comparison is strictly greater: remote 4 over local 3 is saved, while equal
            // versions 3 and 3 leave the local copy untouched.
            if (remote.getVersion() > local.getVersion()) {
            	Log.d(TAG, "saving");
				remote.save(context);
			}
        	Log.d(TAG, "fetch and save complete");
		}
		catch (Exception e) {
			Log.d(TAG, "fetch and save THREW EXCEPTION", e);
			e.printStackTrace();
		}
	}
}
