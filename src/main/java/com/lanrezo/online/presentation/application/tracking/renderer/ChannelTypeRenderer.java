package com.lanrezo.online.presentation.application.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

/**
 * Renders strings ending in a specific pattern with a value
 * <p/>
 * The rule is as follows.
 * <ul>
 * <li>If the page pattern ends with home/default/home/page use ho</li>
 * <li>Otherwise use ch</li>
 * </ul>
 */
public class ChannelTypeRenderer implements Renderer<String, String> {

    @Override
    public String render(final String data) {
        // A case-sensitive suffix match, so any prefix before the home path still yields "ho".
        if (data.endsWith("home/default/home/page")) {
            return "ho";
        }
        return "ch";
    }
}
