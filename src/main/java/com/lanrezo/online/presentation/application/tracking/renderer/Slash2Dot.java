/*
 * Replaces every slash with a dot, so "news/uk/politics" becomes "news.uk.politics". Null is
 * returned unchanged.
 */
package com.lanrezo.online.presentation.application.tracking.renderer;

import co.uk.almelia.android.framework.tracking.Renderer;

/**
 * Replace "/" with "."
 */
public class Slash2Dot implements Renderer<String, String> {

    @Override
    public String render(String value) {
        if(value == null){
            return null;
        }
        return value.replace("/", ".");
    }

}
