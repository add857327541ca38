/*
 * Decodes JSON date strings with DateFormatter. Any failure is logged, and the epoch Date(0) is
 * returned instead of an exception.
 */
package com.lanrezo.online.api.gson;

import com.lanrezo.online.util.DateFormatter;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

import timber.log.Timber;

public class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {

        return parseDate(json, typeOfT, context);
    }

    /**
     * A string DateFormatter cannot parse, or a non-primitive element, gives new Date(0), which is
     * midnight on 1 January 1970 UTC.
     */
    public Date parseDate(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {

        try {
            return DateFormatter.parse(json.getAsString());
        } catch (Exception e) {
            Timber.e(e, "DateParse");
        }
        return new Date(0);
    }
}
