/*
 * Returns the element's JSON text, not its string value: a JSON string abc comes back with its
 * quotes as "abc", and objects or arrays come back as raw JSON.
 */
package com.lanrezo.online.repository.api.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class StringDeserializer implements JsonDeserializer<String> {

    public String deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        return element.toString();
    }
}
