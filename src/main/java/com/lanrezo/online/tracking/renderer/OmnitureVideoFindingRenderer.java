/*
 * Maps a video location to a tracking name: null stays null, exactly video_channel_page gives the
 * non-article name, and anything else counts as inline in an article.
 */
package com.lanrezo.online.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

public class OmnitureVideoFindingRenderer implements Renderer<String, String> {

    @Override
    public String render(final String input) {
        if (input == null) return null;

        return "video_channel_page".equals(input) ? "video_channel_non-article" : "video_article_inline";
    }
}
