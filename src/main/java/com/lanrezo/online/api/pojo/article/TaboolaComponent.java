/*
 * Article component carrying one content object of its own type, never assigned by the class
 * itself.
 */
package com.lanrezo.online.api.pojo.article;

import com.lanrezo.online.api.pojo.article.taboola.TaboolaContent;

public class TaboolaComponent extends BaseComponent {

    private TaboolaContent content;

    public TaboolaContent getContent() {
        return content;
    }

}
