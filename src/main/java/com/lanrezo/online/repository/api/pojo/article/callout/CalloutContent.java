/*
 * Holds a callout: a caption string plus a list of nested BaseComponent items, read and written
 * through plain accessors.
 */
package com.lanrezo.online.repository.api.pojo.article.callout;

import com.lanrezo.online.repository.api.pojo.article.BaseComponent;

import java.util.List;

public class CalloutContent {

    private String caption;
    /**
     * Both fields stay null until set, and the getter hands back the stored list itself.
     */
    private List<BaseComponent> content;

    public String getCaption() {
        return caption;
    }

    public List<BaseComponent> getContent() {
        return content;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setContent(List<BaseComponent> content) {
        this.content = content;
    }

}
