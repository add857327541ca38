/*
 * Article component carrying share content, which the class itself never assigns.
 */
package com.lanrezo.online.api.pojo.article;

import com.lanrezo.online.api.pojo.article.share.ShareContent;

public class ShareComponent extends BaseComponent {

    private ShareContent content;

    public ShareContent getContent() {
        return content;
    }

}
