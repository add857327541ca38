/*
 * Builds an ArticlesResponse, or its diff variant, from the top-level feed JSON. The optional
 * config is read first, then the items, which are decoded with the matching plain or diff
 * container type. In diff mode an id-to-position map is also read, and last come the optional puff
 * groups.
 */
package com.lanrezo.online.api.gson;

import com.lanrezo.online.api.pojo.ArticlesResponse;
import com.lanrezo.online.api.pojo.DiffArticlesResponse;
import com.lanrezo.online.api.pojo.DiffItemsContentValues;
import com.lanrezo.online.api.pojo.FeedConfig;
import com.lanrezo.online.api.pojo.ItemsContentValues;
import com.lanrezo.online.api.pojo.channel.PuffGroup;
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
     * The TypeToken keeps the generic List<PuffGroup> type, which a plain class literal would
     * lose.
     */
    private static final Type PUFF_GROUP_LIST_TYPE = new TypeToken<List<PuffGroup>>() {
    }.getType();

    @Override
    public ArticlesResponse deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        return parseResponse(json, typeOfT, context);
    }

    public ArticlesResponse parseResponse(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        // Only an exact DiffArticlesResponse type selects diff mode, and that choice also picks
        // DiffItemsContentValues for the items. The top level must be a JSON object, or the next
        // line throws.
        ArticlesResponse response = typeOfT.equals(DiffArticlesResponse.class) ? new DiffArticlesResponse() : new ArticlesResponse();
        final JsonObject object = json.getAsJsonObject();
        if (object.has("config") && !object.get("config").isJsonNull()) {
            final FeedConfig config = context.deserialize(object.get("config"), FeedConfig.class);
            response.setConfig(config);
        }
        final ItemsContentValues itemsContentValues = context.deserialize(object.get("items"), typeOfT.equals(DiffArticlesResponse.class) ? DiffItemsContentValues.class : ItemsContentValues.class);
        response.setItems(itemsContentValues);
        // Maps each id to the index of its first occurrence, in array order, and stops at the
        // first non-primitive entry. For example, [5,7,5,{},9] gives {5:0, 7:1}.
        if (response instanceof DiffArticlesResponse && object.has("idSequence") && object.get("idSequence").isJsonArray()) {
            final JsonArray idSequence = object.get("idSequence").getAsJsonArray();
            LinkedHashMap<Long, Integer> map = new LinkedHashMap<>();
            final int size = idSequence.size();
            for (int i = 0; i < size; i++) {
                if (idSequence.get(i).isJsonPrimitive()) {
                    long id = idSequence.get(i).getAsLong();
                    if (!map.containsKey(id)) {
                        map.put(id, i);
                    }
                } else {
                    break;
                }
            }
            ((DiffArticlesResponse) response).setIdSequence(map);
        }
        if (object.has("puffs") && object.get("puffs").isJsonArray()) {
            final List<PuffGroup> puffs = context.deserialize(object.get("puffs"), PUFF_GROUP_LIST_TYPE);
            response.setPuffs(puffs);
        }
        return response;
    }

}
