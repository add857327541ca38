package com.lanrezo.online.presentation.application.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

import java.util.regex.Pattern;

/**
 * Renders one of the following based on a regex logic
 * <ul>
 * <li><strong>image_article</strong> if the previous page is an article page</li>
 * <li><strong>image_gallery</strong> if the previous page is a gallery page</li>
 * <li><strong>image_article</strong> if none of the above.</li>
 * </ul>
 *
 */
public class ImageSourceRenderer implements Renderer<String, String> {

    /**
     * The segment after "article" cannot contain a slash, so a gallery path never matches this and
     * reaches the next check.
     */
    private final static Pattern ARTICLE_PATTERN = Pattern.compile(".*/article/[^/]*/page$");
    private final static Pattern GALLERY_PATTERN = Pattern.compile(".*/article/[^/]*/gallery/page$");

    @Override
    public String render(final String data) {
        // Article is checked first, and anything matching neither pattern still reports
        // "image_article".
        if (ARTICLE_PATTERN.matcher(data).matches()) {
            return "image_article";
        } else if (GALLERY_PATTERN.matcher(data).matches()) {
            return "image_gallery";
        } else {
            return "image_article";
        }
    }
}
