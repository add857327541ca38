/*
 * Loads one URL into a WebView and reports page progress to the host activity, which must
 * implement WebContentCallback. newInstance stores the URL in the arguments. onCreateView inflates
 * the WebView, configures it and starts loading through ProgressWebViewClient, which holds the
 * callback weakly. The client keeps navigation inside the view, hands mailto links to an email
 * intent and swaps main-frame errors for a bundled error page.
 */
package com.lanrezo.cmplib.presentation.web.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanrezo.cmplib.R;

import java.lang.ref.WeakReference;

/**
 * Used to show external web content. Expects a URL argument to show. On webviews, mail links will be opened in mail client.
 *
 */
public class WebContentFragment extends Fragment {

    public static final String FRAGMENT_TAG = "WEB";


    /**
     * This defines the url string argument to this fragment
     */
    private static final String URL_ARG_NAME = ".args.URL_ARG_NAME";


    /**
     * The webView hosting the requested content
     */
    private WebView mWebView;

    /**
     * Set in onAttach and cleared in onDetach. onAttach runs before onCreateView, so the client
     * created there receives a live callback.
     */
    private WebContentCallback mCallback;

    /**
     * Creates a new instance of a WebContentFragment.
     *
     * @param url the url to be loaded in the WebContenView
     * @return new Instance of a WebContentFragment
     */
    public static WebContentFragment newInstance(String url) {
        WebContentFragment fragment = new WebContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL_ARG_NAME, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must itself be a WebView for this cast. It is inflated without a
        // parent, and the returned view is what the fragment manager attaches.
        mWebView = (WebView) inflater.inflate(R.layout.fragment_web_content, null);
        // Static call: it turns off remote contents debugging for every WebView in the app
        // process, not just this one.
        WebView.setWebContentsDebuggingEnabled(false);
        configWebView();
        String urlToLoad = getArguments().getString(URL_ARG_NAME);
        setPageToLoad(urlToLoad);
        return mWebView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (WebContentCallback) context;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the host, so a host that does not implement the
            // interface fails at attach time.
            throw new ClassCastException(context + " must implement WebContentCallback");
        }
    }

    @Override
    public void onDetach() {
        mCallback = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Detaches the client so page callbacks stop reaching it once the view is gone.
        mWebView.setWebViewClient(null);
        super.onDestroyView();
    }

    private void configWebView() {
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setLoadWithOverviewMode(true);
    }

    /**
     * Opens url method
     */
    private void setPageToLoad(String url) {
        mWebView.setWebViewClient(new ProgressWebViewClient(mCallback));
        mWebView.loadUrl(url);
    }

    private static class ProgressWebViewClient extends WebViewClient {

        /**
         * Held weakly so the WebView's client does not keep the activity reachable. getCallback
         * can therefore return null, and each use checks for it.
         */
        private final WeakReference<WebContentCallback> _callback;

        /**
         * First URL seen since the last finished page: onPageStarted sets it only while it is
         * null, and onPageFinished clears it when a callback is present.
         */
        private String ridirectUrl;

        public ProgressWebViewClient(WebContentCallback callback) {
            _callback = new WeakReference<WebContentCallback>(callback);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String uri = request.getUrl().toString();
            // A mailto link is opened as an email intent built from its to, subject, body and cc
            // fields, and then the page is reloaded.
            if (uri.startsWith("mailto:")) {
                MailTo mailTo = MailTo.parse(uri);
                Intent i = newEmailIntent(mailTo.getTo(), mailTo.getSubject(),
                        mailTo.getBody(), mailTo.getCc());
                view.getContext().startActivity(i);
                view.reload();
                return true;
            } else {
                // Every other URL is loaded into this same view, and returning true stops WebView
                // from also handling the original request.
                view.loadUrl(uri);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            WebContentCallback callback = getCallback();
            if (ridirectUrl == null) ridirectUrl = url;
            if (callback != null) callback.onPageStarted();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebContentCallback callback = getCallback();
            if (callback != null) {
                // The title passed on is the WebView's current title for the finished page.
                callback.onPageFinished(view.getTitle());
                ridirectUrl = null;
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A main-frame error swaps the page for the bundled error page. This callback can also
            // fire for sub-resources, which leave the page as it is.
            if (request.isForMainFrame()) {
                view.loadUrl("file:///android_asset/html/error.html");
            }
        }

        private WebContentCallback getCallback() {
            return _callback.get();
        }

        public static Intent newEmailIntent(String address, String subject,
                                            String body, String cc) {
            Intent i = new Intent(Intent.ACTION_SEND);
            // Recipient and cc go in as single-element arrays, as these extras expect; a null cc
            // leaves the cc extra null.
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
            i.putExtra(Intent.EXTRA_TEXT, body);
            i.putExtra(Intent.EXTRA_SUBJECT, subject);
            i.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{cc});
            // This MIME type limits the matching apps to ones that accept email messages.
            i.setType("message/rfc822");
            return i;
        }
    }


    public interface WebContentCallback {
        void onPageStarted();

        void onPageFinished(String title);
    }
}
