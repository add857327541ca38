package co.uk.almelia.android.framework.tracking;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Tracking Context is the single shared object responsible to collect and store the
 * properties shared by the tracking system.
 */
@SuppressWarnings("UnusedReturnValue")
public final class TrackingContext {

    private final JSONObject mContextData;

    private final Context mContext;

    /**
     * Created once by get(Context) and never reset, so it lives for the whole process.
     */
    private static TrackingContext sInstance;

    /**
     * Private constructor. it is not instantiated directly
     *
     * @param context our context.
     */
    private TrackingContext(Context context) {
        // Keeps only the application context, so the static instance does not hold an Activity.
        mContext = context.getApplicationContext();
        mContextData = new JSONObject();
    }

    /**
     * The main factory static method to use to get the instance of {@link TrackingContext}.
     * If the instance doesn't exist yet, create a new instance of {@link TrackingContext}
     * using the passed {@code context}.
     *
     * @param context The current application context. This value MUST BE NON NULL.
     * @return the instance of {@link TrackingContext}
     */
    public static synchronized TrackingContext get(Context context) {
        // The context is used only on the first call; later calls ignore it and return the
        // existing instance.
        if (sInstance == null) {
            sInstance = new TrackingContext(context);
        }
        return sInstance;
    }

    /**
     * The factory static method to use to get the instance of {@link TrackingContext}
     * without passing a {@link Context}.
     * <p>
     * <b> This factory method HAS A PRECONDITION: If not already invoked and store the TrackingContext
     * instance using the "get(Context)" factory method, this API doesn't work</b>
     * </p>
     *
     * @return the instance of {@link TrackingContext}
     * @throws IllegalStateException if not already invoked the "get({@link Context})" factory
     *                               method
     *                               of
     *                               TrackingContext class.
     */
    public static synchronized TrackingContext get() throws IllegalStateException {
        // Covers callers that never supply a Context, such as Builder.context(String, boolean).
        if (sInstance == null) {
            throw new IllegalStateException("To use this method the TrackingContext " +
                "must be already"
                + "initialized using the get(Context) version of this static factory method");
        }
        return sInstance;
    }

    /**
     * Put a new key to this context that overrides any existing parameter.
     *
     * @param key   The key of the property
     * @param value the property's value
     * @return this context, to be used inside concatenation of method to put properties.
     */
    public TrackingContext put(String key, String value) {
        // Replaces any existing value for key. A JSONException is printed and swallowed, leaving
        // the data unchanged.
        try {
            mContextData.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Put a new key to this context that overrides any existing parameter.
     *
     * @param key   The key of the property
     * @param value the property's value
     * @return this context, to be used inside concatenation of method to put properties.
     */
    public TrackingContext put(String key, boolean value) {
        try {
            mContextData.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Get the property associated to this current key, and return {@code defaultValue} if it is not
     * found.
     *
     * @param key          The key of the property
     * @param defaultValue The default value to return in case of error or if a value associated
     *                     with
     *                     the key is not found
     * @return the property's value, or {@code defaultValue}.
     */
    public String get(String key, String defaultValue) {
        // Booleans come back as text: after put("x", true), get("x", "d") returns "true".
        return mContextData.optString(key, defaultValue);
    }

    /**
     * Get the property associated to this current key, and return {@code defaultValue} if it is not
     * found.
     *
     * @param key          The key of the property
     * @param defaultValue The default value to return in case of error or if a value associated
     *                     with
     *                     the key is not found
     * @return the property's value, or {@code defaultValue}.
     */
    @SuppressWarnings("WeakerAccess")
    public boolean getBool(String key, boolean defaultValue) {
        // Also reads the strings "true" and "false": after put("x", "true"), getBool("x", false)
        // returns true.
        return mContextData.optBoolean(key, defaultValue);
    }

    /**
     * Get the property associated to the current key, and return {@code null} if it is not
     * found.
     *
     * @param key The key of the property
     * @return the associated object, or {@code null} if the associated key is not found.
     */
    public Object getObject(String key) {
        // Returns the stored String or Boolean as is, or null when the key is absent.
        return mContextData.opt(key);
    }

    /**
     * Remove the property associated to {@code key} from this context.
     *
     * @param key The key of the property we want remove.
     */
    public void remove(String key) {
        // Removing a key that is absent does nothing.
        mContextData.remove(key);
    }
}
