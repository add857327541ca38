package co.uk.almelia.android.framework.tracking;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import co.uk.almelia.android.framework.tracking.service.TrackingService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event that we want track. Instances are created using the TrackEvent.Builder provided
 * as nested class.
 */
public final class TrackEvent implements Parcelable {
    private static final String TAG_LOG = TrackEvent.class.getName();// NLS-EXCLUDE

    private final JSONObject mLocalContext;
    private final String mName;
    private final Exception mException;
    private String mType;
    private String mPageName;

    /**
     * The local context is the Builder's own JSONObject, not a copy, so later local() calls on the
     * same Builder also change events already built from it.
     */
    private TrackEvent(Builder builder) {
        mName = builder.mName;
        mType = builder.mType;
        mPageName = builder.mPageName;
        mLocalContext = builder.mLocalContext;
        mException = builder.mException;
    }

    @Override
    public String toString() {
        return "TrackEvent{\n"// NLS-EXCLUDE
            + "\tmName='" + mName + '\''// NLS-EXCLUDE
            + ", mType='" + mType + '\''// NLS-EXCLUDE
            + ", mPageName='" + mPageName + '\''// NLS-EXCLUDE
            + ",\n\tmLocalContext=" + mLocalContext// NLS-EXCLUDE
            + ", mException=" + mException// NLS-EXCLUDE
            + '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: name, exception flag, optional
     * exception, local context JSON, type, page name. Changing one side without the other corrupts
     * every field after the change.
     */
    private TrackEvent(Parcel in) {
        mName = in.readString();
        // A serialized exception follows only when the flag byte equals TRUE_VALUE; otherwise the
        // next item is the context string.
        if (in.readByte() == ParItems.TRUE_VALUE) {
            mException = (Exception) in.readSerializable();
        } else {
            mException = null;
        }
        final String context = in.readString();
        JSONObject clContext;
        // An unparsable context string does not fail unparceling. The error is logged and the
        // event keeps an empty local context.
        try {
            clContext = new JSONObject(context);
        } catch (JSONException e) {
            Log.e(TAG_LOG, "Error restoring mLocalContext. We use as empty!", e);//NLS-EXCLUDE
            clContext = new JSONObject();
        }
        mLocalContext = clContext;
        mType = in.readString();
        mPageName = in.readString();
    }

    private TrackEvent(String name) {
        mName = name;
        mPageName = null;
        mException = null;
        mType = null;
        mLocalContext = new JSONObject();
    }

    /**
     * The factory method to create a {@link Builder} that allow us to easily create new instance of
     * {@link TrackEvent} to fire into the whole system.
     *
     * @param name The name of the track event We want fire
     * @return a new instance of {@link Builder} to be used to create new instance of
     * {@link TrackEvent}
     */
    public static Builder create(String name) {
        // Each call returns a fresh Builder with its own empty local context.
        return new Builder(name);
    }

    /**
     * Fire the current {@link TrackEvent} into the whole Tracking System.
     *
     * @param context The current Context. This value must be valid!
     */
    public void fire(Context context) {
        TrackingService.fireEvent(context, this);
    }

    /**
     * Get the type of the {@link TrackEvent}
     *
     * @return the type of the {@link TrackEvent}
     */
    public String getType() {
        return mType;
    }

    /**
     * Allow us to set the type of this {@link TrackEvent} after its constructions.
     *
     * @param type the Type to change.
     */
    public void setType(String type) {
        // Type and page name stay mutable after build, unlike the name and exception fields.
        mType = type;
    }

    /**
     * Gets the Page Name of this current {@link TrackEvent} in the Application.
     * <b>NB: This value is optional.</b>
     *
     * @return the Page Name of the current {@link TrackEvent} in the Application or
     * Null if is not valorized.
     */
    @SuppressWarnings("unused")
    public String getPageName() {
        return mPageName;
    }

    /**
     * Set the Page Name of this current {@link TrackEvent}.
     *
     * @param pageName The name of the current page
     */
    @SuppressWarnings("unused")
    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    /**
     * Access all local properties defined in the current {@link TrackEvent} and return the property
     * that match the passed key, or if a property with this key is not found the defaultValue.
     *
     * @param key          The current key of the property we want return.
     * @param defaultValue The default value to return
     * @return the property associated with the key, or if is not found the defaultValue
     */
    public String getStringLocal(String key, String defaultValue) {
        // Returns defaultValue when the key is absent; a present value comes back in its string
        // form.
        return mLocalContext.optString(key, defaultValue);
    }

    /**
     * Access all local properties defined in the current {@link TrackEvent} and return the property
     * that match the passed key, or if a property with this key is not found an empty string.
     *
     * @param key The current key of the property we want return.
     * @return the property associated with the key, or if is not found an empty string.
     */
    public String getStringLocal(String key) {
        // An absent key yields an empty string, so a missing value and an empty value look alike.
        return mLocalContext.optString(key);
    }

    /**
     * Get the name of the current {@link TrackEvent}
     *
     * @return the name of the current {@link TrackEvent}
     */
    public String getName() {
        return mName;
    }

    /**
     * Get the stored exception inside the {@link #mException}'s variable and return it.
     *
     * @return the value stored in the {@link #mException} variable
     */
    public Exception getException() {
        return mException;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the fixed order the Parcel constructor reads. The local context is flattened to
     * its JSON string and reparsed on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        if (mException != null) {
            dest.writeByte(ParItems.TRUE_VALUE);
            // The exception goes through Java serialization, so it and everything it references
            // must be serializable at runtime.
            dest.writeSerializable(mException);
        } else {
            dest.writeByte(ParItems.FALSE_VALUE);
        }
        dest.writeString(mLocalContext.toString());
        dest.writeString(mType);
        dest.writeString(mPageName);
    }

    /**
     * The Nested {@link Builder} class. This class allow us to easily create one or more
     * {@link TrackEvent} using instances of this class.
     */
    public static class Builder {
        /**
         * Handed to every TrackEvent this Builder builds, so all of them share one property map.
         */
        private final JSONObject mLocalContext;
        private final String mName;
        private String mType;
        private String mPageName;
        private Exception mException;

        /**
         * Default parametrized constructor.
         *
         * @param name The name of the track event we want fire
         */
        public Builder(String name) {
            mName = name;
            mLocalContext = new JSONObject();
        }

        /**
         * Store into a local place the association between the key {@code key} and the
         * string value {@code value}.
         * <b>Local</b> means that all these values will be used only for the
         * current {@link TrackEvent}'s instance.
         *
         * @param key   The name of the property
         * @param value the value of the property
         * @return the current instance of {@link Builder}
         */
        public Builder local(String key, String value) {
            // A failed put is only logged; the property is skipped and chaining continues.
            try {
                mLocalContext.put(key, value);
            } catch (JSONException e) {
                Log.e(TAG_LOG, "Error writing property " + key + " with value " + value);
            }
            return this;
        }


        /**
         * Set the type of the current {@link #mName}.
         *
         * @param type The type of the event we want track
         * @return The current instance of {@link Builder}
         */
        public Builder setType(String type) {
            mType = type;
            return this;
        }

        /**
         * Set the page name for the current {@link #mName}. It means we can specify where the event
         * is happening.
         *
         * @param pageName the name of the current page where the event is happening
         * @return The current instance of {@link Builder}
         */
        public Builder setPageName(String pageName) {
            mPageName = pageName;
            return this;
        }

        /**
         * Add the caused exception to the current instance of {@link TrackEvent}
         *
         * @param cause The caused exception if any
         * @return The current instance of {@link Builder}
         */
        public Builder ex(Exception cause) {
            mException = cause;
            return this;
        }

        /**
         * Puts a property into the shared {@link TrackingContext}, initializing it with the
         * passed context if needed.
         *
         * @param context The current context. this value must be valid.
         * @param key     The key of the properties
         * @param value   The value of the properties
         * @return the Current instance of {@link Builder} in case of sequential calls.
         */
        @SuppressWarnings("unused")
        public Builder context(Context context, String key, String value) {
            // Writes to the process-wide TrackingContext, not to this event. The value is seen by
            // every later event and outlives this build. The shared context is created here on
            // first use.
            TrackingContext.get(context).put(key, value);
            return this;
        }

        /**
         * Puts a property into the shared {@link TrackingContext}, which must already be
         * initialized.
         *
         * @param key   The key of the properties
         * @param value The value of the properties
         * @return the Current instance of {@link Builder} in case of sequential calls.
         */
        public Builder context(String key, boolean value) {
            // Throws IllegalStateException unless TrackingContext.get(Context) has already run.
            TrackingContext.get().put(key, value);
            return this;
        }


        /**
         * Build a new instance of {@link TrackEvent}.
         *
         * @return A new built instance of {@link TrackEvent}
         */
        public TrackEvent build() {
            // May be called repeatedly; every resulting event shares this Builder's local context
            // object.
            return new TrackEvent(this);
        }
    }

        /**
         * Required by Parcelable; the Parcel constructor it calls must match writeToParcel.
         */
        public static final Creator<TrackEvent> CREATOR = new Creator<TrackEvent>() {
            @Override
            public TrackEvent createFromParcel(Parcel in) {
                return new TrackEvent(in);
            }

            @Override
            public TrackEvent[] newArray(int size) {
                return new TrackEvent[size];
            }
        };

    /**
     * Byte markers used when writing and reading the optional exception in the parcel.
     */
    private static final class ParItems {
        /**
         * Must stay distinct from FALSE_VALUE, because both sides of the parcel compare against
         * these exact bytes.
         */
        private static final byte TRUE_VALUE = 0x1;

        private static final byte FALSE_VALUE = 0x0;

        private ParItems() {
            throw new AssertionError("Never instantiate me!!!");//NLS-EXCLUDE
        }
    }
}
