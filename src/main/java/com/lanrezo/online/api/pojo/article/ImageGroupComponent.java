/*
 * Article component wrapping an image group: a described, ordered list of images.
 */
package com.lanrezo.online.api.pojo.article;

import com.lanrezo.online.api.pojo.article.imagegroup.ImageGroupContent;

public class ImageGroupComponent extends BaseComponent {

    private ImageGroupContent content;

    public ImageGroupContent getContent() {
        return content;
    }
}
