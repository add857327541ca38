/*
 * Picks the concrete article component class from an element's "type" string and has Gson's
 * context deserialize the element as that class. Matching is exact and case-sensitive, and each
 * known type returns at once. An element with an unlisted type, or with no type at all, becomes a
 * plain BaseComponent that records only the type string. Unknown components therefore survive
 * parsing instead of failing it.
 */
package com.lanrezo.online.repository.api.gson;

import com.lanrezo.online.repository.api.pojo.article.AddCommentComponent;
import com.lanrezo.online.repository.api.pojo.article.AuthorComponent;
import com.lanrezo.online.repository.api.pojo.article.BaseComponent;
import com.lanrezo.online.repository.api.pojo.article.BulletComponent;
import com.lanrezo.online.repository.api.pojo.article.CalloutComponent;
import com.lanrezo.online.repository.api.pojo.article.ColumnsComponent;
import com.lanrezo.online.repository.api.pojo.article.CreatedComponent;
import com.lanrezo.online.repository.api.pojo.article.FashionComponent;
import com.lanrezo.online.repository.api.pojo.article.HTMLComponent;
import com.lanrezo.online.repository.api.pojo.article.HeadlineComponent;
import com.lanrezo.online.repository.api.pojo.article.ImageComponent;
import com.lanrezo.online.repository.api.pojo.article.ImageGroupComponent;
import com.lanrezo.online.repository.api.pojo.article.ParagraphComponent;
import com.lanrezo.online.repository.api.pojo.article.ProductComponent;
import com.lanrezo.online.repository.api.pojo.article.QuoteComponent;
import com.lanrezo.online.repository.api.pojo.article.RelatedComponent;
import com.lanrezo.online.repository.api.pojo.article.ShareComponent;
import com.lanrezo.online.repository.api.pojo.article.SlideyImageComponent;
import com.lanrezo.online.repository.api.pojo.article.SponsorComponent;
import com.lanrezo.online.repository.api.pojo.article.VideoComponent;
import com.lanrezo.online.repository.api.pojo.article.WebModuleComponent;
import com.lanrezo.online.repository.api.pojo.article.XPModuleComponent;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ArticleComponentTypeAdapter implements JsonDeserializer<BaseComponent> {

    @Override
    public BaseComponent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Fallback kept when the element is not an object or has no "type" key; for example, a
        // JSON array yields BaseComponent("UNKNOWN").
        String type = "UNKNOWN";
        if (json.isJsonObject() && json.getAsJsonObject().has("type"))
            type = json.getAsJsonObject().get("type").getAsString();

        // Each branch deserializes to a concrete subclass rather than BaseComponent, so when this
        // adapter is registered only for BaseComponent, Gson maps the element itself and does not
        // call back in here.
        if ("bullets".equals(type))
            return context.deserialize(json, BulletComponent.class);
        if ("paragraph".equals(type))
            return context.deserialize(json, ParagraphComponent.class);
        if ("html".equals(type))
            return context.deserialize(json, HTMLComponent.class);
        if ("quote".equals(type))
            return context.deserialize(json, QuoteComponent.class);
        if ("callout".equals(type))
            return context.deserialize(json, CalloutComponent.class);
        if ("image".equals(type))
            return context.deserialize(json, ImageComponent.class);
        // Two type strings lead to ImageComponent here; likewise "related" and "relatedTop" both
        // lead to RelatedComponent below.
        if ("imagePreview".equals(type))
            return context.deserialize(json, ImageComponent.class);
        if ("imageGroup".equals(type))
            return context.deserialize(json, ImageGroupComponent.class);
        if ("slidingImage".equals(type))
            return context.deserialize(json, SlideyImageComponent.class);
        if ("video".equals(type))
            return context.deserialize(json, VideoComponent.class);
        if ("related".equals(type) || "relatedTop".equals(type))
            return context.deserialize(json, RelatedComponent.class);
        if ("created".equals(type))
            return context.deserialize(json, CreatedComponent.class);
        if ("author".equals(type))
            return context.deserialize(json, AuthorComponent.class);
        if ("share".equals(type))
            return context.deserialize(json, ShareComponent.class);
        if ("headline".equals(type))
            return context.deserialize(json, HeadlineComponent.class);
        if ("columns".equals(type))
            return context.deserialize(json, ColumnsComponent.class);
        if ("addComment".equals(type))
            return context.deserialize(json, AddCommentComponent.class);
        if ("product".equals(type))
            return context.deserialize(json, ProductComponent.class);
        if ("webModule".equals(type))
            return context.deserialize(json, WebModuleComponent.class);
        if ("xpModule".equals(type))
            return context.deserialize(json, XPModuleComponent.class);
        if ("sponsor".equals(type))
            return context.deserialize(json, SponsorComponent.class);
        // The else belongs only to this last if, but every earlier branch returns, so any
        // unmatched type reaches it: {"type":"Paragraph"} misses "paragraph" by case and gives
        // BaseComponent("Paragraph").
        if ("fashion".equals(type))
            return context.deserialize(json, FashionComponent.class);
        else
            return new BaseComponent(type);
    }
}
