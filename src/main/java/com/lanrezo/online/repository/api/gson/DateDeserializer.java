/*
 * Turns a JSON value into a Date through DateManager.parse. Any exception, such as a non-string
 * element or an unparseable value, is logged and the epoch, new Date(0), is returned, so a bad
 * date does not abort the enclosing parse.
 */
package com.lanrezo.online.repository.api.gson;

import com.lanrezo.online.domain.rules.DateManager;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

import timber.log.Timber;

public class DateDeserializer implements JsonDeserializer<Date> {

    public Date deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        try {
            return DateManager.parse(element.getAsString());
        } catch (Exception e) {
            Timber.e(e, "DateParse");
        }
        return new Date(0);
    }
}
