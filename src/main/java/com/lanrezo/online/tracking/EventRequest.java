/*
 * Collects the string values sent for one tracked event, in two phases. Before build, callers put
 * values with add. build then fills each key of the event's KeyValue set that is not yet present,
 * from a ValueProvider or a default, and locks the request. After that, add and build throw, and
 * getValues works only once the request is built.
 */
package com.lanrezo.online.tracking;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Set;

/**
 * Represents the request to dispatch metrics. Before sending the metrics
 * using the {@link EventTracker}, we must provide to it all the {@link KeyValue}
 * that the chosen {@link Event} references.
 *
 */
public final class EventRequest {

	private String mEventName;
	private HashMap<String, String> mValues = new HashMap<String, String>();
	private boolean mBuild;

	EventRequest(final String eventName) {
		if (TextUtils.isEmpty(eventName)) {
			throw new IllegalArgumentException("You event must provide an eventName!");
		}
		mBuild = false;
		mEventName = eventName;
	}

	String getEventName() {
		return mEventName;
	}

	HashMap<String, String> getValues() {
		if (!isBuilt()) {
			throw new AssertionError("Values are inconsistent because the request has not been yet built.");
		}
		return mValues;
	}

	boolean isBuilt() {
		return mBuild;
	}

	public final EventRequest add(final String keyName, final String value) {
		if ( isBuilt() ) {
			throw new AssertionError("EventRequest has already been built.");
		}
		mValues.put(keyName, value);
		return this;
	}

	final EventRequest build(final ProvidersMapper providersMapper, final Set<KeyValue> keyValues, final Context context, final Object ... values) {
		if (isBuilt()) {
			throw new AssertionError("EventRequest has already been built.");
		} else if (providersMapper == null && !keyValues.isEmpty()) {
			throw new RuntimeException(keyValues.size() + " key-values to fill and ProvidersMapper is null.");
		}
		// New values go into a separate map that is merged only after the loop, so a throw midway
		// leaves the request unbuilt and its added values unchanged.
		HashMap<String, String> buildMap = new HashMap<String, String>();
		for (KeyValue kv : keyValues) {
			// A key added with a null value counts as missing and is filled like one that was
			// never added.
			if (mValues.get(kv.getKey()) == null) {
				ValueProvider vp = kv.hasProviderName() ? providersMapper.getProvider(kv.getProviderName()) : null;
				boolean hasDefValue = kv.hasDefaultValue();
				boolean mandatory = kv.isMandatory();
				if (vp == null && !hasDefValue && mandatory) {
					throw new RuntimeException("There's not ValueProvider for mandatory key=" + kv.getKey() + " and no default value.");
				}
				String value;
				if (vp != null) {
					value = vp.getValue(context, values);
				} else {
					value = null;
				}

				if (value != null) {
					buildMap.put(kv.getKey(), value);
					continue;
				}

				// Example: a mandatory key whose provider returns null gets its default value,
				// while an optional key with no value is left out of the map entirely.
				if (kv.isMandatory()) {
					if (kv.hasDefaultValue()) {
						buildMap.put(kv.getKey(), kv.getDefaultValue());
					} else {
						throw new RuntimeException("You must provide a value for the key: " + kv.getKey());
					}
				}
			}
		}
		mValues.putAll(buildMap);
		mBuild = true;
		return this;
	}
}
