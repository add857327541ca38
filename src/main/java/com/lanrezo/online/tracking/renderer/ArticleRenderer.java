/*
 * Prefixes a value with "article-"; e.g. "123" becomes "article-123".
 */
package com.lanrezo.online.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

public class ArticleRenderer implements Renderer<String, String> {

    @Override
    public String render(final String value) {
        return "article" + '-' + value;
    }
}
