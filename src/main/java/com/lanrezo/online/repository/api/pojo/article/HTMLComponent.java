/*
 * Component whose content is a single string, returned exactly as stored.
 */
package com.lanrezo.online.repository.api.pojo.article;

public class HTMLComponent extends BaseComponent {

    private String content;

    public String getContent() {
        return content;
    }
}
