/*
 * Reports article views to the Google App Indexing API through a GoogleApiClient tied to the
 * activity's application context. start connects, view is called per article, and stop ends any
 * open view and disconnects. At most one view is open at a time, tracked in unclosedUriStr. A new
 * article ends the previous view first, and viewing the same article again is ignored.
 */
package com.lanrezo.online.presentation.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.article.pojo.ArticleData;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import timber.log.Timber;

public class GoogleAppIndexer {
    private static final int NO_ARTICLE_ID = -1;
    private final Activity mActivity;
    private GoogleApiClient mClient;
    /**
     * App URI of the view that was started but not yet ended; null when no view is open.
     */
    private String unclosedUriStr;

    public GoogleAppIndexer(Activity activity) {
        mActivity = activity;
    }

    public void start() {
        // Errors are logged, not thrown. If building fails, mClient stays null and view and stop
        // then do nothing.
        try {
            mClient = new GoogleApiClient.Builder(mActivity.getApplicationContext()).addApi(AppIndex.APP_INDEX_API)
                    .build();
            mClient.connect();
        } catch (Exception e) {
            Timber.e(e, "Error initialising GoogleApiClient for APP_INDEX_API");
        }
    }

    public void stop() {
        if (mClient != null) {
            // The open view is ended while the client is still connected.
            viewEnd();
            mClient.disconnect();
        }
    }

    public void view(ArticleData article) {
        // Needs a client, an article and an article URL; if any is missing, nothing is indexed.
        if (mClient != null && article != null && article.getArticleUrl() != null) {
            String uriStr = getGoogleAppIndexUri(mActivity, article);

            //Only index the article if we've not already done so.
            if (!uriStr.equals(unclosedUriStr)) {
                String title = article.getHeadline();
                Uri appUri = Uri.parse(uriStr);
                // The web URI is the site_host string with the article's URL appended.
                Uri webUri = Uri.parse(mActivity.getString(R.string.site_host) + article.getArticleUrl());

                // Ends the previously open view before opening the new one.
                viewEnd();
                Timber.d("Google AppIndexing article:  %s", uriStr);
                try {
                    AppIndex.AppIndexApi.view(mClient, mActivity, appUri, title, webUri, null);
                    // Recorded only after the call succeeds, so a failed view leaves no open URI
                    // to end later.
                    unclosedUriStr = uriStr;
                } catch (Exception e) {
                    Timber.e(e, "Exception while running Google App Indexing");
                }

            }
        }
    }

    public void viewEnd() {
        if (unclosedUriStr != null) {
            if (mClient != null) {
                AppIndex.AppIndexApi.viewEnd(mClient, mActivity, Uri.parse(unclosedUriStr));
            }
            // Cleared even without a client, so the tracked state never outlives the view.
            unclosedUriStr = null;
        }
    }

    private String getGoogleAppIndexUri(Context ctx, ArticleData article) {
        // The indexing URI is the google_app_indexing_uri resource formatted with the article ID
        // as its argument.
        String appUriSchema = ctx.getResources().getString(R.string.google_app_indexing_uri, article.getArticleId());
        return appUriSchema;
    }
}
