package com.lanrezo.online.tracking.breadcrumb.interfaces;

import co.uk.almelia.android.framework.tracking.TrackEvent;

/**
 * Interface which declare behaviour to process arbitrary object data for analytics tracking during content view and selection
 */
public interface ContentTracker {
    /**
     * Implementations may return null when the data produces no event, as ArticleDataTracker does
     * for channel data.
     */
    TrackEvent trackContentView(int position, Object data, String selectionSource);

    void reset();
}
