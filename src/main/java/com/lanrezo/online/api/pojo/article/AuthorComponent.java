/*
 * Article component carrying a list of author strings, null until filled from outside the class.
 */
package com.lanrezo.online.api.pojo.article;

import java.util.List;

public class AuthorComponent extends BaseComponent {

    private List<String> content;

    public List<String> getContent() {
        return content;
    }
}
