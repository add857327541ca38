/*
 * Started service that hands each tracking event to a TrackingManager on its own background thread
 * and stops itself once all queued events are handled. fireEvent puts the event in an Intent extra
 * and starts the service; onStartCommand waits for the background Handler, counts the request and
 * posts the event; the callback fires it, decrements the count and calls stopSelf at zero. The
 * static enabled flag gates fireEvent only.
 */
package co.uk.almelia.android.framework.tracking.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.TrackingManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class TrackingService extends Service {

    private static final String TAG_LOG = TrackingService.class.getName();

    private static boolean sEnabled = true;

    private static final class Whats {

        private static final int SEND_MSG_WHAT = 37;

        private Whats() {
            throw new AssertionError("Never instantiate me!!!");
        }
    }

    private static final class Extras {

        /**
         * Extra key shared by fireEvent when writing the Parcelable event and by onStartCommand
         * when reading it.
         */
        private static final String EVENT_DATA = "co.uk.almelia.android.framework.tracking.extra.EVENT_DATA";

        private Extras() {
            throw new AssertionError("Never instantiate me!!!");
        }
    }

    private final Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {

            final TrackEvent trackEvent = (TrackEvent) msg.obj;

            // A start without the extra posts a null event; it still holds one count, so it must
            // be decremented here or the service would never stop.
            if (trackEvent == null) {
                Log.w(TAG_LOG, "TrackEvent is null!!!");
                if (TrackingService.this.mActiveRequests.decrementAndGet() == 0) {
                    stopSelf();
                }
                return true;
            }

            Log.d(TAG_LOG, "Managing trackEvent:" + trackEvent.getName());

            mTrackingManager.fire(trackEvent);

            // Two pending starts raise the count to 2; the first message leaves 1 and logs it, the
            // second reaches 0 and stops the service.
            if (TrackingService.this.mActiveRequests.decrementAndGet() == 0) {
                stopSelf();
                Log.d(TAG_LOG, "Last task. We call stop!");
            } else {
                Log.d(TAG_LOG, "Still " + mActiveRequests.get() + " task to do");
            }

            // Returning false lets the Handler's own handleMessage run as well, which the plain
            // Handler leaves empty.
            return false;
        }
    };

    private TrackingManager mTrackingManager;
    private volatile Handler mHandler;
    private CountDownLatch mCountDownLatch = new CountDownLatch(1);

    private final HandlerThread mHandlerThread = new HandlerThread("TrackingServiceHandler") {
        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();

            // Handler(Callback) binds to the current thread's Looper, which here is this
            // background thread's, and the latch opens only after the field is set.
            TrackingService.this.mHandler = new Handler(TrackingService.this.mCallback);

            mCountDownLatch.countDown();
        }
    };

    private AtomicInteger mActiveRequests;


    public TrackingService() {
        this.mActiveRequests = new AtomicInteger();
        mHandlerThread.start();
        Log.i(TAG_LOG, "Service Created");
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        if (intent == null) {
            Log.w(TAG_LOG, "Intent is null so we skip it!");
            return super.onStartCommand(intent, flags, startId);
        }

        try {
            // Blocks the main thread until the background Handler exists; after the first start
            // the latch is already open and this returns at once.
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Handler handler = mHandler;

        if (handler == null) {
            Log.w(TAG_LOG, "Handler is null so we skip it!");
            return super.onStartCommand(intent, flags, startId);
        }

        if (mTrackingManager == null) {
            mTrackingManager = TrackingManager.get(this);
        }

        // Counted before posting so each posted message has a matching increment for the
        // callback's decrement.
        mActiveRequests.incrementAndGet();

        final TrackEvent trackEvent = intent.getParcelableExtra(Extras.EVENT_DATA);

        final Message message = handler.obtainMessage(Whats.SEND_MSG_WHAT, trackEvent);
        handler.sendMessage(message);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandlerThread.quit();
        Log.w(TAG_LOG, "We have finish so we stop!");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static boolean fireEvent(final Context context, final TrackEvent trackEvent) {

        // When tracking is disabled the event is dropped, yet true is still returned.
        if (!sEnabled) {
            return true;
        }

        final Context appContext = context.getApplicationContext();

        final Intent trackingServiceIntent = new Intent(appContext, TrackingService.class);
        trackingServiceIntent.putExtra(Extras.EVENT_DATA, trackEvent);

        appContext.startService(trackingServiceIntent);

        // trackEvent must not be null, since its name is read here after the service was started.
        Log.d(TAG_LOG, "Event " + trackEvent.getName() + " fired to " + TrackingService.class.getSimpleName() + "!");

        return true;
    }

    public static void setEnabled(final boolean enabled) {
        Log.d(TAG_LOG, (enabled ? "Reenabling" : "Disabling") + " Tracking");
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }
}
