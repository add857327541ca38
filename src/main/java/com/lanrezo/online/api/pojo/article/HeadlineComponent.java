/*
 * Article component wrapping headline content, which is paragraph text plus a heading level.
 */
package com.lanrezo.online.api.pojo.article;

import com.lanrezo.online.api.pojo.article.paragraph.HeadlineContent;

public class HeadlineComponent extends BaseComponent {

    private HeadlineContent content;

    public HeadlineContent getContent() {
        return content;
    }
}
