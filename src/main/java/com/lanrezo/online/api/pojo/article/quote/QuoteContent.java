/*
 * A quoted passage and its attribution, both plain strings with read-only access.
 */
package com.lanrezo.online.api.pojo.article.quote;

public class QuoteContent {

    private String attribution;
    private String text;

    public String getAttribution() {
        return attribution;
    }

    public String getText() {
        return text;
    }
}
