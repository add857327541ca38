package com.lanrezo.online.tracking.breadcrumb.interfaces;

/**
 * Identifies a component which provides content and reports its changes to a {@link ContentListener}
 */
public interface ContentHolder {
    /**
     * Takes the listener that receives the content changes this holder reports.
     */
    void setContentListener(ContentListener listener);

    String getSelectionSource();
}
