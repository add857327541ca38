package com.lanrezo.online.presentation.share.interfaces;

import com.lanrezo.online.presentation.share.data.AppInfo;

/**
 * Gets invoked when a user touches on one of the recyclerview items.
 */
public interface AppClickListener {

    /**
     * Gets fired when a user touches one of the Apps in the list.
     */
    void onAppClick(AppInfo appInfo);
}
