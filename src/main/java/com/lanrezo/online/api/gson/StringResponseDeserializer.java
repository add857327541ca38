/*
 * Wraps any JSON element in a StringResponse without parsing it, and deserialize only forwards to
 * parseStringResponse.
 */
package com.lanrezo.online.api.gson;

import com.lanrezo.online.api.pojo.StringResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class StringResponseDeserializer implements JsonDeserializer {

	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		return parseStringResponse(json, typeOfT, context);
	}

	public StringResponse parseStringResponse(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		// The content is the element's serialized JSON text, so a string value keeps its quotes
		// and an object keeps its full text.
		return new StringResponse(json.toString());
	}
}
