/*
 * Callout body: a caption plus a nested list of components of any subtype, so callouts can contain
 * other components.
 */
package com.lanrezo.online.api.pojo.article.callout;

import com.lanrezo.online.api.pojo.article.BaseComponent;

import java.util.List;

public class CalloutContent {

    private String caption;
    private List<BaseComponent> content;

    public String getCaption() {
        return caption;
    }

    public List<BaseComponent> getContent() {
        return content;
    }
}
