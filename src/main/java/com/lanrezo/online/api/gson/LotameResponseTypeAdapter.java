/*
 * Reads the audience "abbr" codes from a Lotame profile JSON into a LotameResponse. Input that is
 * not an object gives a response with no audience ids set.
 */
package com.lanrezo.online.api.gson;

import com.lanrezo.online.api.pojo.lotome.LotameResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LotameResponseTypeAdapter implements JsonDeserializer<LotameResponse> {

    @Override
    public LotameResponse deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        return parseLotameResponse(json, typeOfT, context);
    }

    /**
     * A new response is always returned, never null. setAudienceIds runs only for object input.
     */
    public LotameResponse parseLotameResponse(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        LotameResponse response = new LotameResponse();
        if (json.isJsonObject()) {
            JsonElement jsonObject = json.getAsJsonObject();
            response.setAudienceIds(parseAudienceIds(jsonObject));
        }

        return response;
    }

    /**
     * The path Profile -> Audiences -> Audience[] -> abbr must exist at every level.
     * JsonObject.get returns null for a missing key, so the chained getAs calls throw rather than
     * reaching the null checks, and nothing here catches it. The codes keep their array order, and
     * an empty Audience array gives an empty list.
     */
    private List<String> parseAudienceIds(final JsonElement json) {
        List<String> audiencesAbbr = new ArrayList<>();
        if (json != null) {
            JsonObject profileJsonObject = json.getAsJsonObject();
            if (profileJsonObject != null) {
                JsonObject profileObjects = profileJsonObject.get("Profile").getAsJsonObject();
                if (profileObjects != null) {
                    JsonObject audiencesObjects = profileObjects.get("Audiences").getAsJsonObject();
                    if (audiencesObjects != null) {
                        JsonArray audiencesObjectsArray = audiencesObjects.get("Audience").getAsJsonArray();
                        if (audiencesObjectsArray != null) {
                            for (int i = 0; i < audiencesObjectsArray.size(); i++) {
                                JsonObject audience = audiencesObjectsArray.get(i).getAsJsonObject();
                                audiencesAbbr.add(audience.get("abbr").getAsString());
                            }
                        }
                    }
                }
            }
        }
        return audiencesAbbr;
    }
}
