/*
 * Provider base whose data depends on a TrackEvent. Callers store the event with setTrackingEvent;
 * each get then builds a fresh ProviderData and passes it, with that event, to createNew. The
 * event stays stored until it is replaced, so later calls reuse it. Before the first set it is
 * null.
 */
package co.uk.almelia.android.framework.tracking.provider;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.TrackEvent;

public abstract class ParamTrackingProvider implements TrackingProvider {

    protected ProviderData mProviderData;
    protected TrackEvent mTrackEvent;

    @Override
    public final ProviderData get(Context context) {
        synchronized (this) {
            mProviderData = ProviderData.get();
            createNew(context, mProviderData, mTrackEvent);
            return mProviderData;
        }

    }

    public void setTrackingEvent(TrackEvent trackEvent) {
        mTrackEvent = trackEvent;
    }

    public abstract void createNew(Context context, ProviderData data, TrackEvent trackEvent);

}
