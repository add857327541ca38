/*
 * Describes a product image: its headline, a geo value and content paragraphs. It also holds the
 * main product and a titled list of related products, all read-only after creation.
 */
package com.lanrezo.online.api.pojo.fff;

import java.util.List;

public class ProductImageDescription {

    private String headline;
    private String geo;
    private List<String> content;
    private Product product;
    private String relatedTitle;
    private List<Product> related;

    public ProductImageDescription() {
    }

    public String getHeadline() {
        return headline;
    }

    public String getGeo() {
        return geo;
    }

    public Product getProduct() {
        return product;
    }

    public List<String> getContent() {
        return content;
    }

    public String getRelatedTitle() {
        return relatedTitle;
    }

    public List<Product> getRelated() {
        return related;
    }
}
