/*
 * Names the source of an image view from a page path: image_gallery only for paths ending in
 * /article/<id>/gallery/page; everything else, including plain article pages, is image_article.
 */
package com.lanrezo.online.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

import java.util.regex.Pattern;

public class ImageSourceRenderer implements Renderer<String, String> {


    private static final Pattern ARTICLE_PATTERN = Pattern.compile(".*/article/[^/]*/page$");
    /**
     * "x/article/7/gallery/page" fails ARTICLE_PATTERN, since its [^/]* cannot span "7/gallery",
     * so it reaches this pattern.
     */
    private static final Pattern GALLERY_PATTERN = Pattern.compile(".*/article/[^/]*/gallery/page$");

    @Override
    public String render(final String input) {
        if (ARTICLE_PATTERN.matcher(input).matches()) {
            return "image_article";
        } else if (GALLERY_PATTERN.matcher(input).matches()) {
            return "image_gallery";
        }

        return "image_article";
    }
}
