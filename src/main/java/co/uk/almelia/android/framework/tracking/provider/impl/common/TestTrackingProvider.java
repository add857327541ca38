/*
 * Returns a fresh ProviderData holding one fixed name/value pair on every call, ignoring the
 * Context, which gives a predictable single-entry result.
 */
package co.uk.almelia.android.framework.tracking.provider.impl.common;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.provider.ProviderData;
import co.uk.almelia.android.framework.tracking.provider.TrackingProvider;

public class TestTrackingProvider implements TrackingProvider {

    @Override
    public ProviderData get(Context context) {
        return ProviderData.get().with("name", "value");
    }
}
