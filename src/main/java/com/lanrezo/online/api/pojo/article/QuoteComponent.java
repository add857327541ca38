/*
 * Article component wrapping a quote, which holds the text and its attribution.
 */
package com.lanrezo.online.api.pojo.article;

import com.lanrezo.online.api.pojo.article.quote.QuoteContent;

public class QuoteComponent extends BaseComponent {

    private QuoteContent content;

    public QuoteContent getContent() {
        return content;
    }
}
