package com.lanrezo.online.presentation.application.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

/**
 * Renders the part of a share url after the last '#', or "" if there is none.
 */
public class ImageShareIdRenderer implements Renderer<String, String> {

    @Override
    public String render(final String data) {
        String shareUrl = data;
        String shareId;
        shareId = extractImageShareId(shareUrl);
        return shareId;
    }

    private String extractImageShareId(String shareUrl) {
        String shareId;
        // Uses the last '#', so "x#a#b" gives "b". A null url throws here.
        int hashIndex = shareUrl.lastIndexOf('#');
        if (hashIndex == -1) {
            shareId = "";
        } else {
            shareId = shareUrl.substring(hashIndex + 1);
        }
        return shareId;
    }

}
