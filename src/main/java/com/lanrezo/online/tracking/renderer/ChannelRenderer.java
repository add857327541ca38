/*
 * Keeps only letters, digits and slashes of a channel path.
 */
package com.lanrezo.online.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

public class ChannelRenderer implements Renderer<String, String> {

    @Override
    public String render(final String input) {
         // "%20" is removed first so its digits do not survive; e.g. "uk%20news/top-stories"
         // becomes "uknews/topstories".
         return input.replaceAll("%20", "").replaceAll("[^a-zA-Z0-9/]","");
    }
}
