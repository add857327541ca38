/*
 * Loads event tracking rules from an XML resource on a background thread, then uses them to turn a
 * TrackEvent into key/value ProviderData and pass it to a dispatcher. init starts the parse, and
 * the latch from the base class gates every later strategy call: canManage, collectData,
 * validateData and send each wait on it and rethrow any parse failure as InitializationException.
 * Parsing fills a map from event id to EventMetaData. Each entry holds ordered PropertyMetaData
 * whose values are static, read from the event or tracking context, or fetched from a registered
 * provider and optionally rendered. The events element's dispatcher attribute picks the dispatcher
 * that send uses.
 */
package co.uk.almelia.android.framework.tracking.drivers;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.TrackingContext;
import co.uk.almelia.android.framework.tracking.dispatcher.TrackingDispatcher;
import co.uk.almelia.android.framework.tracking.exception.DuplicateItemException;
import co.uk.almelia.android.framework.tracking.exception.InitializationException;
import co.uk.almelia.android.framework.tracking.exception.MissingAttributeException;
import co.uk.almelia.android.framework.tracking.metadata.TrackingMetaData;
import co.uk.almelia.android.framework.tracking.provider.ParamTrackingProvider;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;
import co.uk.almelia.android.framework.tracking.provider.TrackingProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResourceTrackingStrategy extends AbstractTrackingStrategy {

    private static final String TAG_LOG = ResourceTrackingStrategy.class.getName();

    /**
     * Separator for the parents attribute; each piece is trimmed, so "a, b" names events a and b.
     */
    public static final String PARENT_SEPARATOR = ",";

    /**
     * Maps event id to its metadata and is built by parseMetadata on the parse thread; strategy
     * methods read it only after the latch is released, which orders those reads after the writes.
     */
    private HashMap<String, EventMetaData> mEventMetaDataMap;

    /**
     * Stays null when the events element has no dispatcher attribute, in which case send returns
     * false.
     */
    private TrackingDispatcher mTrackingDispatcher;

    /**
     * Holds the parse failure, if any; volatile because it is written on the parse thread and read
     * by callers of the strategy methods.
     */
    private volatile Exception mException;

    final int mStrategyXmlResourceId;

    public ResourceTrackingStrategy(final int resourceId) {
        super();
        mStrategyXmlResourceId = resourceId;
    }

    @Override
    public void init(final Context context, final CountDownLatch latch) {
        // Super call must come first: it stores the application context and the latch that the
        // thread below counts down.
        super.init(context, latch);
        // Parsing runs off the calling thread so init returns at once; callers block later in the
        // await calls instead.
        Thread thr = new Thread(new Runnable() {
            @Override public void run() {
                try {
                    parseMetadata(context);
                } catch (Exception e) {
                    // The error is kept rather than rethrown so the next strategy call can raise
                    // it on the caller's thread as InitializationException.
                    mException = e;
                    e.printStackTrace();
                } finally {
                    // Counted down in finally so waiters are released on failure too; without it
                    // every strategy call would block forever.
                    mCountDownLatch.countDown();
                }
            }
        });
        thr.start();
    }

    @Override
    public final boolean canManage(final TrackEvent event) {
        // Thread Safe, checking
        try {
            // Blocks until parsing finishes, so the map and dispatcher are fully built before they
            // are read.
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag cleared by await so code up the stack can still see it;
            // the event is then treated as unmanaged.
            Thread.currentThread().interrupt();
            return false;
        }

        // A failed parse makes every later call throw, not just the first one.
        if (mException != null) {
            Log.e(TAG_LOG, "Exception in initialization!", mException);
            throw new InitializationException(mException);
        }

        if (event == null) {
            Log.d(TAG_LOG, "This strategy cannot manage empty events!");
            return false;
        }
        // An event is managed only if its name matched an event id in the XML.
        EventMetaData metaData = mEventMetaDataMap.get(event.getName());
        boolean can = (metaData != null);
        Log.d(TAG_LOG, "This strategy " + (can ? "can" : "cannot") + " manage the event: " + event.getName());
        return can;
    }

    @Override
    public final ProviderData collectData(final TrackEvent event) {
        // A null event gets an empty result without waiting on the latch.
        if (event == null) {
            Log.w(TAG_LOG, "This strategy cannot manage empty events!");
            return ProviderData.get();
        }
        // Thread Safe, checking
        try {
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            // An interrupted wait yields null, unlike the empty result returned for a null event.
            return null;
        }

        if (mException != null) {
            Log.e(TAG_LOG, "Exception in initialization!", mException);
            throw new InitializationException(mException);
        }

        String eventName = event.getName();
        EventMetaData metaData = mEventMetaDataMap.get(eventName);
        ProviderData result = ProviderData.get();
        // Copies the XML type and page name onto the event; with no type or name attribute these
        // are "page" and "".
        event.setType(metaData.getType());
        event.setPageName(metaData.getPageName());
        
        // Per-call cache, so a provider is asked once per collectData even when several props read
        // from it. E.g. props b (provider p, prop q) and c (provider p, prop r) call p.get once,
        // then read q and r from the same ProviderData.
        Map<String, ProviderData> trackingDataProviderCache = new HashMap<String, ProviderData>();

        // Keys come out in the LinkedHashMap's insertion order: inherited parent props first, then
        // the event's own props in XML order.
        for (String key : metaData.mAttributes.keySet()) {
            PropertyMetaData prop = metaData.getPropertyMetaData(key);
            Object value = prop.getValue();
            if (value == null) { // the property does not have a static value !
                String providerId = prop.getProviderId();
                String providerPropkey = prop.getProviderProp();
                // "local" reads the event's own local string under the prop name, passing the prop
                // default as the fallback.
                if ("local".equals(providerId)) {
                    value = event.getStringLocal(providerPropkey, prop.getDefaultValue());
                } else if ("context".equals(providerId)) {
                    // "context" tries the shared TrackingContext first and falls back to the
                    // event's local value only when that is null.
                    value = TrackingContext.get(mContext).getObject(providerPropkey);
                    if (value == null) {
                        value = event.getStringLocal(providerPropkey, prop.getDefaultValue());
                    }
                } else {
                    // Any other id is a registered provider; validate already checked at parse
                    // time that it exists.
                    TrackingProvider provider = TrackingMetaData.get().getProvider(providerId);
                    if(provider instanceof ParamTrackingProvider) {
                    	((ParamTrackingProvider) provider).setTrackingEvent(event);
                        Log.d(TAG_LOG, "Tracking Event injected!");
                    }
                    ProviderData trackingData  = trackingDataProviderCache.get(providerId);
                    if(trackingData == null) {
                        trackingData = provider.get(mContext);
                        trackingDataProviderCache.put(providerId, trackingData);
                    }
                    value = trackingData.getObject(providerPropkey);
                }
                if (value != null) {
                    // Rendering applies only to values fetched from local, context or a provider,
                    // because static values skip this block; the rendered result is stored as a
                    // string.
                    String renderId = prop.getRendererId();
                    if (renderId != null) {
                        Class<?> valueClazz = value.getClass();
                        // the renderer's existence is checked when validating the metadata
                        value = TrackingMetaData.get().getRender(renderId).render(valueClazz.cast(value)).toString();
                        Log.d("Page Tracking Provider", value.toString());
                    }
                }
            }
            // The default fills in a context or provider value that came back null; for local it
            // was also passed to getStringLocal.
            if (value == null) {
                String _default = prop.getDefaultValue();
                if (_default != null) {
                    value = _default;   
                }
            }
            // Props with no value are logged and left out, so the result can hold fewer keys than
            // the event defines.
            if (value != null) {
                result.with(key, value.toString());
                Log.d(TAG_LOG, "Prop: " + key + " for event " + eventName + " has value ->  " + value);
            } else {
                Log.w(TAG_LOG, "No value for " + key + " for event " + eventName);
            }
        }
        return result;
    }

    @Override
    public final boolean validateData(final ProviderData data) {
        // A null data object returns false without waiting on the latch.
        if (data == null) {
            Log.w(TAG_LOG, "This strategy cannot validate empty data!");
            return false;
        }
        // Thread Safe, checking
        try {
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return false;
        }

        if (mException != null) {
            Log.e(TAG_LOG, "Exception in initialization!", mException);
            throw new InitializationException(mException);
        }
        // no further validation is done
        return true;
    }

    @Override
    public final boolean send(final TrackEvent event, final ProviderData data) {
        if (data == null) {
            Log.w(TAG_LOG, "This strategy cannot send empty data!");
            return false;
        }
        // Thread Safe, checking
        try {
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return false;
        }

        if (mException != null) {
            Log.e(TAG_LOG, "Exception in initialization!", mException);
            throw new InitializationException(mException);
        }

        // Returns true as soon as the data is handed to the dispatcher; the outcome of dispatch is
        // not reported.
        if (mTrackingDispatcher != null) {
            mTrackingDispatcher.dispatch(mContext ,event, data);
            return true;
        }
        return false;
    }

    private void parseMetadata(final Context context) throws IOException, XmlPullParserException {
        mEventMetaDataMap = new HashMap<String, EventMetaData>();
        XmlResourceParser parser = context.getResources().getXml(mStrategyXmlResourceId);
        try {
        // The first next moves past the start of the document; only START_TAG events are acted on,
        // and all others fall through to the next call at the loop end.
        parser.next();
        int eventType = parser.getEventType();
        EventMetaData currentMetaData = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String currentTag = parser.getName();
                if (XmlElements.EVENTS.equals(currentTag)) {
                    String dispatcherName = parser.getAttributeValue(null, XmlElements.DISPATCHER);
                    if (TextUtils.isEmpty(dispatcherName)) {
                        Log.w(TAG_LOG, "No dispatcher specified for tracking XML"); // the dispatcher will be null
                                                                                    // and the send() does not
                                                                                    // dispatch
                    } else {
                        // Looked up from the TrackingMetaData registry during parsing, so the
                        // dispatcher must be registered before init runs.
                        mTrackingDispatcher = TrackingMetaData.get().getDispatcher(dispatcherName);
                    }
                } else if (XmlElements.EVENT.equals(currentTag)) {
                    String eventId = parser.getAttributeValue(null, XmlElements.EVENT_ID_ATTR);
                    if (TextUtils.isEmpty(eventId)) {
                        throw new MissingAttributeException(XmlElements.EVENT, XmlElements.EVENT_ID_ATTR);
                    }
                    String eventType1 = parser.getAttributeValue(null, XmlElements.EVENT_TYPE_ATTR);
                    if(eventType1 == null) {
                    	// A missing type defaults to "page", and a missing name to an empty page
                    	// name.
                    	eventType1 = "page";
                    }
                    String pageName = parser.getAttributeValue(null, XmlElements.EVENT_NAME_ATTR);
                    if(pageName == null) {
                    	pageName = "";
                    }
                    // Ids must be unique across the file; a repeated id aborts the whole parse.
                    if (mEventMetaDataMap.containsKey(eventId)) {
                        throw new DuplicateItemException(eventId);
                    }
                    // This event becomes the target of following prop tags until the next event
                    // tag; it is not cleared at the closing tag.
                    currentMetaData = EventMetaData.get(eventId, eventType1, pageName);
                    mEventMetaDataMap.put(eventId, currentMetaData);
                    String parents = parser.getAttributeValue(null, XmlElements.PARENTS);
                    if (!TextUtils.isEmpty(parents)) {
                        String[] parentst = parents.split(PARENT_SEPARATOR);
                        for (String s : parentst) {
                            s = s.trim();
                            if (!TextUtils.isEmpty(s)) {
                                // Parents are looked up in the map built so far, so a parent must
                                // appear earlier in the XML than its child.
                                EventMetaData parent = mEventMetaDataMap.get(s);
                                if (parent == null) {
                                    throw new InitializationException("Parent  " + s + " for event " + eventId
                                            + " doesn't exists or is not defined yet");
                                }
                                // Parent props are copied in before the child's own props, so a
                                // child prop with the same key later replaces the parent's entry
                                // but keeps its position. With parents="a,b", b's props overwrite
                                // a's for shared keys.
                                currentMetaData.inherit(parent);
                            } else {
                                Log.w(TAG_LOG, "Please clean the parents attribute value, for the event " + eventId
                                        + "there's something wrong ");
                            }
                        }
                    }

                } else if (XmlElements.PROP.equals(currentTag)) {
                    // A prop before any event tag has no target, so it aborts the parse.
                    if (currentMetaData != null) {
                        String key = parser.getAttributeValue(null, XmlElements.KEY);
                        if (TextUtils.isEmpty(key)) {
                            throw new MissingAttributeException(XmlElements.PROP, XmlElements.KEY);
                        }
                        String value = parser.getAttributeValue(null, XmlElements.VALUE);
                        String provider = parser.getAttributeValue(null, XmlElements.PROVIDER);
                        // The prop tag reuses its own name as the attribute that holds the
                        // provider's property key.
                        String prop = parser.getAttributeValue(null, XmlElements.PROP);
                        String renderer = parser.getAttributeValue(null, XmlElements.RENDERER);
                        String deafultValue = parser.getAttributeValue(null, XmlElements.DEFAULT);
                        PropertyMetaData propMetaData = PropertyMetaData.create(mContext, key).withValue(value)
                                .withProvider(provider, prop).withRender(renderer).withDefault(deafultValue);
                        propMetaData.validate(); // Throws InitializationException if the prop tag is malformed
                        currentMetaData.addProp(propMetaData);
                    } else {
                        throw new InitializationException("prop element MUST be child of an events element!");
                    }
                }
            }
            parser.next();
            eventType = parser.getEventType();
        }
        } finally {
            // Closed in finally so the resource parser is released on both success and failure.
            parser.close();
        }
    }

    /**
     * Unlike the strategy methods, this reads the map without awaiting the latch; it returns null
     * for an empty or unknown id.
     */
    public EventMetaData getEventMetaData(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return null;
        }
        return mEventMetaDataMap.get(eventId);
    }

    /**
     * Tag and attribute names of the tracking XML; the private constructor throws, so the holder
     * is never instantiated.
     */
    private static final class XmlElements {

        private XmlElements() {
            throw new AssertionError("Never instantiate me");
        }

        public static final String EVENTS = "events";

        public static final String DISPATCHER = "dispatcher";

        public static final String EVENT = "event";

        public static final String EVENT_ID_ATTR = "id";
        
        public static final String EVENT_TYPE_ATTR = "type";

        public static final String EVENT_NAME_ATTR = "name";
        
        public static final String PARENTS = "parents";

        public static final String PROP = "prop";

        public static final String KEY = "key";

        public static final String VALUE = "value";

        public static final String PROVIDER = "provider";

        public static final String RENDERER = "renderer";

        public static final String DEFAULT = "default";

    }

    

    /**
     * One prop of an event: either a static value, or a provider/prop pair with an optional
     * renderer and default, built fluently and then checked by validate.
     */
    public static final class PropertyMetaData {

        private final String mKey;

        private String mValue;

        private String mProviderId;

        private String mProviderProp;

        private String mRendererId;

        private String mDefaultValue;

        /**
         * Shared registry reference, set by the first instance and reused by validate to look up
         * providers and renderers.
         */
        private static TrackingMetaData sTrackingMetaData;

        private PropertyMetaData(final Context context, final String key) {
            super();
            if (TextUtils.isEmpty(key)) {
                throw new MissingAttributeException(XmlElements.PROP, XmlElements.KEY);
            }
            if (sTrackingMetaData == null) {
                sTrackingMetaData = TrackingMetaData.get();
            }
            mKey = key;
        }

        /**
         * Synchronized on the class, so concurrent creations do not race on the lazy assignment of
         * sTrackingMetaData in the constructor.
         */
        private final synchronized static PropertyMetaData create(final Context context, final String key) {
            return new PropertyMetaData(context, key);
        }

        public PropertyMetaData withValue(final String value) {
            mValue = value;
            return this;
        }

        public PropertyMetaData withProvider(final String providerId, final String providerProp) {
            mProviderId = providerId;
            mProviderProp = providerProp;
            return this;
        }

        public PropertyMetaData withRender(final String rendererId) {
            mRendererId = rendererId;
            return this;
        }

        public PropertyMetaData withDefault(final String defaultValue) {
            mDefaultValue = defaultValue;
            return this;
        }

        public String getKey() {
            return mKey;
        }

        public String getValue() {
            return mValue;
        }

        public String getProviderId() {
            return mProviderId;
        }

        public String getProviderProp() {
            return mProviderProp;
        }

        public String getRendererId() {
            return mRendererId;
        }

        public String getDefaultValue() {
            return mDefaultValue;
        }

        public void validate() {
            // If value is defined, provider, prop, renderer and default can NOT be used; if it is not, provider and
            // prop MUST be defined. The provider must exist unless it is context or local, and a given renderer
            // must exist.
            if (TextUtils.isEmpty(mKey)) {
                throw new MissingAttributeException(XmlElements.PROP, XmlElements.KEY);
            }
            // An empty value counts as absent, so value="" with provider="local" and prop="k"
            // passes as a provider prop.
            if (TextUtils.isEmpty(mValue)) {// need to check provider and prop
                if (TextUtils.isEmpty(mProviderId)) {
                    throw new InitializationException(
                            "provider attribute MUST be used when a value is NOT provided! for key " + mKey);
                }
                if (TextUtils.isEmpty(mProviderProp)) {
                    throw new InitializationException(
                            "prop attribute MUST be used when a provider is NOT defined! for key " + mKey);
                }
                if (!("local".equals(mProviderId) || "context".equals(mProviderId))) {
                    if (sTrackingMetaData.getProvider(mProviderId) == null) {
                        throw new InitializationException("No TrackingProvider with identifier " + mProviderId);
                    }
                }
                if (!TextUtils.isEmpty(mRendererId) && sTrackingMetaData.getRender(mRendererId) == null) {
                    throw new InitializationException("No Renderer with identifier " + mRendererId);
                }
            } else { // need to check if provider or prop are not defined
                if (!TextUtils.isEmpty(mProviderId)) {
                    throw new InitializationException("provider attribute cannot be used when a value is provided!"
                            + mKey);
                }
                if (!TextUtils.isEmpty(mProviderProp)) {
                    throw new InitializationException("prop attribute cannot be used when a value is provided!" + mKey);
                }
                if (!TextUtils.isEmpty(mRendererId)) {
                    throw new InitializationException("renderer attribute cannot be used when a value is provided!"
                            + mKey);
                }
                // E.g. value="x" with default="y" throws here, since collectData never reaches the
                // default when a static value is set.
                if (!TextUtils.isEmpty(mDefaultValue)) {
                    throw new InitializationException("default attribute cannot be used when a value is provided!"
                            + mKey);
                }
            }
        }

    }

    /**
     * Parsed event: its id, type and page name, plus its props keyed by prop key.
     */
    public static final class EventMetaData {

        private final String mEventName;
        private final String mEventType;
        private final String mEventPageName;

        /**
         * Declared as HashMap but built as LinkedHashMap, so iteration follows insertion order and
         * collectData emits props in that order.
         */
        private final HashMap<String, PropertyMetaData> mAttributes;

        private EventMetaData(final String name, final String type, final String pageName) {
            super();
            mEventName = name;
            mEventType = type;
            mEventPageName = pageName;
            mAttributes = new LinkedHashMap<String, PropertyMetaData>();
        }

        private static final EventMetaData get(final String name, final String type, final String pageName) {
            return new EventMetaData(name, type, pageName);
        }

        public EventMetaData addProp(final PropertyMetaData prop) {
            // A repeated key replaces the earlier prop; this serves both inherited and own props.
            mAttributes.put(prop.getKey(), prop);
            return this;
        }

        public PropertyMetaData getPropertyMetaData(final String key) {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            return mAttributes.get(key);
        }

        /**
         * Copies references, not clones, so parent and child share the same PropertyMetaData
         * objects.
         */
        private void inherit(final EventMetaData parent) {
            for (PropertyMetaData p : parent.mAttributes.values()) {
                this.addProp(p);
            }

        }

        
        public String getType() {
            return mEventType;
        }

        
        public String getPageName() {
            return mEventPageName;
        }

    }

}
