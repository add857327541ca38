/*
 * Article component wrapping paragraph content: text plus formatting and hyperlink spans over it.
 */
package com.lanrezo.online.api.pojo.article;

import com.lanrezo.online.api.pojo.article.paragraph.ParagraphContent;

public class ParagraphComponent extends BaseComponent {

    private ParagraphContent content;

    public ParagraphContent getContent() {
        return content;
    }
}
