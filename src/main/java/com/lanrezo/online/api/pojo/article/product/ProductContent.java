/*
 * Product block for an article: caption, image, link, price and a body of paragraph components.
 */
package com.lanrezo.online.api.pojo.article.product;

import com.lanrezo.online.api.pojo.article.ParagraphComponent;
import com.lanrezo.online.modules.justpics.data.ImageVO;

import java.util.List;

public class ProductContent {

    private String caption;
    private ImageVO image;
    private List<ParagraphComponent> content;
    private String url;
    /**
     * Price is stored as text, so no currency or number parsing happens in this class.
     */
    private String price;

    public String getCaption() {
        return caption;
    }

    public ImageVO getImage() {
        return image;
    }

    public List<ParagraphComponent> getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getPrice() {
        return price;
    }
}
