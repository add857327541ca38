/*
 * Classifies a page path: "ho" when it ends with the home page path, otherwise "ch".
 */
package com.lanrezo.online.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

public class ChannelTypeRenderer implements Renderer<String, String> {

    @Override
    public String render(final String input) {
        if (input.endsWith("home/default/home/page")) {
            return "ho";
        } else {
            return "ch";
        }
    }

}
