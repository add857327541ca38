/*
 * Provider base that builds its data once: the first get creates a ProviderData and has the
 * subclass fill it in createOnce, and later calls return that same instance.
 */
package co.uk.almelia.android.framework.tracking.provider;

import android.content.Context;

public abstract class StaticTrackingProvider implements TrackingProvider {

    protected ProviderData mProviderData;

    @Override
    public final ProviderData get(Context context) {
        // The lock makes createOnce run a single time even when the first calls race.
        synchronized (this) {
            if (mProviderData == null) {
                mProviderData = ProviderData.get();
                createOnce(context, mProviderData);
            }
            return mProviderData;
        }

    }

    public abstract void createOnce(Context context, ProviderData data);

}
