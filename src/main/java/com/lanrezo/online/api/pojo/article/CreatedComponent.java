/*
 * Article component carrying the published and updated dates, left unassigned by the class itself.
 */
package com.lanrezo.online.api.pojo.article;

import com.lanrezo.online.api.pojo.article.created.CreatedContent;

public class CreatedComponent extends BaseComponent {

    private CreatedContent content;

    public CreatedContent getContent() {
        return content;
    }
}
