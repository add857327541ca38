/*
 * Maps exactly "video_channel_page" to "video_channel_non-article", and any other non-null value,
 * empty included, to "video_article_inline". Null passes through as null.
 */
package com.lanrezo.online.presentation.application.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

public class OmnitureVideoFindingRenderer implements Renderer<String, String> {

    @Override
    public String render(final String originalValue) {
        if (originalValue == null) {
            return null;
        }

        if ("video_channel_page".equals(originalValue)) {
            return "video_channel_non-article";
        } else {
            return "video_article_inline";
        }
    }
}
