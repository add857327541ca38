/*
 * Article component carrying XPModule content, exposed only through a getter with no setter.
 */
package com.lanrezo.online.api.pojo.article;

import com.lanrezo.online.api.pojo.article.xpmodule.XPModuleContent;

public class XPModuleComponent extends BaseComponent {

    private XPModuleContent content;

    public XPModuleContent getContent() {
        return content;
    }
}
