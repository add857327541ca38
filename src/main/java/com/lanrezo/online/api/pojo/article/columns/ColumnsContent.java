/*
 * Columns as a list of lists: the outer index picks the column, the inner list holds its
 * components in order.
 */
package com.lanrezo.online.api.pojo.article.columns;

import com.lanrezo.online.api.pojo.article.BaseComponent;

import java.util.List;

public class ColumnsContent {

    private List<List<BaseComponent>> columns;

    public List<List<BaseComponent>> getColumns() {
        return columns;
    }

}
