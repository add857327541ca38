/*
 * Shows the Nielsen opt-out web page inside a WebView and passes the user's choice to the Nielsen
 * SDK. createIntent puts the page address into the intent. onCreate sets the layout, onPostCreate
 * binds the views and configures the WebView and toolbar, and onResume loads the address each time
 * the screen returns to the foreground. The page signals a choice by navigating to a custom-scheme
 * address. MonitorWebView catches that address in shouldOverrideUrlLoading and hands it to the SDK
 * instead of loading it.
 */
package com.lanrezo.online.presentation.application.tracking.nielsen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.presentation.settings.SettingsToolbarHelper;
import com.lanrezo.online.presentation.utils.ColorUtil;
import com.lanrezo.online.presentation.views.MolChannelToolbarView;
import com.nielsen.app.sdk.AppSdk;

public class NielsenWebContentActivity extends BaseActivity {

    public static final String ARG_URL = "com.lanrezo.online.accounts.extra.NIELSEN_OPT_OUT_URL";

    private WebView mWebView;
    private MolChannelToolbarView mToolbar;

    /**
     * Start this screen through this builder so the address is stored under ARG_URL, the only key
     * loadUrl reads. A null url makes loadUrl fall back to the fixed opt-out page.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, NielsenWebContentActivity.class);
        intent.putExtra(ARG_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nielsen_webview);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        // Views are bound here rather than in onCreate. The platform calls onPostCreate before
        // onResume, so mWebView is already set when loadUrl uses it.
        super.onPostCreate(savedInstanceState);
        bindViews();
        configWebView();
        setupToolbar();
    }

    private void bindViews() {
        mWebView = findViewById(R.id.webView);
        mToolbar = findViewById(R.id.toolbar);
    }

    @Override
    protected void onResume() {
        // Loading on every resume reloads the starting page whenever the user comes back from
        // elsewhere, which discards any in-page navigation.
        super.onResume();
        loadUrl();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // A wide viewport with overview mode scales the page to fit the screen width. Pinch zoom
        // stays available while the on-screen zoom buttons are hidden.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // This client intercepts the choice addresses; without it the SDK would never receive the
        // user's selection.
        mWebView.setWebViewClient(new MonitorWebView());
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    private void loadUrl() {
        String url = getIntent().getStringExtra(ARG_URL);
        if (url != null) {
            mWebView.loadUrl(url);
        } else {
            mWebView.loadUrl("https://priv-policy.imrworldwide.com/priv/mobile/au/en/optout.html");
        }
    }

    private void setupToolbar() {
        mToolbar.setElevation(0);
        final String title = getString(R.string.settings_nielsen_opt_out);
        int toolbarColor = ColorUtil.getAttrColor(getTheme(), R.attr.settingsToolbarColor);
        SettingsToolbarHelper.configToolbar(getTheme(), mToolbar, toolbarColor, title, view -> onBackPressed());
    }

    @Override
    public int getThemeStyle() {
        return 1;
    }

    private class MonitorWebView extends WebViewClient {

        private static final String NIELSEN_URL_OPT_IN = "nielsenappsdk://0";
        private static final String NIELSEN_URL_OPT_OUT = "nielsenappsdk://1";

        // Override the page redirects so we can check for a custom URL, which tells us what the optIn status is for Nielsen.
        // The custom URL looks like: nielsenappsdk://0 , where 0 equals to optIn, and 1 equals to optOut.

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Only exact string matches count. An address with any extra path, query or different
            // casing is handled as a normal page and returns false.
            if (NIELSEN_URL_OPT_OUT.equals(url) || NIELSEN_URL_OPT_IN.equals(url)) {
                // Pass the user's selection on to the Nielsen SDK
                AppSdk nielsenSdk = DependencyResolverImpl.getInstance().getNielsenSdk();
                if (nielsenSdk != null) {
                    // The whole address string is passed to the SDK, not just the trailing digit.
                    // If the SDK instance is null the choice is dropped, but the navigation is
                    // still consumed by returning true.
                    nielsenSdk.userOptOut(url);
                }
                return true;
            }
            else {
                // Not a Nielsen opt-in/opt-out URL, let the WebView load it
                return false;
            }
        }
    }
}
