/*
 * Derives a swipe direction from the first Swipe argument whose two fields differ, returning
 * "left" or "right", and otherwise null.
 */
package com.lanrezo.online.android.app.tracking.provider.comscore;

import android.content.Context;

import com.lanrezo.online.tracking.ValueProvider;
import com.lanrezo.online.tracking.misc.Swipe;

public class GestureDirectionProvider implements ValueProvider {

    private static final String RIGHT = "right";
    private static final String LEFT = "left";

    @Override
    public String getName() {
        return "GestureDirectionProvider";
    }

    @Override
    public String getValue(Context context, Object... args) {

        if (args == null) {
            return null;
        }

        for (Object arg : args) {
            if (arg instanceof Swipe) {
                Swipe swipe = (Swipe) arg;
                // A first value below the second maps to left, so first 100 and second 300 gives
                // "left". Equal values fall through, and the loop moves on to the next argument.
                if (swipe.first < swipe.second) {
                    return LEFT;
                } else if (swipe.first > swipe.second) {
                    return RIGHT;
                }
            }
        }

        return null;
    }
}
