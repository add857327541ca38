/*
 * Defines the single call a tracking strategy uses to hand off an event, its collected data and a
 * Context for delivery.
 */
package co.uk.almelia.android.framework.tracking.dispatcher;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

public interface TrackingDispatcher {

	void dispatch(Context context, TrackEvent event, ProviderData data);

}
