/*
 * Callback through which a content holder reports the page it shows; EMPTY does nothing.
 */
package com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces;

import com.lanrezo.online.presentation.application.tracking.data.ReferringSource;

public interface ContentListener
{
    ContentListener EMPTY = (pos, data, source) -> {
    };

    public void onContentChanged(int position, Object pageData, ReferringSource source);

}
