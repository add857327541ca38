/*
 * Article component carrying sponsor content; getContent returns null until the field is assigned
 * from outside.
 */
package com.lanrezo.online.api.pojo.article;

import com.lanrezo.online.api.pojo.article.sponsor.SponsorContent;

public class SponsorComponent extends BaseComponent {

    private SponsorContent content;

    public SponsorContent getContent() {
        return content;
    }

}
