/*
 * Holds a quote's text and its attribution as two strings, both null until set.
 */
package com.lanrezo.online.repository.api.pojo.article.quote;

public class QuoteContent {

    private String attribution;
    private String text;

    public String getAttribution() {
        return attribution;
    }

    public String getText() {
        return text;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    public void setText(String text) {
        this.text = text;
    }

}
