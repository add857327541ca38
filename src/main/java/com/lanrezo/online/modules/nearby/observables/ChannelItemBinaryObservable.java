/*
 * Turns ChannelItemWrapper objects into gzip-compressed JSON bytes and back, using one shared Gson
 * instance with a custom adapter for ChannelItemData. toBytes serializes and then compresses,
 * fromBytes decompresses and then parses, and mapToBytes applies toBytes to each item of an Rx
 * stream. compress, decompress and fromBytes catch their exceptions, log them and return null
 * instead of throwing.
 */
package com.lanrezo.online.modules.nearby.observables;

import com.lanrezo.online.common.io.IoUtils;
import com.lanrezo.online.modules.home.pojo.ChannelItemData;
import com.lanrezo.online.modules.justpics.data.ImageVO;
import com.lanrezo.online.modules.nearby.ChannelItemWrapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import rx.Observable;

import timber.log.Timber;

public class ChannelItemBinaryObservable {
    private static final Type itemType = ChannelItemWrapper.class;

    /**
     * The adapter implements both JsonSerializer and JsonDeserializer, so this one registration
     * handles both directions for every ChannelItemData found inside a wrapper.
     */
    private static final Gson gson = new GsonBuilder().registerTypeAdapter(ChannelItemData.class, new ChannelItemDataDeserializer()).create();

    public static Observable<byte[]> mapToBytes(Observable<ChannelItemWrapper> input) {
        // Each emitted wrapper is converted synchronously on the thread that emits it.
        return input.map(ChannelItemBinaryObservable::toBytes);
    }

    public static byte[] toBytes(ChannelItemWrapper channelContent) {
        // Passing itemType makes Gson use the declared ChannelItemWrapper type instead of the
        // runtime class of the argument.
        String objStr = gson.toJson(channelContent, itemType);
        return compress(objStr);
    }

    public static ChannelItemWrapper fromBytes(byte[] stream) {
        try {
            // On a corrupt stream, decompress returns null and Gson.fromJson gives null for a null
            // string, so every failure here ends as a null result.
            return gson.fromJson(decompress(stream), itemType);
        } catch (Exception ex) {
            Timber.e(ex, "Failed to read stream");
            return null;
        }
    }

    public static byte[] compress(String str) {
        ByteArrayOutputStream outputStream = null;
        try {
            // The character count is only an initial capacity; the buffer grows if the compressed
            // bytes need more room.
            outputStream = new ByteArrayOutputStream(str.length());
            GZIPOutputStream zoutstream = new GZIPOutputStream(outputStream);
            // getBytes uses the platform default charset, and decompress decodes with the default
            // as well, so a round trip depends on both sides sharing that default.
            zoutstream.write(str.getBytes());
            // The gzip stream must be closed before toByteArray, because closing finishes the
            // deflater and writes the gzip trailer; reading the bytes earlier would give a
            // truncated stream.
            IoUtils.closeQuietly(zoutstream);

            return outputStream.toByteArray();
        } catch (Exception ex) {
            Timber.e(ex, "Failed to read stream");
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
        return null;
    }

    public static String decompress(byte[] stream) {
        GZIPInputStream zinstream = null;
        ByteArrayInputStream bytesintstream = null;
        try {
            bytesintstream = new ByteArrayInputStream(stream);
            // The 32 here sets the size of GZIPInputStream's internal input buffer; together with
            // the 32-byte read buffer it changes only how many reads are made, not the result.
            zinstream = new GZIPInputStream(bytesintstream, 32);

            // Collect all bytes first so multi-byte characters are not split between reads
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[32];
            int read = -1;
            // read returns -1 at the end of the data, and each chunk is written with its real
            // length, so a short last chunk is not padded. For example, 70 decompressed bytes
            // could arrive as 32, 32 and 6.
            while ((read = zinstream.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }

            return new String(output.toByteArray());
        } catch (Exception ex) {
            Timber.e(ex, "Failed to read stream");
        } finally {
            IoUtils.closeQuietly(zinstream);
            IoUtils.closeQuietly(bytesintstream);
        }
        return null;
    }

    /**
     * Writes ChannelItemData under the JSON names channelHeadline, channelCode, articleId, images,
     * previewText and channelItemType. These names differ from the builder and getter names, so
     * serializeChannelItem and deserializeChannelItem must be changed together.
     */
    private static class ChannelItemDataDeserializer implements JsonSerializer, JsonDeserializer {

        /**
         * A TypeToken keeps the generic String-to-ImageVO map type, so the context can serialize
         * and deserialize the map's values as ImageVO.
         */
        Type imagesType = new TypeToken<HashMap<String, ImageVO>>() {
        }.getType();

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            ChannelItemData item = (ChannelItemData) src;
            return serializeChannelItem(item, typeOfSrc, context);
        }

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            ChannelItemData item = deserializeChannelItem(json, typeOfT, context);
            return item;
        }

        public ChannelItemData deserializeChannelItem(
                JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // getAsJsonObject throws when the element is not an object, and a missing
            // channelHeadline, channelCode or articleId makes the following getAs call fail on
            // null. fromBytes catches both cases and returns null.
            JsonObject obj = json.getAsJsonObject();
            // previewText is the only optional field and defaults to an empty section name. The
            // layout is not stored, so every item read back gets STANDARD_OTHER_SHOWBIZ.
            return new ChannelItemData.Builder()
                    .setTitle(obj.get("channelHeadline").getAsString())
                    .setUrl(obj.get("channelCode").getAsString())
                    .setLayout(ChannelItemData.ChannelItemLayout.STANDARD_OTHER_SHOWBIZ)
                    .setId(obj.get("articleId").getAsLong())
                    .setImages(context.deserialize(obj.get("images"), imagesType))
                    .setSectionName(obj.has("previewText") ? obj.get("previewText").getAsString() : "")
                    .build();
        }

        public JsonElement serializeChannelItem(
                ChannelItemData item, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject obj = new JsonObject();
            // The URL goes under channelCode and the section name under previewText;
            // deserializeChannelItem reads both back into the same builder fields, so title, url,
            // id, images and section name survive a round trip.
            obj.addProperty("channelHeadline", item.getTitle());
            obj.addProperty("channelCode", item.getUrl());
            obj.addProperty("articleId", item.getId());
            obj.add("images", context.serialize(item.getImages(), imagesType));
            obj.addProperty("previewText", item.getSectionName());
            // channelItemType is always written as 0 and is never read by deserializeChannelItem.
            obj.addProperty("channelItemType", 0);
            return obj;
        }
    }
}
