/*
 * Article component wrapping slidey image content, which has the same fields as an image group.
 */
package com.lanrezo.online.api.pojo.article;

import com.lanrezo.online.api.pojo.article.imagegroup.SlideyImageContent;

public class SlideyImageComponent extends BaseComponent {

    private SlideyImageContent content;

    public SlideyImageContent getContent() {
        return content;
    }

}
