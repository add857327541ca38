/*
 * Prefixes the value with "article-", so "42" renders as "article-42"; by string concatenation,
 * null gives "article-null".
 */
package com.lanrezo.online.presentation.application.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

public class ArticleRenderer implements Renderer<String, String> {

    @Override
    public String render(String data) {
        return "article-" + data;
    }

}
