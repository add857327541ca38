/*
 * Provider base that rebuilds its data on every request: get makes a fresh ProviderData, lets the
 * subclass fill it in createNew, and returns it.
 */
package co.uk.almelia.android.framework.tracking.provider;

import android.content.Context;

public abstract class DynamicTrackingProvider implements TrackingProvider {

    protected ProviderData mProviderData;

    @Override
    public final ProviderData get(Context context) {
        // Locking on this stops another thread from replacing mProviderData between creating it,
        // filling it and returning it.
        synchronized (this) {
            mProviderData = ProviderData.get();
            createNew(context, mProviderData);
            return mProviderData;
        }

    }

    public abstract void createNew(Context context, ProviderData data);

}
