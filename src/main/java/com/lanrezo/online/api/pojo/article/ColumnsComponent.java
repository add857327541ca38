/*
 * Article component wrapping a columns layout, each column being its own list of components.
 */
package com.lanrezo.online.api.pojo.article;

import com.lanrezo.online.api.pojo.article.columns.ColumnsContent;

public class ColumnsComponent extends BaseComponent {

    private ColumnsContent content;

    public ColumnsContent getContent() {
        return content;
    }
}
