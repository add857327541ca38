// Stand-in for Play Services Nearby: the Messages API, whose client finds no Play services to connect to.
package com.google.android.gms.nearby;

import android.content.Context;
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
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;
import com.google.android.gms.nearby.messages.Messages;

public final class Nearby {
    public static final Api<Api.ApiOptions.NoOptions> MESSAGES_API = new Api<>("Nearby.MESSAGES_API",
            new Api.AbstractClientBuilder<MessagesClient, Api.ApiOptions.NoOptions>() {
                @Override
                public MessagesClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                  Api.ApiOptions.NoOptions options, ConnectionCallbacks callbacks,
                                                  OnConnectionFailedListener listener) {
                    return new MessagesClient(context, looper, settings, callbacks, listener);
                }
            }, new Api.ClientKey<>());

    /** Every call answers "not connected": the client never gets a connection. */
    public static final Messages Messages = new Messages() {
        @Override
        public PendingResult<Status> publish(GoogleApiClient client, Message message) {
            // The message goes unused, unlike the real API, which publishes it to nearby devices.
            return notConnected();
        }

        @Override
        public PendingResult<Status> unpublish(GoogleApiClient client, Message message) {
            return notConnected();
        }

        @Override
        public PendingResult<Status> subscribe(GoogleApiClient client, MessageListener listener) {
            // The listener is never called, unlike the real API, whose listener gets onFound for
            // each nearby message.
            return notConnected();
        }

        @Override
        public PendingResult<Status> unsubscribe(GoogleApiClient client, MessageListener listener) {
            return notConnected();
        }

        private PendingResult<Status> notConnected() {
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
        }
    };

    private Nearby() {
    }

    private static final class MessagesClient extends GmsClient<IInterface> {
        MessagesClient(Context context, Looper looper, ClientSettings settings, ConnectionCallbacks callbacks,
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
            return "com.google.android.gms.nearby.messages";
        }

        @Override
        protected String getStartServiceAction() {
            return "com.google.android.gms.nearby.messages.START";
        }
    }
}
