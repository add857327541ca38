/*
 * Turns one JSON article component into a typed BaseComponent subclass by reading its "type"
 * string. The matching concrete class is decoded through the Gson context. Any input it cannot
 * route becomes a bare BaseComponent that keeps only the type string. Because of that fallback, a
 * component list can be read in full even when it holds types this code does not know.
 */
package com.lanrezo.online.api.gson;

import com.lanrezo.online.api.pojo.article.AddCommentComponent;
import com.lanrezo.online.api.pojo.article.AuthorComponent;
import com.lanrezo.online.api.pojo.article.BaseComponent;
import com.lanrezo.online.api.pojo.article.BulletComponent;
import com.lanrezo.online.api.pojo.article.CalloutComponent;
import com.lanrezo.online.api.pojo.article.ColumnsComponent;
import com.lanrezo.online.api.pojo.article.CreatedComponent;
import com.lanrezo.online.api.pojo.article.FashionComponent;
import com.lanrezo.online.api.pojo.article.HTMLComponent;
import com.lanrezo.online.api.pojo.article.HeadlineComponent;
import com.lanrezo.online.api.pojo.article.ImageComponent;
import com.lanrezo.online.api.pojo.article.ImageGroupComponent;
import com.lanrezo.online.api.pojo.article.ParagraphComponent;
import com.lanrezo.online.api.pojo.article.ProductComponent;
import com.lanrezo.online.api.pojo.article.QuoteComponent;
import com.lanrezo.online.api.pojo.article.RelatedComponent;
import com.lanrezo.online.api.pojo.article.ShareComponent;
import com.lanrezo.online.api.pojo.article.SlideyImageComponent;
import com.lanrezo.online.api.pojo.article.SponsorComponent;
import com.lanrezo.online.api.pojo.article.TaboolaComponent;
import com.lanrezo.online.api.pojo.article.VideoComponent;
import com.lanrezo.online.api.pojo.article.WebModuleComponent;
import com.lanrezo.online.api.pojo.article.XPModuleComponent;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ArticleComponentTypeAdapter implements JsonDeserializer<BaseComponent> {

    public ArticleComponentTypeAdapter() {
    }

    /**
     * Delegates to parseComponent, which is public so the same routing can be called outside
     * Gson's callback.
     */
    @Override
    public BaseComponent deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        return parseComponent(json, typeOfT, context);
    }

    /**
     * The result is never null: each path either returns a decoded subclass or the fallback
     * BaseComponent at the end. Matching uses String.equals, so it is case-sensitive; "Paragraph"
     * falls through to the fallback.
     */
    public BaseComponent parseComponent(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        // This value survives only when the element is not an object or has no "type" key, for
        // example a JSON array or {"text":"x"}.
        String type = "UNKNOWN";
        if (json.isJsonObject() && json.getAsJsonObject().has("type")) {
            // getAsString only works on a primitive; a "type" value that is an object or array
            // makes this call throw instead of reaching the fallback.
            type = json.getAsJsonObject().get("type").getAsString();
            if ("bullets".equals(type)) {
                // The concrete subclass is passed rather than typeOfT, so Gson resolves the
                // adapter for that class instead of asking for BaseComponent again.
                return context.deserialize(json, BulletComponent.class);
            } else if ("paragraph".equals(type)) {
                return context.deserialize(json, ParagraphComponent.class);
            } else if ("html".equals(type)) {
                return context.deserialize(json, HTMLComponent.class);
            } else if ("quote".equals(type)) {
                return context.deserialize(json, QuoteComponent.class);
            } else if ("callout".equals(type)) {
                return context.deserialize(json, CalloutComponent.class);
            } else if ("image".equals(type)) {
                return context.deserialize(json, ImageComponent.class);
            } else if ("imagePreview".equals(type)) {
                // "imagePreview" is decoded into the same class as "image", so the two differ only
                // in the type field the JSON carries.
                return context.deserialize(json, ImageComponent.class);
            } else if ("imageGroup".equals(type)) {
                return context.deserialize(json, ImageGroupComponent.class);
            } else if ("slidingImage".equals(type)) {
                return context.deserialize(json, SlideyImageComponent.class);
            } else if ("video".equals(type)) {
                return context.deserialize(json, VideoComponent.class);
            } else if ("related".equals(type)) {
                return context.deserialize(json, RelatedComponent.class);
            } else if ("created".equals(type)) {
                return context.deserialize(json, CreatedComponent.class);
            } else if ("author".equals(type)) {
                return context.deserialize(json, AuthorComponent.class);
            } else if ("share".equals(type)) {
                return context.deserialize(json, ShareComponent.class);
            } else if ("headline".equals(type)) {
                return context.deserialize(json, HeadlineComponent.class);
            } else if ("columns".equals(type)) {
                return context.deserialize(json, ColumnsComponent.class);
            } else if ("addComment".equals(type)) {
                return context.deserialize(json, AddCommentComponent.class);
            } else if ("taboola".equals(type)) {
                return context.deserialize(json, TaboolaComponent.class);
            } else if ("product".equals(type)) {
                return context.deserialize(json, ProductComponent.class);
            } else if ("webModule".equals(type)) {
                return context.deserialize(json, WebModuleComponent.class);
            } else if ("xpModule".equals(type)) {
                return context.deserialize(json, XPModuleComponent.class);
            } else if ("sponsor".equals(type)) {
                return context.deserialize(json, SponsorComponent.class);
            } else if ("fashion".equals(type)) {
                return context.deserialize(json, FashionComponent.class);
            }
        }
        // Fallback for unrecognised types. For example {"type":"poll"} becomes a BaseComponent
        // whose type is "poll", while a non-object element becomes one whose type is "UNKNOWN"; no
        // other fields are copied.
        BaseComponent baseComponent = new BaseComponent();
        baseComponent.setType(type);
        return baseComponent;
    }

}
