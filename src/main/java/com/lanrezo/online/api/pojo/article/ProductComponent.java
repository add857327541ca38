/*
 * Article component wrapping product content such as caption, image, price, link and paragraphs.
 */
package com.lanrezo.online.api.pojo.article;

import com.lanrezo.online.api.pojo.article.product.ProductContent;

public class ProductComponent extends BaseComponent {

    private ProductContent content;

    public ProductContent getContent() {
        return content;
    }

}
