/*
 * Article component carrying web module content, exposed read-only through getContent.
 */
package com.lanrezo.online.api.pojo.article;

import com.lanrezo.online.api.pojo.article.webmodule.WebModuleContent;

public class WebModuleComponent extends BaseComponent {

    private WebModuleContent content;


    public WebModuleContent getContent() {
        return content;
    }

}
