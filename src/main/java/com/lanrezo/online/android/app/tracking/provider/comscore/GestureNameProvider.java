/*
 * Names the gesture "swipe" whenever a Swipe object appears among the arguments. It returns null
 * when none does or when the array is null, and it never reads the swipe's fields.
 */
package com.lanrezo.online.android.app.tracking.provider.comscore;

import android.content.Context;

import com.lanrezo.online.tracking.ValueProvider;
import com.lanrezo.online.tracking.misc.Swipe;

public final class GestureNameProvider implements ValueProvider {
    @Override
    public String getName() {
        return "GestureNameProvider";
    }

    @Override
    public String getValue(Context context, Object... args) {

        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Swipe) {
                    return "swipe";
                }
            }
        }

        return null;
    }
}
