/*
 * Returns the text after the last slash, such as "123" from "images/123". Null input, or input
 * with no slash, gives null, and a trailing slash gives an empty string.
 */
package com.lanrezo.online.presentation.application.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

/**
 * Contains logic to render image2 ids
 */
public class Image2IdRenderer implements Renderer<String, String> {

    @Override
    public String render(final String data) {
        String imageId = null;
        if (data == null) {
            imageId = null;
        } else {
            int slashIndex = data.lastIndexOf("/");
            if (slashIndex >= 0) {
                imageId = data.substring(slashIndex + 1);
            }
        }
        return imageId;
    }
}
