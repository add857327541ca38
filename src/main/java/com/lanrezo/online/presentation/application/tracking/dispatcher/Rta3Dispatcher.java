/*
 * Passes every tracking event unchanged to one Rta3TrackingFrameworkAdapter owned by this
 * dispatcher. dispatch is synchronized, so calls reach the adapter one at a time.
 */
package com.lanrezo.online.presentation.application.tracking.dispatcher;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.dispatcher.TrackingDispatcher;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

public final class Rta3Dispatcher implements TrackingDispatcher {

    private final Rta3TrackingFrameworkAdapter rtaAdapter = new Rta3TrackingFrameworkAdapter();

    @Override
    public synchronized void dispatch(final Context context, final TrackEvent trackEvent, final ProviderData data) {
        rtaAdapter.dispatch(context, trackEvent, data);
    }
}
