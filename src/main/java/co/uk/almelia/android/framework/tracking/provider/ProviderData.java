/*
 * Wraps a JSONObject as a chainable name/value bag that providers fill and consumers read back.
 * Each with overload stores one typed value and returns this, so calls can chain. A JSONException
 * is logged and swallowed, leaving the data unchanged. Readers fall back to defaults through the
 * JSONObject opt methods. The whole content can be exported as a string map, a typed map, JSON
 * text or the live JSONObject.
 */
package co.uk.almelia.android.framework.tracking.provider;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProviderData {


    private static final String TAG_LOG = "ProviderData";

    private JSONObject mData;

    /**
     * Private, so instances come only from get(), each with its own empty JSONObject.
     */
    private ProviderData() {
        mData = new JSONObject();
    }

    public static ProviderData get() {
        return new ProviderData();
    }

    public ProviderData with(String name, String value) {
        try {
            // put replaces any earlier value under the same name, so the last with call wins; a
            // null value removes the name instead of storing it.
            mData.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG_LOG, "Error writing value " + value + " for name " + name, e);
        }
        return this;
    }

    public ProviderData with(String name, int value) {
        try {
            mData.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG_LOG, "Error writing value " + value + " for name " + name, e);
        }
        return this;
    }

    public ProviderData with(String name, boolean value) {
        try {
            mData.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG_LOG, "Error writing value " + value + " for name " + name, e);
        }
        return this;
    }

    public ProviderData with(String name, long value) {
        try {
            mData.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG_LOG, "Error writing value " + value + " for name " + name, e);
        }
        return this;
    }

    public String get(String name) {
        // optString returns an empty string, not null, when the name is absent.
        return mData.optString(name);
    }

    public String get(String name, String fallback) {
        return mData.optString(name, fallback);
    }

    public Object getObject(String name, Object fallback) {
        // opt yields null for an absent name, which is then swapped for the fallback.
        Object value = mData.opt(name);
        if (value == null) {
            return fallback;
        } else {
            return value;
        }
    }

    public Object getObject(String name) {
        return mData.opt(name);
    }

    public int get(String name, int fallback) {
        // optInt also coerces other numbers and numeric strings, for example a stored "42" gives
        // 42; anything else gives the fallback.
        return mData.optInt(name, fallback);
    }

    public boolean get(String name, boolean fallback) {
        return mData.optBoolean(name, fallback);
    }

    public long get(String name, long fallback) {
        return mData.optLong(name, fallback);
    }

    public HashMap<String, String> getDataAsMap() {
        return jsonToMap(mData);
    }

    public HashMap<String, Object> getDataAsTypedMap() {
        return jsonToTypedMap(mData);
    }

    private static HashMap<String, Object> jsonToTypedMap(JSONObject json) {
        // Sized to the key count. Values keep their stored types, for example an Integer for a
        // value written with the int overload.
        final HashMap<String, Object> map = new HashMap<>(json.length());

        for (Iterator<String> iterator = json.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            Object value = json.opt(key);
            map.put(key, value);
        }

        return map;
    }

    private static HashMap<String, String> jsonToMap(JSONObject json) {
        final HashMap<String, String> map = new HashMap<>(json.length());

        for (Iterator<String> iterator = json.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            // Every value becomes its string form, so with("w", 720) is read back as "720".
            String value = json.optString(key, "");
            map.put(key, value);
        }

        return map;

    }

    @Override
    public String toString() {
        return mData.toString();
    }

    /**
     * Returns the live object, so changes made through it show in this ProviderData.
     */
    public JSONObject getData() {
        return mData;
    }
}
