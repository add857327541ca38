/*
 * Per-type tracker contract: build a view event for one piece of content, which the caller fires
 * unless null, and clear session state on reset.
 */
package com.lanrezo.online.presentation.application.tracking.breadcrumb.interfaces;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.presentation.application.tracking.data.ReferringSource;

public interface ContentTracker
{
    public TrackEvent trackContentView(int position, Object pageData, ReferringSource source);

    public void reset();
}
