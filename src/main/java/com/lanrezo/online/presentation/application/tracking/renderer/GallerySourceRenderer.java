package com.lanrezo.online.presentation.application.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

import java.util.regex.Pattern;

/**
 * Renders one of the following based on a regex logic
 * <ul>
 * <li><strong>gallery_article</strong> if the previous page is an image page</li>
 * <li><strong>""</strong> if none of the above.</li>
 * </ul>
 */
public class GallerySourceRenderer implements Renderer<String, String> {

    /**
     * Each [^/]* matches exactly one segment, possibly empty, e.g. ".../article/12/image/34/page"
     * matches.
     */
    private final static Pattern IMAGE_PATTERN = Pattern.compile(".*/article/[^/]*/image/[^/]*/page$");

    @Override
    public String render(final String data) {
        // matches() needs the whole string to fit, and a null value throws.
        if (IMAGE_PATTERN.matcher(data).matches()) {
            return "gallery_article";
        } else {
            return "";
        }
    }
}
