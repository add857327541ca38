/*
 * Replaces every slash with a dot, e.g. "news/uk" becomes "news.uk"; null passes through as null.
 */
package com.lanrezo.online.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

public class Slash2Dot implements Renderer<String, String> {
    @Override
    public String render(final String input) {
        if (input == null) return null;
        return input.replace("/", ".");
    }
}
