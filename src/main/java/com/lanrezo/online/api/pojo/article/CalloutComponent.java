/*
 * Article component wrapping callout content, which nests further components under a caption.
 */
package com.lanrezo.online.api.pojo.article;

import com.lanrezo.online.api.pojo.article.callout.CalloutContent;

public class CalloutComponent extends BaseComponent {

    private CalloutContent content;

    public CalloutContent getContent() {
        return content;
    }
}
