/*
 * Holds a web module's content, width and content type, and decodes the content on first use.
 * Base64 input is decoded when contentType is "base64"; any other type returns the text unchanged.
 */
package com.lanrezo.online.api.pojo.article.webmodule;

import android.util.Base64;

public class WebModuleContent {
    @SuppressWarnings("unused")
    private String contentType;
    @SuppressWarnings("unused")
    private String content;
    @SuppressWarnings("unused")
    private int width;

    /**
     * Caches the decoded text; it is not serialized back from JSON.
     */
    private String decodedContent;

    /**
     * Default constructor (for gson)
     */
    @SuppressWarnings("unused")
    public WebModuleContent(){ }

    public int getWidth() {
        return width;
    }

    public String getDecodedContent(){
        // A null result is not cached, so a missing content field is decoded again on every call.
        if (decodedContent == null) {
            decodedContent = getDecoded(content);
        }
        return decodedContent;
    }

    /**
     * Decoded bytes become a String with the platform default charset; subclasses reuse this for
     * their own fields.
     */
    protected String getDecoded(final String field) {
        if ("base64".equals(contentType)){
            return new String(Base64.decode(field, Base64.DEFAULT));
        }
        return field;
    }
}
