// Stand-in for Play Services App Indexing: the App Index API, whose client finds no Play services to connect to.
package com.google.android.gms.appindexing;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

import java.util.List;

public final class AppIndex {
    public static final Api<Api.ApiOptions.NoOptions> APP_INDEX_API = new Api<>("AppIndex.APP_INDEX_API",
            new Api.AbstractClientBuilder<AppIndexClient, Api.ApiOptions.NoOptions>() {
                @Override
                public AppIndexClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                  Api.ApiOptions.NoOptions options, ConnectionCallbacks callbacks,
                                                  OnConnectionFailedListener listener) {
                    return new AppIndexClient(context, looper, settings, callbacks, listener);
                }
            }, new Api.ClientKey<>());

    /** Every call answers "not connected": the client never gets a connection. */
    public static final AppIndexApi AppIndexApi = new AppIndexApi() {
        @Override
        public PendingResult<Status> view(GoogleApiClient client, Activity activity, Uri appUri, String title,
                                          Uri webUrl, List<?> outLinks) {
            // All arguments go unused, unlike the real API, which records the page view through
            // the client.
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
        }

        @Override
        public PendingResult<Status> viewEnd(GoogleApiClient client, Activity activity, Uri appUri) {
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
        }
    };

    private AppIndex() {
    }

    private static final class AppIndexClient extends GmsClient<IInterface> {
        AppIndexClient(Context context, Looper looper, ClientSettings settings, ConnectionCallbacks callbacks,
                       OnConnectionFailedListener listener) {
            super(context, looper, 0, settings, callbacks, listener);
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            // Ignores the binder and returns null, where a real GmsClient subclass wraps the
            // binder in the service interface.
            return null;
        }

        @Override
        protected String getServiceDescriptor() {
            return "com.google.android.gms.appindexing";
        }

        @Override
        protected String getStartServiceAction() {
            return "com.google.android.gms.appindexing.START";
        }
    }
}
