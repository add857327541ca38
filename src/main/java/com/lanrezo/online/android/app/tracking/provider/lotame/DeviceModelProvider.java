/*
 * Builds a readable device name from the platform's manufacturer and model strings and capitalises
 * its first letter.
 */
package com.lanrezo.online.android.app.tracking.provider.lotame;

import android.content.Context;
import android.os.Build;

import com.lanrezo.online.tracking.ValueProvider;

public class DeviceModelProvider implements ValueProvider {
    @Override
    public String getName() {
        return "deviceModelProvider";
    }

    @Override
    public String getValue(Context context, Object... params) {
        // A null parameter array yields null, but an empty varargs call still produces a name.
        String returnVal = null;
        if (params != null) {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // startsWith is case-sensitive. With manufacturer "maker", model "maker X1" gives
            // "Maker X1", and model "X1" also gives "Maker X1" by putting the capitalised
            // manufacturer in front.
            return model.startsWith(manufacturer) ? capitalize(model) : capitalize(manufacturer) + " " + model;
        }
        return returnVal;
    }

    /**
     * Returns "" for null or empty input and upper-cases only the first character, leaving the
     * rest unchanged.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
