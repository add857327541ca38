package com.lanrezo.online.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

public class ImageShareIdRenderer implements Renderer<String, String> {

    @Override
    public String render(final String input) {
        // For example, x#y#42 gives 42. Null input throws here.
        return extractImageShareId(input);
    }

    private String extractImageShareId(final String input) {
        // imgShareId is the part that follows the last '#'
        final int index = input.lastIndexOf('#');
        // if there is no # found then the resulting string is empty, otherwise it has all the tail part after the #
        return (index == -1 ? "" : input.substring(index + 1));
    }
}
