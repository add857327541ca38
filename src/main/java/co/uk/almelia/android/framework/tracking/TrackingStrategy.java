package co.uk.almelia.android.framework.tracking;

import android.content.Context;

import co.uk.almelia.android.framework.tracking.provider.ProviderData;

import java.util.concurrent.CountDownLatch;

/**
 * The interface that represent a generic strategy used to Track something. Every strategy we want
 * use in this Tracking Framework MUST implements this interface.
 */
public interface TrackingStrategy {

    /**
     * Returns whether or not this strategy is able to handle the passed event.
     *
     * @param event the event we want know if this strategy is able to handle.
     * @return true if and only if this strategy can handle the passed event, false otherwise.
     */
    boolean canManage(TrackEvent event);

    /**
     * The phase that collects data. This phase takes place before the validate and send phases.
     *
     * @param event the event to use to collect data.
     * @return The collected data on success, null otherwise.
     */
    ProviderData collectData(TrackEvent event);

    /**
     * Initialize the current strategy and fire the countDown
     * {@link CountDownLatch#countDown()}
     * of the received {@link CountDownLatch}.
     *
     * @param context        The current context. This MUST BE non null.
     * @param countDownLatch The {@link CountDownLatch} the {@link TrackingManager} waits on
     *                       before firing events. This MUST BE non null.
     */
    void init(Context context, CountDownLatch countDownLatch);

    /**
     * The last phase of the whole process. This phase delivers the generated {@link ProviderData}.
     * This phase takes place after {@link #validateData(ProviderData)}.
     *
     * @param event the received event
     * @param data  the data to send
     * @return the result of the delivery.
     */
    boolean send(TrackEvent event, ProviderData data);

    /**
     * Validate the collected data. This phase takes place after the
     * {@link #collectData(TrackEvent)} phase and before {@link #send(TrackEvent, ProviderData)}.
     *
     * @param data the data.
     * @return {@code true} if the data is valid and can be sent, false otherwise.
     */
    boolean validateData(ProviderData data);
}
