/*
 * Tracking strategy that only writes a debug log line at each step and accepts every event: it
 * always manages, always validates and always reports a successful send, so nothing is sent
 * anywhere.
 */
package co.uk.almelia.android.framework.tracking.provider.impl.log;

import android.content.Context;
import android.util.Log;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.drivers.AbstractTrackingStrategy;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

import java.util.concurrent.CountDownLatch;

public class LogTrackingStrategy extends AbstractTrackingStrategy {

    private static final String TAG_LOG = LogTrackingStrategy.class.getName();

    @Override
    public void init(Context context, CountDownLatch endSignal) {
        super.init(context, endSignal);
        Log.d(TAG_LOG, "Strategy initialization!");
        // Counting down right after setup releases whoever waits on the latch at once, since no
        // asynchronous work is started here.
        endSignal.countDown();
    }

    @Override
    public boolean canManage(TrackEvent event) {
        Log.d(TAG_LOG, "Always managed!");
        return true;
    }

    @Override
    public ProviderData collectData(TrackEvent event) {
        Log.d(TAG_LOG, "Collect data!");

        // The data comes from ProviderData.get() without reading the event.
        return ProviderData.get();
    }

    @Override
    public boolean validateData(ProviderData data) {
        Log.d(TAG_LOG, "Always valid");
        return true;
    }

    @Override
    public boolean send(TrackEvent event, ProviderData data) {
        Log.d(TAG_LOG, "Always fine");
        return true;
    }
}
