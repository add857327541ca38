/*
 * Holds one web module's content string with its content type, width and a scrollable flag, and
 * hands out a decoded form of the content. Decoding goes through getDecoded, which Base64-decodes
 * only when contentType is "base64". getDecodedContent caches its first non-null result, so
 * contentType should be set before that first call.
 */
package com.lanrezo.online.repository.api.pojo.article.webmodule;

import android.util.Base64;

public class WebModuleContent {
    private static final String CONTENT_TYPE_BASE64 = "base64";
    private String content;
    private String contentType;
    private int width;

    /**
     * Boxed, so a setter call can leave it null; it starts as false.
     */
    private Boolean isHtmlContentScrollable = false;

    /**
     * Cache for getDecodedContent; stays null until content decodes to a non-null value, and is
     * then returned as is even if content or contentType change.
     */
    private String decodedContent;

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Only contentType "base64" triggers decoding; any other type, or none, returns the value
     * unchanged.
     */
    protected String getDecoded(String value) {
        String result = value;

        if (CONTENT_TYPE_BASE64.equals(contentType)) {
            byte[] data = Base64.decode(value, Base64.DEFAULT);
            result = new String(data);
        }

        return result;
    }

    public String getDecodedContent() {
        if (decodedContent == null) {
            decodedContent = getDecoded(content);
        }
        return decodedContent;
    }

    public Boolean getHtmlContentScrollable() {
        return isHtmlContentScrollable;
    }

    public int getWidth() {
        return width;
    }

    public void setContent(String value) {
        content = value;
    }

    public void setContentType(String value) {
        contentType = value;
    }

    public void setHtmlContentScrollable(Boolean htmlContentScrollable) {
        isHtmlContentScrollable = htmlContentScrollable;
    }

    public void setWidth(int value) {
        width = value;
    }
}
