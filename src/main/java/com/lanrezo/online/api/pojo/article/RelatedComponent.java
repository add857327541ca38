/*
 * Article component listing related items, each a headline with an item id and type.
 */
package com.lanrezo.online.api.pojo.article;

import com.lanrezo.online.api.pojo.article.related.RelatedItem;

import java.util.List;

public class RelatedComponent extends BaseComponent {

    private List<RelatedItem> content;


    public List<RelatedItem> getContent() {
        return content;
    }
}
