/*
 * A WebView that turns on WebView's built-in zoom handling, so pinch zoom works, while hiding the
 * on-screen zoom buttons. All constructors chain to the three-argument one, so every instance gets
 * both settings.
 */
package com.lanrezo.cmplib.presentation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class NoZoomableWebView extends WebView {

    public NoZoomableWebView(Context context) {
        this(context, null);
    }

    public NoZoomableWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoZoomableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        final WebSettings settings = this.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
    }
}
