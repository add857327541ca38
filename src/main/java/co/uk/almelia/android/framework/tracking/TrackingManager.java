package co.uk.almelia.android.framework.tracking;

import android.content.Context;
import android.util.Log;

import co.uk.almelia.android.framework.tracking.provider.ProviderData;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The class that manage all {@link TrackingStrategy} objects.
 * This allow us to provide a simple structure on which we can add our strategies.
 */
public final class TrackingManager {

    /**
     * The TAG used to show the log messages.
     */
    private static final String TAG_LOG = "TrackingManager";//NLS-EXCLUDE

    /**
     * The list of the strategies registered inside the framework.
     */
    private static final List<TrackingStrategy> sTrackingStrategyList = new LinkedList<>();

    /**
     * The base context used by the manager.
     */
    private final Context mContext;
    /**
     * The CountDownLatch passed to every {@link TrackingStrategy#init(Context, CountDownLatch)};
     * events are fired only after every strategy has counted it down.
     */
    private final CountDownLatch mCountDownLatch;

    /**
     * The only instance! :) (Singleton Pattern)
     */
    private static TrackingManager sInstance = null;

    /**
     * Private Constructor! This class is implemented as Singleton.
     *
     * @param context The application Context!
     */
    private TrackingManager(Context context) {
        mContext = context.getApplicationContext();
        // The count is fixed to the strategies registered now. Register every strategy before the
        // first get(Context), or later ones are never initialized yet still receive events.
        mCountDownLatch = new CountDownLatch(sTrackingStrategyList.size());

        for (final TrackingStrategy strategy : sTrackingStrategyList) {
            // Each strategy must count the latch down exactly once; one that never does makes
            // every fire() block forever.
            strategy.init(mContext, mCountDownLatch);
        }
    }

    /**
     * The factory static method that return an instance of {@link TrackingManager}. As this class
     * is implemented as Singleton this method creates the instance only if it is null.
     *
     * @param context The current application Context
     * @return the unique Instance of {@link TrackingManager}
     */
    public static synchronized TrackingManager get(Context context) {
        // The context matters only on the first call.
        if (sInstance == null) {
            sInstance = new TrackingManager(context);
        }

        return sInstance;
    }

    /**
     * Register a {@link TrackingStrategy} to the {@link #sTrackingStrategyList}.
     *
     * @param item The element to add to the strategy.
     */
    public static void registerStrategy(TrackingStrategy item) {
        sTrackingStrategyList.add(item);
    }

    /**
     * Execute the current {@link TrackEvent}. For every strategy that can manage the event this
     * method calls {@link TrackingStrategy#collectData(TrackEvent)}, validates the collected data
     * and, if valid, sends it.
     *
     * @param event The current event to execute
     */
    public void fire(TrackEvent event) {

        // Wait until every strategy has been initialized
        try {
            // Blocks the calling thread with no timeout. With no strategies the count is zero and
            // it returns at once.
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            // If interrupted, the event is not dispatched, as some strategies may not be
            // initialized yet.
            Thread.currentThread().interrupt();
            return;
        }

        for (final TrackingStrategy strategy : sTrackingStrategyList) {
            // Every strategy that accepts the event handles it, in registration order, so one
            // event can be sent several times.
            if (strategy.canManage(event)) {
                final ProviderData data = strategy.collectData(event);
                if (data != null) {

                    if (!strategy.validateData(data)) {
                        Log.w(TAG_LOG, "The Event " + event.getName() + " is " +//NLS-EXCLUDE
                            "not valid!");//NLS-EXCLUDE
                    } else {
                        strategy.send(event, data);
                    }
                } else {
                    Log.w(TAG_LOG, "Some problems with the strategy that is" +// NLS-EXCLUDE
                        " not returning any data after collection phase");//NLS-EXCLUDE
                }
            }
        }
    }
}
