/*
 * Returns the text after the last slash, or null for null input or input without a slash.
 */
package com.lanrezo.online.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

public class Image2IdRenderer implements Renderer<String, String> {
    @Override
    public String render(final String input) {
        if (input == null) return null;
        int index = input.lastIndexOf("/");
        if (index >= 0 ) {
            // A trailing slash yields ""; e.g. "a/b/42" yields "42".
            return input.substring(index + 1);
        }
        return null;
    }
}
