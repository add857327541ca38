package com.lanrezo.online.tracking.breadcrumb.interfaces;

/**
 * Call-back which is executed whenever the content of a component changes
 */

public interface ContentListener {

    /**
     * No-op listener that can be assigned instead of null, so onContentChanged can be called
     * without a null check.
     */
    ContentListener EMPTY = new ContentListener() {
        @Override
        public void onContentChanged(int position, Object data, String selectionSource) {
        }
    };

    void onContentChanged(int position, Object contentData, String selectionSource);
}
