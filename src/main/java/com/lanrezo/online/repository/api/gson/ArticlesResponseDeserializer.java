/*
 * Deserializes a feed response. It reads the optional config, delegates "items" to the context as
 * DiffItemsContentValues or ItemsContentValues to match the response kind, and reads optional
 * "puffs". Diff responses also get an idSequence map from each item id to the position where it
 * first appears.
 */
package com.lanrezo.online.repository.api.gson;

import com.lanrezo.online.repository.api.pojo.ArticlesResponse;
import com.lanrezo.online.repository.api.pojo.DiffArticlesResponse;
import com.lanrezo.online.repository.api.pojo.DiffItemsContentValues;
import com.lanrezo.online.repository.api.pojo.FeedConfig;
import com.lanrezo.online.repository.api.pojo.ItemsContentValues;
import com.lanrezo.online.repository.api.pojo.channel.PuffGroup;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;

public class ArticlesResponseDeserializer implements JsonDeserializer<ArticlesResponse> {

    /**
     * The TypeToken keeps the List<PuffGroup> element type, which a plain List.class would lose to
     * erasure.
     */
    private static final Type puffGroupListType = new TypeToken<List<PuffGroup>>() {
    }.getType();

    @Override
    public ArticlesResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ArticlesResponse data = null;
        // Only an exact match on DiffArticlesResponse selects the diff path, which also fixes the
        // items container type.
        boolean isCacheResponse = typeOfT.equals(DiffArticlesResponse.class);
        if (isCacheResponse) {
            data = new DiffArticlesResponse();
        } else {
            data = new ArticlesResponse();
        }
        JsonObject rootObject = json.getAsJsonObject();

        if (rootObject.has("config") && !rootObject.get("config").isJsonNull()) {
            data.setConfig((FeedConfig) context.deserialize(rootObject.get("config"), FeedConfig.class));
        }
        data.setItems((ItemsContentValues)
                context.deserialize(rootObject.get("items"), isCacheResponse ? DiffItemsContentValues.class : ItemsContentValues.class));
        if (data instanceof DiffArticlesResponse
                && rootObject.has("idSequence")
                && rootObject.get("idSequence").isJsonArray()) {
            JsonArray array = rootObject.get("idSequence").getAsJsonArray();
            LinkedHashMap<Long, Integer> idSequence = new LinkedHashMap<>();
            JsonElement item;
            long id;
            int length = array.size();
            // Reading stops at the first non-primitive entry, keeping the ids read so far. A
            // repeated id keeps its first index, so [5, 7, 5] maps to {5=0, 7=1}. A non-numeric
            // primitive throws out of deserialize.
            for (int i = 0; i < length; i++) {
                item = array.get(i);
                if (!item.isJsonPrimitive()) {
                    break;
                }
                id = item.getAsLong();
                if (!idSequence.containsKey(id)) {
                    idSequence.put(id, i);
                }
            }
            ((DiffArticlesResponse) data).setIdSequence(idSequence);
        }
        if (rootObject.has("puffs") && rootObject.get("puffs").isJsonArray()) {
            data.setPuffs((List<PuffGroup>) context.deserialize(rootObject.get("puffs"), puffGroupListType));
        }
        return data;
    }

}
