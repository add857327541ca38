/*
 * Reads and writes the last known geo-block location, region and in-EU flag in a private
 * SharedPreferences file, named "cmp_privacy" unless the caller passes another name. Each setter
 * writes through one editor shared by the whole instance and commits at once, while each getter
 * falls back to a default when its key was never stored. The permission-state constants are
 * declared for callers of this class.
 */
package com.lanrezo.cmplib.domain;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * This class is used to handle access to the shared preferences. Provides the methods to Get
 * and Set each of the shared preferences.
 */
public class CMPSharedPrefsManager {
    /**
     * Keys inside the preferences file. Renaming one makes values stored under the old key
     * unreadable.
     */
    private static final String PROPERTY_LAST_GEO_BLOCK_LOCATION = "last_geo_block_location";
    private static final String PROPERTY_LAST_GEO_BLOCK_REGION = "last_geo_block_region";
    private static final String PROPERTY_LAST_GEO_BLOCK_INEU = "last_geo_block_ineu";

    public static final int NEVER_ASK_AGAIN = -1;
    public static final int UNSET = 0;
    public static final int DENIED = 1;

    /**
     * Source retention means only lint checks this, so an int annotated with it must be one of the
     * three constants above.
     */
    @IntDef(value = {NEVER_ASK_AGAIN, UNSET, DENIED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PERMISSION_STATE {
    }

    public static CMPSharedPrefsManager newInstance(@NonNull final Context context) {
        return new CMPSharedPrefsManager(context, "cmp_privacy");
    }

    public static CMPSharedPrefsManager newInstance(@NonNull final Context context,
                                                    @NonNull final String sharedPrefName) {
        return new CMPSharedPrefsManager(context, sharedPrefName);
    }

    private final SharedPreferences mSharedPreferences;
    /**
     * Created once and reused by every setter. Each setter calls commit, which writes to disk
     * synchronously on the calling thread. The boolean that commit returns is not read.
     */
    private final SharedPreferences.Editor mEditor;

    private CMPSharedPrefsManager(@NonNull final Context context,
                                  @NonNull final String sharedPrefName) {
        mSharedPreferences = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * Returns the device locale's country code until a location has been stored.
     */
    public String getLastGeoBlockLocation() {
        return mSharedPreferences.getString(PROPERTY_LAST_GEO_BLOCK_LOCATION,
                Locale.getDefault().getCountry());
    }

    public void setLastGeoBlockLocation(final String location) {
         mEditor.putString(PROPERTY_LAST_GEO_BLOCK_LOCATION, location);
         mEditor.commit();
    }


    public String getLastGeoBlockRegion() {
        return mSharedPreferences.getString(PROPERTY_LAST_GEO_BLOCK_REGION,
                "");
    }

    public void setLastGeoBlockRegion(final String region) {
        mEditor.putString(PROPERTY_LAST_GEO_BLOCK_REGION, region);
        mEditor.commit();
    }

    /**
     * The value is boxed from the primitive boolean, so it is never null and is false when nothing
     * has been stored.
     */
    public Boolean getLastGeoBlockInEU() {
        return mSharedPreferences.getBoolean(PROPERTY_LAST_GEO_BLOCK_INEU,
                false);
    }

    /**
     * putBoolean takes a primitive, so a null argument throws NullPointerException on unboxing.
     */
    public void setLastGeoBlockInEU(final Boolean ineu) {
        mEditor.putBoolean(PROPERTY_LAST_GEO_BLOCK_INEU, ineu);
        mEditor.commit();
    }
}
