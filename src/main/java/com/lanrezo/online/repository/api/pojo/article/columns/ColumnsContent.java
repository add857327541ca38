/*
 * Holds column layout content as a list of columns, each column its own ordered list of
 * BaseComponent items.
 */
package com.lanrezo.online.repository.api.pojo.article.columns;

import com.lanrezo.online.repository.api.pojo.article.BaseComponent;

import java.util.List;

public class ColumnsContent {

    /**
     * The outer index picks a column and the inner list holds that column's components; null until
     * set.
     */
    private List<List<BaseComponent>> columns;

    public List<List<BaseComponent>> getColumns() {
        return columns;
    }

    public void setColumns(List<List<BaseComponent>> columns) {
        this.columns = columns;
    }

}
