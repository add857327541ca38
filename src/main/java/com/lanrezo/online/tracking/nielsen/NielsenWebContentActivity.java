/*
 * Shows a web page in a WebView under a settings-style toolbar. It loads the URL passed in the
 * intent extra, or a fixed opt-out page when the extra is missing. Views are bound and the WebView
 * and toolbar are set up once in onCreate, while the page is reloaded in every onResume.
 * Navigations to the two nielsenappsdk URLs are intercepted and handed to the app's Nielsen
 * manager instead of being loaded.
 */
package com.lanrezo.online.tracking.nielsen;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrezo.online.R;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.modules.settings.SettingsToolbarHelper;
import com.lanrezo.online.util.ThemeUtils;
import com.lanrezo.online.views.MolChannelToolbarView;

public class NielsenWebContentActivity extends BaseActivity {
    /**
     * This is the intent extra key for the page URL: createIntent fills it and loadUrl reads it.
     */
    public static final String ARG_URL = "com.lanrezo.online.accounts.extra.NIELSEN_OPT_OUT_URL";

    private MolChannelToolbarView mToolbar;

    private WebView mWebView;

    /**
     * nielsenURL may be null; loadUrl then falls back to the default page.
     */
    public static Intent createIntent(Context context, String nielsenURL) {
        Intent intent = new Intent(context, NielsenWebContentActivity.class);
        intent.putExtra(ARG_URL, nielsenURL);
        return intent;
    }

    /**
     * Order matters: bindViews must run before configWebView and setupToolbar, which dereference
     * the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nielsen_webview);
        bindViews(savedInstanceState);
        configWebView();
        setupToolbar();
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        mWebView = findViewById(R.id.webView);
        mToolbar = findViewById(R.id.toolbar);
    }

    /**
     * Loading here rather than in onCreate sends the WebView back to the start URL each time the
     * activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadUrl();
    }

    /**
     * JavaScript is enabled for the loaded page. Wide viewport with overview mode fits wide pages
     * to the screen, and pinch zoom works without on-screen zoom buttons.
     */
    private void configWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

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

    /**
     * Returning true consumes the navigation, so the WebView stays where it is. Returning false
     * lets any other URL load normally in this WebView.
     */
    private class MonitorWebView extends WebViewClient {
        /**
         * Only these two exact strings are intercepted; a URL with any extra path or query goes to
         * the WebView as usual.
         */
        private static final String NIELSEN_URL_OPT_OUT = "nielsenappsdk://1";
        private static final String NIELSEN_URL_OPT_IN = "nielsenappsdk://0";

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (NIELSEN_URL_OPT_OUT.equals(url) || NIELSEN_URL_OPT_IN.equals(url)) {
                AppDependencies.getInstance().getNielsenManager().handleNielsenUrl(url);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Status bar padding is added only when the light status bar is not applied, that is, below
     * API 23 or in night mode.
     */
    private void setupToolbar() {
        mToolbar.setElevation(0);

        mToolbar.setAddStatusBarPadding(!applyLightStatusBar());

        String toolbarTitle = getString(R.string.settings_nielsen_opt_out);
        int toolbarColor = ThemeUtils.getColorFromAttr(getTheme(), R.attr.settingsToolbarColor);

        SettingsToolbarHelper.setupToolbar(getTheme(), mToolbar, toolbarColor, toolbarTitle, v -> onBackPressed());
        configTaskTab(toolbarColor, toolbarTitle);
    }

    /**
     * A light status bar requires API 23 (M) or later. Night mode keeps the dark one.
     */
    private boolean applyLightStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ThemeUtils.getThemeMode() != ThemeUtils.ThemeMode.NIGHT;
    }

    @Override
    public int getThemeStyle() {
        return 1;
    }
}
