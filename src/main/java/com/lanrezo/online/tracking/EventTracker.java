package com.lanrezo.online.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanrezo.online.tracking.provider.ProvidersPoolMapper;
import com.lanrezo.online.tracking.util.XMLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Tracker used to collect the statistics for the right {@link Tracker} and
 * send them to the dispatcher chosen by the developer. The implementation
 * of the {@link EventDispatcher} must be stateless and open/close the connection/session
 * when required.<br>
 *
 * The initialization of this component is done getting all the domain from a custom file saved in
 * the Asset folder of the application. A tips could be to create a static pool of {@code EventTracker} so you can reuse
 * reference to different Tracker completing the initialization of the {@link EventDispatcher}
 * when required.<br/>
 * <br/>
 *
 * The pattern at the moment follows this roadmap:<br/>
 * <ul>
 * <li>Retrieve a valid instance of an {@link EventTracker}</li>
 * <li>Retrieve an instance of an {@link EventRequest} from the chosen {@link Tracker} circumscribing your call to
 * the tracker with the right event.</li>
 * <li>Populate the values to fill the key/value pairs accordingly to the event (and so
 * the metrics that must be dispatched)</li>
 * <li>Use the provided instance of the {@link EventTracker} to process the {@link EventTracker}
 * that in turn will call the {@link EventDispatcher} to really send the metrics to the service.</li>
 * </ul>
 *
 */
public final class EventTracker {

	/*
	 * Static members
	 */
	private static final String TAG_LOG = EventTracker.class.getName();

	/* Tags */
	private static final String TAG_CONST_KEY_VALUE = "const-key-value";
	/**
	 * In the asset file, event elements hold key-value elements. const-key-value elements are
	 * resolved to a value at load time and are never attached to an event.
	 */
	private static final String TAG_EVENT = "event";
	private static final String TAG_KEY_VALUE = "key-value";

	/* Attributes */
	private static final String ATTR_DEFAULT = "default";
	private static final String ATTR_NAME = "name";
	private static final String ATTR_KEY = "key";
	private static final String ATTR_MANDATORY = "mandatory";
	private static final String ATTR_PROVIDER = "provider";
	/**
	 * use-const marks an event key whose value is copied from the const-key-value with the same
	 * key attribute.
	 */
	private static final String ATTR_USE_CONST = "use-const";

	/* Values */
	private static final String TRUE = "true";
	/**
	 * Attribute defaults: use-const is false and mandatory is true, so any key-value without
	 * mandatory="false" must end up with a value.
	 */
	private static final String FALSE = "false";

	/*
	 * Instance members
	 */
	//Map which holds all the key associated with the constant key-values.
	private HashMap<String, String> mDefaultsMap;
	//Map representing the event defined in the source file.
	private HashMap<String, Event> mEventsMap;
	//EventDispatcher used to send the right event to the third tool passing to him the collected metrics.
	private EventDispatcher mEventDispatcher;
	/**
	 * Kept for the tracker's lifetime. It resolves constants while parsing and fills values in
	 * every build.
	 */
	private ProvidersMapper mProvidersMapper;
	//Name of the file used to initialize the instance of this component.
	private String mFileName;

	/**
	 * Constructor of the {@link EventTracker} used to really initialize the internal buffers
	 * used to collect the metrics collected from the third party side.<br/>
	 * At this step the domain is extracted from an external file saved in the Asset folder of the
	 * application.</br>
	 * Using the {@link EventDispatcher} this tracker can call the tool that really
	 * elaborates the metrics and deliver them to the service.
	 * Preventing from a call from its build method the internal buffer must be initialized
	 * filling the pairs defined as "const-key-value". Look up for a description of this kind of
	 * key in the source file (see fileName).
	 *
	 * This component can provide to its internal context the values retrieving them from different
	 * sources (such as the Context or similar). These sources are providing through an instance of
	 * {@link ValueProvider} saved in the source file. To know how to create a new {@link ValueProvider}
	 * see its definition.
	 *
	 * @param context used to initialize the list of the metrics/events keys. See also
	 * {@link ValueProvider},
	 *
	 * @param dispatcher used to specify the way the current {@link EventTracker} can send
	 * the accumulated metrics depending on the event fired;
	 *
	 * @param fileName name of the file (.xml) which {@link EventTracker} can use to
	 * initialize its context. The file is saved internally as asset of the running application
	 * using the same {@code context}.
	 *
	 * @param mapper the {@link ProvidersMapper} that must be used to retrieve
	 * the {@link ValueProvider}. Any callers zone is responsible to release the instances when
	 * the tracking has been done.
	 *
	 * @throws IllegalArgumentException if:
	 * -context or dispatcher or mapper are NULL or fileName is whitespace/NULL/Empty
	 * -one "const-key-value" does not have a default value assigned or trying to retrieve
	 * that value fails and at the same time the implementation of the right ValueProvider
	 * returns a NULL reference.
	 * -one "const-key-value" references a ValueProvider which cannot be retrieved.
	 */
	public EventTracker(Context context, EventDispatcher dispatcher, String fileName, final ProvidersMapper mapper) {
		Log.d(TAG_LOG, "New tracker instance requested: " + fileName);
		mDefaultsMap = new HashMap<String, String>();
		mEventsMap = new HashMap<String, Event>();
		//ProvidersMapper cannot be null and its reference is held by this instance.!!
		if ( context == null || dispatcher == null || TextUtils.isEmpty(fileName) || mapper == null ) {
			// context, dispatcher, mapper and a non-empty file name are all required before
			// anything is read.
			throw new IllegalArgumentException(
					"Invalid input: context=" +
							context + " mapper=" +
							mapper + " dispatcher=" +
							dispatcher + " and file=" +
							fileName);
		}

		mFileName = fileName;
		mEventDispatcher = dispatcher;
		mProvidersMapper = mapper;
        //Initializing this instance as soon as it has created.
		init(context, fileName);

		Log.d(TAG_LOG, "Initialization completed.");
	}

    /**
     * Constructor of the {@link EventTracker} used to really initialize the internal buffers
     * used to collect the metrics collected from the third party side.<br/>
     * At this step the domain is extracted from an external file saved in the Asset folder of the
     * application.</br>
     * Using the {@link EventDispatcher} this tracker can call the tool that really
     * elaborates the metrics and deliver them to the service.
     * Preventing from a call from its build method the internal buffer must be initialized
     * filling the pairs defined as "const-key-value". Look up for a description of this kind of
     * key in the source file (see fileName).
     *
     * This component can provide to its internal context the values retrieving them from different
     * sources (such as the Context or similar). These sources are providing through an instance of
     * {@link ValueProvider} saved in the source file. To know how to create a new {@link ValueProvider}
     * see its definition.
     *
     * @param context used to initialize the list of the metrics/events keys. See also
     * {@link ValueProvider},
     *
     * @param dispatcher used to specify the way the current {@link EventTracker} can send
     * the accumulated metrics depending on the event fired;
     *
     * @param fileName name of the file (.xml) which {@link EventTracker} can use to
     * initialize its context. The file is saved internally as asset of the running application
     * using the same {@code context}.
     *
     * @throws IllegalArgumentException if:
     * -context or dispatcher or mapper are NULL or fileName is
     * WHITESPACE/NULL/Empty.
     * -one "const-key-value" does not have a default value assigned or trying to retrieve
     * that value fails and at the same time the implementation of the right ValueProvider
     * returns a NULL reference.
     * -one "const-key-value" references a ValueProvider which cannot be retrieved.
     */
    public EventTracker(Context context, EventDispatcher dispatcher, String fileName) {
        // Each tracker built this way gets its own new ProvidersPoolMapper.
        this(context, dispatcher, fileName, new ProvidersPoolMapper());
    }

	/**
	 * Initializes the internal context of this object.
	 *
	 * @param context used to open the file.
	 * @param fileName name of the file (saved as asset of this application) to use to build the inner
	 * buffers.
	 */
	private final void init(final Context context, final String fileName) {
		InputStream is = null;
		try {
			// The inner catch turns every open, parse or provider failure, including the
			// IllegalArgumentException thrown for constants, into a RuntimeException naming the
			// file. The finally block closes the stream either way.
			try {
				is = context.getAssets().open(fileName);

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				// With namespaces on, getName returns the local name, so the tag checks ignore any
				// prefix.
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();

				xpp.setInput(is, "UTF-8");
				int eventType = xpp.getEventType();
				// kv and event track the element currently open. A key-value's end tag adds it to
				// the open event, so each key-value must sit inside an event.
				KeyValue kv = null;
				Event event = null;
				String value;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
						case XmlPullParser.START_TAG:
							Map<String, String> attributesMap = XMLUtil.getAttributesMap(xpp);
							if (TAG_CONST_KEY_VALUE.equals(xpp.getName()) || TAG_KEY_VALUE.equals(xpp.getName())) {
								kv = KeyValue.newInstance(
										XMLUtil.getValueOrThrow(attributesMap, ATTR_KEY),
										XMLUtil.getValue(attributesMap, ATTR_PROVIDER, null));
								kv.withDefaultValue(XMLUtil.getValue(attributesMap, ATTR_DEFAULT, null));
								// parseBoolean yields true only for "true", in any case. Any other
								// text counts as false.
								kv.withUseDefault(Boolean.parseBoolean(XMLUtil.getValue(attributesMap, ATTR_USE_CONST, FALSE)));
								kv.withIsMandatory(Boolean.parseBoolean(XMLUtil.getValue(attributesMap, ATTR_MANDATORY, TRUE)));

							} else if (TAG_EVENT.equals(xpp.getName())) {
								event = Event.newInstance(XMLUtil.getValueOrThrow(attributesMap, ATTR_NAME));
								event.withKeyValues(new HashSet<KeyValue>());
							}
							break;
						case XmlPullParser.END_TAG:
							if (TAG_CONST_KEY_VALUE.equals(xpp.getName())) {
								// Constants are resolved once, here, with the context and no extra
								// values. A provider value wins over the default.
								if (kv.hasProviderName()) {
									ValueProvider vp = mProvidersMapper.getProvider(kv.getProviderName());
									if (vp != null) {
										value = vp.getValue(context);
									} else {
										// A named provider that cannot be found fails the whole
										// load, even when a default is declared.
										throw new IllegalArgumentException("Cannot retrieve a provider to manage ValueProvider: " + kv.getProviderName());
									}
								} else {
                                    value = null;
                                }

								// Example: the provider returns null and default="x", so "x" is
								// stored for the key.
								if (value == null) value = kv.getDefaultValue();

								if (value != null) {
									// A later const-key-value with the same key replaces the
									// earlier value.
									mDefaultsMap.put(kv.getKey(), value);
								} else {
									throw new IllegalArgumentException("const-key-value must declare a default value or a ValueProvider that gives a non null value.");
								}

								kv = null;
							} else if (TAG_EVENT.equals(xpp.getName())) {
								// A later event with the same name replaces the earlier one.
								mEventsMap.put(event.getEventName(), event);
								event = null;
							} else if (TAG_KEY_VALUE.equals(xpp.getName())) {
								event.getKeyValues().add(kv);
								kv = null;
							}
							break;
					}
					xpp.next();
					// Reading the type after next keeps the loop condition and switch on the
					// element just reached.
					eventType = xpp.getEventType();
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("Error occurred when trying to open/parse the XML configuration file [" + fileName + "] in the Asset folder.");
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ioe) {
					//No op.
				}
			}
		}
	}

	public ProvidersMapper getProvidersMapper() {
		return mProvidersMapper;
	}

	/**
	 * Creates a new {@link EventRequest} to collect the values to give to
	 * the {@link Tracker}.
	 *
	 * @param eventName name of the event to create.
	 */
	public final EventRequest newEventRequest(String eventName) {
		if (TextUtils.isEmpty(eventName)) {
			throw new IllegalArgumentException("Invalid input: eventName=" + eventName);
		}

		// Unknown names are rejected before any request exists, so every request names an event
		// this tracker defines.
		Event event = mEventsMap.get(eventName);
		if (event == null) {
			throw new RuntimeException(eventName + " is not supported by the current tracker.");
		}
		// The request carries only the name. Its key-values are looked up again by name in track.
		return new EventRequest(event.getEventName());
	}

	public final Map<String, String> getDefaultsMap() {
		// Read-only views over the live maps, not copies.
		return Collections.unmodifiableMap(mDefaultsMap);
	}

	public final Map<String, Event> getEventsMap() {
		return Collections.unmodifiableMap(mEventsMap);
	}

	/**
	 * Call this method when you have completed all the steps necessary to collect the static and dynamic
	 * metrics. check {@link EventRequest#add(String, String)}
	 * <br/><br/>
	 *
	 * The dispatcher specified when this object has been created is called submitting to it:<br/>
	 * <ul>
	 * <li>the {@code key/value} pairs (retrieved from the "domain" file internally used)</li>
	 * <li>the metrics/events keys collected and completed by the caller</li>
	 * </ul>
	 *
	 * @param context the Context object used to retrieve the right information. See also
	 * implementation of {@link ValueProvider}.
	 * @param request contains the values requested by the event specified in the request
	 * itself.
	 *
	 * @throws IllegalArgumentException if a key/value required is missing or not supported by
	 * the domain. The details of the unsupported key/value pair is inserted in the output log if
	 * the implementation uses it.
	 */
	public final void track(Context context, EventRequest request) {
		// The cast passes a null array rather than an array holding one null.
		track(context, request, (Object[]) null);
	}

	/**
	 * Call this method when you have completed all the steps necessary to collect the static and dynamic
	 * metrics. check {@link EventRequest#add(String, String)}
	 * <br/><br/>
	 *
	 * The dispatcher specified when this object has been created is called submitting to it:<br/>
	 * <ul>
	 * <li>the {@code key/value} pairs (retrieved from the "domain" file internally used)</li>
	 * <li>the metrics/events keys collected and completed by the caller</li>
	 * </ul>
	 *
	 * @param context the Context object used to retrieve the right information. See also
	 * implementation of {@link ValueProvider}.
	 * @param request contains the values requested by the event specified in the request
	 * itself.
	 * @param values used as input of the process filling automatically the instance of
	 * {@link EventRequest}.
	 *
	 * @throws IllegalArgumentException if a key/value required is missing or not supported by
	 * the domain. The details of the unsupported key/value pair is inserted in the output log if
	 * the implementation uses it.
	 */
	public final void track(Context context, EventRequest request, Object ... values) {
		if ( request == null ) {
			throw new IllegalArgumentException(
					"Invalid input: context=" +
							context + " request=" +
							request);
		}
		// The event is looked up by name, so a request created by another tracker works if this
		// tracker defines the same name.
		Event event = mEventsMap.get(request.getEventName());
		if (event == null) {
			throw new RuntimeException(request.getEventName() + " is not supported by the current tracker.");
		}

		// A request already built, for example by an earlier track call, is dispatched again with
		// the same values and no new provider calls.
		if ( !request.isBuilt() ) {
			//retrieving all the key/value pairs required from the matched event.
			Set<KeyValue> keyValues = event.getKeyValues();
			String value;
			for (KeyValue kv : keyValues) {
				// Constants are copied before build, so build sees those keys as set and never
				// asks a provider for them. They also replace anything the caller added under the
				// same key.
				if (kv.isUseConst()) {
					if (mDefaultsMap.containsKey(kv.getKey()) == false) {
						throw new IllegalArgumentException(
								"There is no const-key-value defined in " + mFileName +
										" for the event " + request.getEventName());
					}
					value = mDefaultsMap.get(kv.getKey());
					request.add(kv.getKey(), value);
				}
			}

			//Filling the remaining values from the providers or the default values.
			request.build(mProvidersMapper, keyValues, context, values);
		}

		// Always true here, because build either sets the flag or throws.
		if ( request.isBuilt() ) {
			//Calling the dispatcher the request collect.
			mEventDispatcher.dispatch(context, request.getEventName(), request.getValues());
		}
	}

	/**
	 * Is the component that really dispatches the statistics to its proper third party.<br/>
	 *
	 */
	public static interface EventDispatcher {

		/**
		 * Rise when an event is ready to be send to the proper endpoint.
		 *
		 * @param context used by the implementation. See also {@link ValueProvider}.
		 * @param eventName name of the event. Depending on the different events the metrics raising up trough the
		 * {@link KeyValue} associated can vary.
		 * @param keyValues to be sent to its service.
		 */
		public void dispatch(Context context, String eventName, HashMap<String, String> keyValues);

	}
}
