/*
 * Returns gallery_article only for paths ending in /article/<id>/image/<id>/page, otherwise an
 * empty string.
 */
package com.lanrezo.online.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

import java.util.regex.Pattern;

public class GallerySourceRenderer implements Renderer<String, String> {

    /**
     * Each [^/]* covers exactly one path segment, so the id parts cannot contain slashes.
     */
    private static final Pattern IMAGE_PATTERN = Pattern.compile(".*/article/[^/]*/image/[^/]*/page$");


    @Override
    public String render(final String input) {
        if (IMAGE_PATTERN.matcher(input).matches()) {
            return "gallery_article";
        }

        return "";
    }
}
