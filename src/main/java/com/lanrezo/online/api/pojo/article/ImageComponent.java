/*
 * Article component carrying a single image value object as its content.
 */
package com.lanrezo.online.api.pojo.article;

import com.lanrezo.online.modules.justpics.data.ImageVO;

public class ImageComponent extends BaseComponent {

    private ImageVO content;

    public ImageVO getContent() {
        return content;
    }
}
