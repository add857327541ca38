/*
 * Receives tracking events as intents and forwards them to up to three analytics back ends, each
 * chosen by a bit in a destination mask. onCreate builds one EventTracker per back end and loads
 * named scope handlers from an XML resource into static maps, so they last for the process and are
 * built once. onHandleIntent looks up the handler named in the intent. For each chosen
 * destination, the handler turns the shared and per-destination bundles into pipeline input, and a
 * request carrying the event name and custom properties is then tracked. EventBuilder is the
 * client side: it fills the bundles and starts the service.
 */
package com.lanrezo.online.tracking;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.comscore.analytics.comScore;
import com.lanrezo.online.tracking.comscore.ComScoreDispatcher;
import com.lanrezo.online.tracking.lotame.LotameDispatcher;
import com.lanrezo.online.tracking.misc.Swipe;
import com.lanrezo.online.tracking.omniture.OmnitureDispatcher;
import com.lanrezo.online.tracking.util.TrackingScopeHandler;
import com.lanrezo.online.tracking.util.XMLUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TrackingService extends IntentService {


    /**
     * Logs are tagged with the IntentService class name, not this class's name.
     */
    private static final String TAG_LOG = IntentService.class.getSimpleName();


    /**
     * Destination flags are distinct bits so they can be OR-ed; for example OMNITURE | LOTAME is
     * 0x0005 and selects both.
     */
    public static final int OMNITURE = 0x0001;


    public static final int COMSCORE = 0x0002;


    public static final int LOTAME = 0x0004;


    public static final long  NOT_VALID = 0x0001;


    /**
     * Int extra holding the destination bitmask; a missing value reads as 0 and the intent is
     * ignored.
     */
    public static final String EVENT_DESTINATION = "com.lanrezo.online.tracking.destination";


    /**
     * String extra naming the scope handler to look up in mHandlers.
     */
    private static final String EVENT_HANDLER = "com.lanrezo.online.tracking.handler";


    public static final String EVENT_NAME = "com.lanrezo.online.tracking.event_name";


    public static final String IMAGE_COUNT_ID = "com.lanrezo.online.tracking.image_count_id";


    public static final String ARTICLE_ID = "com.lanrezo.online.tracking.article_id";


    public static final String PARENT_ID = "com.lanrezo.online.tracking.parent_id";


    public static final String IMAGE_ID = "icom.lanrezo.online.tracking.mage_id";


    public static final String CHANNEL_SN = "com.lanrezo.online.tracking.channel_sn";


    /**
     * Each *_EXTRAS key holds a Bundle for one destination, while SHARED_EXTRAS holds values
     * passed to every destination's handler call.
     */
    public static final String COMSCORE_EXTRAS = "com.lanrezo.online.tracking.comscore_extras";


    public static final String LOTAME_EXTRAS = "com.lanrezo.online.tracking.lotame_extras";


    public static final String OMNITURE_EXTRAS = "com.lanrezo.online.tracking.omniture_extras";


    public static final String SHARED_EXTRAS = "com.lanrezo.online.tracking.shared_extras";


    public static final String VIDEO_ID = "com.lanrezo.online.tracking.video_id";


    /**
     * Key of the nested Bundle of free-form string properties inside each per-destination bundle;
     * every entry becomes an attribute of that destination's request.
     */
    public static final String CUSTOM_EXTRAS = "com.lanrezo.online.tracking.custom_extras";


    public static final String MARKER = "com.lanrezo.online.tracking.marker";


    public static final String SWIPE = "com.lanrezo.online.tracking.swipe";


    /**
     * Static, so trackers outlive a single service instance within the process; keyed by
     * destination flag.
     */
    private final static HashMap<Integer, EventTracker> mTrackers = new HashMap<Integer, EventTracker>();


    /**
     * Scope handlers keyed by the name attribute read from the handlers XML resource.
     */
    private final static HashMap<String, TrackingScopeHandler> mHandlers = new HashMap<String, TrackingScopeHandler>();


    /**
     * Element and attribute names read from the handlers resource: each handler element maps a
     * name to a class to instantiate.
     */
    private static final String START_TAG = "handler";


    private static final String KEY_ATTR = "name";


    private static final String VALUE_ATTR = "class";


    /**
     * Serialises the one-time setup of the static maps in onCreate.
     */
    private static final Lock LOCK = new ReentrantLock();


    /**
     * Handler name used by the two-argument EventBuilder.newInstance when no custom handler is
     * given.
     */
    public static final String MOL_HANDLER = "MOLAppHandler";



    public TrackingService(){
        super(TrackingService.class.getSimpleName());
    }



    @Override
    public void onCreate() {
        super.onCreate();

        try {
            LOCK.lock();

            // Each tracker is built only when missing from the static map, so a recreated service
            // reuses the existing trackers.
            if (!mTrackers.containsKey(COMSCORE)) {
                // Initialise ComScore tracker with a custom dispatcher
                EventTracker comscoreTracker = new EventTracker(
                        this,
                        new ComScoreDispatcher(),
                        "tracking/comscore.xml");
                // comScore gets the application context before start, and start receives a copy of
                // the defaults held by the ComScore tracker.
                comScore.setAppContext(this.getApplicationContext());
                comScore.start(new HashMap<String, String>(comscoreTracker.getDefaultsMap()));
                mTrackers.put(COMSCORE, comscoreTracker);
            }

            if (!mTrackers.containsKey(OMNITURE)) {
                // Initialise Omniture tracker with a custom dispatcher
                EventTracker omnitureTracker = new EventTracker(
                        this,
                        new OmnitureDispatcher(this),
                        "tracking/omniture.xml");
                mTrackers.put(OMNITURE, omnitureTracker);
            }

            if (!mTrackers.containsKey(LOTAME)) {
                // Initialise Lotame tracker with a custom dispatcher
                EventTracker lotameTracker = new EventTracker(
                        this,
                        new LotameDispatcher(this),
                        "tracking/lotame.xml");
                mTrackers.put(LOTAME, lotameTracker);
            }


            // Handlers load only while the map is empty. If loading fails before any entry is
            // added, the next onCreate tries again.
            if (mHandlers.isEmpty()) {
                try {
                    XmlResourceParser keysParser = this.getResources().getXml(R.xml.handlers);
                    Map<String, String> entries =
                            XMLUtil.mapKeyValues(keysParser, START_TAG, KEY_ATTR, VALUE_ATTR);

                    for (Map.Entry<String, String> entry : entries.entrySet()) {

                        // Each class is created by reflection through its no-argument constructor.
                        // A class that is not a TrackingScopeHandler throws an AssertionError.
                        // Because that is an Error, not an Exception, it escapes the catch below
                        // and leaves onCreate after the lock is released, while handlers already
                        // stored stay in the map.
                        Object provider = Class.forName(entry.getValue()).newInstance();
                        if (provider instanceof TrackingScopeHandler) {
                            mHandlers.put(entry.getKey(), (TrackingScopeHandler) provider);
                        } else {
                            throw new AssertionError(
                                    "Cannot instantiate " + entry.getValue() + " because different type.");
                        }
                    }
                } catch (Exception e) {
                    // Exceptions such as an unknown class name or a parse error are only logged,
                    // and the service keeps whatever handlers were stored.
                    Log.e(TAG_LOG, "Cannot initialize handlers.xml: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }finally{
            // Unlocking in finally keeps the lock from staying held when setup throws.
            LOCK.unlock();
        }
    }



    @Override
    protected void onHandleIntent(Intent intent) {

        // acceptedDestination requires the COMSCORE or OMNITURE bit. Once accepted, every set bit,
        // including LOTAME, runs its own block below. For example, 0x0004 alone returns here,
        // while 0x0005 runs both the Omniture and Lotame blocks.
        int destination = intent.getIntExtra(EVENT_DESTINATION, 0);

        if(!acceptedDestination(destination)){
            return;
        }

        // An unknown or missing handler name yields null and drops the event.
        String handlerName = intent.getStringExtra(EVENT_HANDLER);
        TrackingScopeHandler handler = mHandlers.get(handlerName);

        if(handler == null){
            Log.e(TAG_LOG, "TrackingScopeHandler is null");
            return;
        }


        // May be null if the intent was not built by EventBuilder; it is passed to the handler
        // unchanged.
        Bundle sharedExtras = intent.getBundleExtra(SHARED_EXTRAS);

        //--- Collecting data for comscore ---//
        if((destination & COMSCORE) > 0){

            EventTracker comscoreTracker = mTrackers.get(COMSCORE);

            Bundle comscoreExtras = intent.getBundleExtra(COMSCORE_EXTRAS);
            // The handler turns the shared and ComScore bundles into the tracker's pipeline input.
            // A null result skips tracking and logs instead.
            Object[] comscorePipelineInput =
                    handler.handle(this, sharedExtras, comscoreExtras, COMSCORE);

            if(comscorePipelineInput != null && handler != null) {
                // The event name comes from the per-destination bundle set by withEvent, and is
                // null if withEvent was not called for this destination.
                EventRequest comscoreRequest = comscoreTracker.newEventRequest(
                        comscoreExtras.getString(EVENT_NAME)
                );

                Bundle comscoreCustomExtras = comscoreExtras.getBundle(CUSTOM_EXTRAS);

                addCustomAttrs(comscoreRequest, comscoreCustomExtras);

                // Track the event with the provided request and the collected data
                try {
                    // Tracking exceptions are caught per destination, so one back end failing does
                    // not stop the blocks after it.
                    comscoreTracker.track(this, comscoreRequest, comscorePipelineInput);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                Log.e(TAG_LOG, "[ComScore] params=" + comscorePipelineInput);
            }
        }// comscore


        // Same steps as the ComScore block, using the Omniture tracker and bundle.
        if((destination & OMNITURE) > 0){

            EventTracker omnitureTracker = mTrackers.get(OMNITURE);

            Bundle omnitureExtras = intent.getBundleExtra(OMNITURE_EXTRAS);
            Object[] omniturePipelineInput =
                    handler.handle(this, sharedExtras, omnitureExtras, OMNITURE);

            if(omniturePipelineInput != null && handler != null) {
                EventRequest omnitureRequest = omnitureTracker.newEventRequest(
                        omnitureExtras.getString(EVENT_NAME)
                );

                Bundle omnitureCustomExtras = omnitureExtras.getBundle(CUSTOM_EXTRAS);

                addCustomAttrs(omnitureRequest, omnitureCustomExtras);

                // Track the event with the provided request and the collected data
                try {
                    omnitureTracker.track(this, omnitureRequest, omniturePipelineInput);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                Log.e(TAG_LOG, "[Omniture] params=" + omniturePipelineInput);
            }
        }// Omniture


        // Same steps again for Lotame; reached only when an accepted bit is also set.
        if((destination & LOTAME) > 0){

            EventTracker lotameTracker = mTrackers.get(LOTAME);

            Bundle lotameExtras = intent.getBundleExtra(LOTAME_EXTRAS);
            Object[] lotamePipelineInput =
                    handler.handle(this, sharedExtras, lotameExtras, LOTAME);

            if(lotamePipelineInput != null && handler != null) {
                EventRequest lotameRequest = lotameTracker.newEventRequest(
                        lotameExtras.getString(EVENT_NAME)
                );

                Bundle lotameCustomExtras = lotameExtras.getBundle(CUSTOM_EXTRAS);

                addCustomAttrs(lotameRequest, lotameCustomExtras);

                // Track the event with the provided request and the collected data
                try {
                    lotameTracker.track(this, lotameRequest, lotamePipelineInput);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                Log.e(TAG_LOG, "[Lotame] params=" + lotamePipelineInput);
            }
        }// Lotame
    }



    /**
     * Copies every entry of the custom bundle into the request as a string attribute. customExtras
     * must be non-null, and EventBuilder ensures this by creating an empty one per destination. A
     * value stored under one of these keys with a non-string type reads back as null.
     */
    private void addCustomAttrs(EventRequest request, Bundle customExtras){
        for(String key : customExtras.keySet()){
            request.add(key, customExtras.getString(key));
        }
    }



    /**
     * Only the ComScore and Omniture bits count here, so a mask with only the Lotame bit is
     * rejected.
     */
    private boolean acceptedDestination(int destination){
        return (
                (destination & COMSCORE) != 0 ||
                (destination & OMNITURE) != 0
        );
    }



    /**
     * Collects event data into one shared bundle and three per-destination bundles, then packs
     * them into an intent for this service. Call newInstance, chain the with* methods, then call
     * fire.
     */
    public static class EventBuilder {

        private final Intent intent;

        private final Bundle extras;

        private final Bundle omniture;

        private final Bundle comscore;

        private final Bundle lotame;

        private Context mContext;



        private EventBuilder(Context context) {

            // Holds the application context rather than the caller's, and uses it both for the
            // intent and to start the service.
            mContext = context.getApplicationContext();

            intent = new Intent(mContext, TrackingService.class);

            extras = new Bundle(); // shared

            omniture = new Bundle();
            // Each destination bundle starts with an empty custom-properties bundle, so withProp
            // and addCustomAttrs always find one.
            omniture.putBundle(CUSTOM_EXTRAS, new Bundle());

            comscore = new Bundle();
            comscore.putBundle(CUSTOM_EXTRAS, new Bundle());

            lotame = new Bundle();
            lotame.putBundle(CUSTOM_EXTRAS, new Bundle());
        }



        /**
         * The destination mask is stored as given, and the default handler MOL_HANDLER is named.
         */
        public static EventBuilder newInstance(Context context, int destination) {
            EventBuilder builder = new EventBuilder(context);
            builder.intent.putExtra(EVENT_DESTINATION, destination);
            builder.intent.putExtra(EVENT_HANDLER, MOL_HANDLER);
            return builder;
        }



        /**
         * customHandler must match a name in the handlers resource, or the service drops the
         * event.
         */
        public static EventBuilder newInstance(Context context, int destination, String customHandler) {
            EventBuilder builder = new EventBuilder(context);
            builder.intent.putExtra(EVENT_DESTINATION, destination);
            builder.intent.putExtra(EVENT_HANDLER, customHandler);
            return builder;
        }



        /**
         * Methods without a destination argument write to the shared bundle, which is passed to
         * every destination's handler.
         */
        public EventBuilder withChannel(String channel){
            extras.putString(CHANNEL_SN, channel);
            return this;
        }



        public EventBuilder withArticle(long id){
            extras.putLong(ARTICLE_ID, id);
            return this;
        }



        /**
         * The switch matches one flag exactly, so a combined mask such as OMNITURE | COMSCORE
         * (0x0003) matches no case and stores nothing. Call it once per destination. The same
         * holds for every per-destination method below.
         */
        public EventBuilder withArticle(int destination, long id){
            switch (destination){
                case OMNITURE:
                    omniture.putLong(ARTICLE_ID, id);
                    break;

                case COMSCORE:
                    comscore.putLong(ARTICLE_ID, id);
                    break;

                case LOTAME:
                    lotame.putLong(ARTICLE_ID, id);
                    break;
            }

            return this;
        }



        public EventBuilder withArticle(int destination, long id, int parentId){
            switch (destination){
                case OMNITURE:
                    omniture.putLong(ARTICLE_ID, id);
                    omniture.putInt(PARENT_ID, parentId);
                    break;

                case COMSCORE:
                    comscore.putLong(ARTICLE_ID, id);
                    comscore.putInt(PARENT_ID, parentId);
                    break;

                case LOTAME:
                    lotame.putLong(ARTICLE_ID, id);
                    lotame.putInt(PARENT_ID, parentId);
                    break;
            }

            return this;
        }



        public EventBuilder withImage(int id, int countId){
            extras.putInt(IMAGE_ID, id);
            extras.putInt(IMAGE_COUNT_ID, countId);
            return this;
        }



        public EventBuilder withImage(int destination, int id, int countId){
            switch (destination){
                case OMNITURE:
                    omniture.putInt(IMAGE_ID, id);
                    omniture.putInt(IMAGE_COUNT_ID, countId);
                    break;

                case COMSCORE:
                    comscore.putInt(IMAGE_ID, id);
                    comscore.putInt(IMAGE_COUNT_ID, countId);
                    break;

                case LOTAME:
                    lotame.putInt(IMAGE_ID, id);
                    lotame.putInt(IMAGE_COUNT_ID, countId);
                    break;
            }

            return this;
        }



        public EventBuilder withEvent(int destination, String event){
            switch (destination){
                case OMNITURE:
                    omniture.putString(EVENT_NAME, event);
                    break;

                case COMSCORE:
                    comscore.putString(EVENT_NAME, event);
                    break;

                case LOTAME:
                    lotame.putString(EVENT_NAME, event);
                    break;
            }

            return this;
        }



        /**
         * Stores a string property in the destination's custom bundle, and the service adds it to
         * that destination's request. A repeated name overwrites the earlier value.
         */
        public EventBuilder withProp(int destination, String name, String value){
            switch (destination){
                case OMNITURE:
                    omniture.getBundle(CUSTOM_EXTRAS).putString(name, value);
                    break;

                case COMSCORE:
                    comscore.getBundle(CUSTOM_EXTRAS).putString(name, value);
                    break;

                case LOTAME:
                    lotame.getBundle(CUSTOM_EXTRAS).putString(name, value);
                    break;
            }

            return this;
        }



        /**
         * Stores any Parcelable under MARKER, for the handler of that destination to read.
         */
        public EventBuilder withMarker(int destination, Parcelable marker){

            switch (destination){
                case OMNITURE:
                    omniture.putParcelable(MARKER, marker);
                    break;

                case COMSCORE:
                    comscore.putParcelable(MARKER, marker);
                    break;

                case LOTAME:
                    lotame.putParcelable(MARKER, marker);
                    break;
            }

            return this;
        }



        public EventBuilder withVideo(long videoId){
            extras.putLong(VIDEO_ID, videoId);
            return this;
        }



        public EventBuilder withVideo(int destination, long videoId){
            switch (destination){
                case OMNITURE:
                    omniture.putLong(VIDEO_ID, videoId);
                    break;

                case COMSCORE:
                    comscore.putLong(VIDEO_ID, videoId);
                    break;

                case LOTAME:
                    lotame.putLong(VIDEO_ID, videoId);
                    break;
            }

            return this;
        }



        /**
         * Wraps the position in a Swipe placed in the shared bundle.
         */
        public EventBuilder withSwipe(int currentIndex, int totalIndex){

            extras.putParcelable(SWIPE, new Swipe(currentIndex, totalIndex));

            return this;
        }



        /**
         * Bundles are attached only here, so every with* call made before fire is sent. The
         * service then handles the intent on its IntentService worker thread.
         */
        public void fire(){
            intent.putExtra(SHARED_EXTRAS, extras);
            intent.putExtra(OMNITURE_EXTRAS, omniture);
            intent.putExtra(COMSCORE_EXTRAS, comscore);
            intent.putExtra(LOTAME_EXTRAS, lotame);
            mContext.startService(intent);
        }

    }// EventBuilder

}// TrackingService
