// Stand-in for the IAB Open Measurement SDK (Connatix partner build): the ad a session measures.
package com.iab.omid.library.connatix.adsession;

import android.webkit.WebView;

public final class AdSessionContext {
    private AdSessionContext() {
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView,
                                                              String contentUrl, String customReferenceData) {
        return new AdSessionContext();
    }
}
