/*
 * Gives the raw JSON text to callers that want to parse it themselves.
 */
package com.lanrezo.online.repository.api.gson;

import com.lanrezo.online.repository.api.pojo.StringResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Keeps the whole JSON element as its string form.
 */
public class StringResponseDeserializer implements JsonDeserializer<StringResponse> {

    @Override
    public StringResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // toString() writes compact JSON, so the string drops the payload's original spacing.
        return new StringResponse(json.toString());
    }
}
