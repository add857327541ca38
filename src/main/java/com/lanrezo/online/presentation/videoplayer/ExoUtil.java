/*
 * Keeps one shared CookieManager, created once at class load, and installs it as the process-wide
 * default cookie handler on demand.
 */
package com.lanrezo.online.presentation.videoplayer;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class ExoUtil
{
    private static final CookieManager mDefaultCookieManager;

    static
    {
        mDefaultCookieManager = new CookieManager();

        mDefaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public static void setDefaultCookieManager()
    {
        // The reference check makes repeat calls no-ops, and any other installed handler is
        // replaced.
        if(CookieHandler.getDefault() != mDefaultCookieManager)
        {
            CookieHandler.setDefault(mDefaultCookieManager);
        }
    }
}
