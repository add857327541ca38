/*
 * Gson deserializer that ignores the target type and returns the element's JSON text, with
 * parseString doing the work.
 */
package com.lanrezo.online.api.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class StringDeserializer implements JsonDeserializer {
	
	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		
		return parseString(json, typeOfT, context);
		
	}

	public String parseString(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		
		// toString serializes the element, so a string value keeps its quotes and an object comes
		// back as its full JSON.
		return json.toString();
		
	}
}
