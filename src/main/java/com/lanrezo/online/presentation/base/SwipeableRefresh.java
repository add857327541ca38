/*
 * Declares a loading check and a content-scroll callback carrying the container and offsets.
 */
package com.lanrezo.online.presentation.base;

import android.view.ViewGroup;

public interface SwipeableRefresh {

    boolean isAlreadyLoading();
    void onContentScroll(ViewGroup container, int sx, int sy);
}
