/*
 * Sends each tracking event on to one RtaTrackingFrameworkAdapter, which the dispatcher creates in
 * its constructor and keeps for its lifetime. Because dispatch is synchronized, concurrent calls
 * on the same dispatcher reach the adapter one at a time.
 */
package com.lanrezo.online.presentation.application.tracking.dispatcher;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.dispatcher.TrackingDispatcher;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

public final class RtaDispatcher implements TrackingDispatcher {

    private final RtaTrackingFrameworkAdapter rtaAdapter;

    public RtaDispatcher() {
        rtaAdapter = new RtaTrackingFrameworkAdapter();
    }

    @Override
    public synchronized void dispatch(Context context, TrackEvent event, ProviderData data) {
        rtaAdapter.dispatch(context, event, data);
    }
}
