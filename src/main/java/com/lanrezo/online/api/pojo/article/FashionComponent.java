/*
 * Article component carrying a list of product image descriptions, null until assigned from
 * outside the class.
 */
package com.lanrezo.online.api.pojo.article;

import com.lanrezo.online.api.pojo.fff.ProductImageDescription;

import java.util.List;

public class FashionComponent extends BaseComponent {

    private List<ProductImageDescription> content;

    public List<ProductImageDescription> getContent() {
        return content;
    }
}
