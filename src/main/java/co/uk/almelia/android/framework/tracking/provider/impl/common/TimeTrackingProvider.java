/*
 * Stamps each request with the wall-clock time, in milliseconds since the Unix epoch, under the
 * name now. The dynamic base makes the value fresh on every get.
 */
package co.uk.almelia.android.framework.tracking.provider.impl.common;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.provider.DynamicTrackingProvider;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

public class TimeTrackingProvider extends DynamicTrackingProvider {


    public static final String NOW = "now";

    @Override
    public void createNew(Context context, ProviderData data) {
        data.with(NOW, System.currentTimeMillis());
    }

}
