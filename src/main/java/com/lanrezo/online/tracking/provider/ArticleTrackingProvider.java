/*
 * Adds article metadata to an event's tracking data. It takes the article id from the event, or
 * failing that from the shared TrackingContext, and queries the app's content provider for that
 * article. It then writes the modified date, first publication date and version, plus either
 * cleaned-up authors, title and id or a fixed video-channel marker. With no id anywhere it logs an
 * error and adds nothing; with no matching row it also adds nothing.
 */
package com.lanrezo.online.tracking.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.TrackingContext;
import co.uk.almelia.android.framework.tracking.provider.ParamTrackingProvider;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

import com.lanrezo.online.content.MolContentProvider;

import java.util.Locale;
import java.util.regex.Pattern;

import timber.log.Timber;

public class ArticleTrackingProvider extends ParamTrackingProvider {

    private static final String INVALID_LONG = "0";
    /**
     * This removes every character that is neither a word character nor whitespace, so punctuation
     * goes while letters, digits and underscores stay. The next pattern then collapses whitespace
     * runs to one space.
     */
    private Pattern NON_ALPHANUMERIC_REGEX_PATTERN = Pattern.compile("[^\\w\\s]");
    private Pattern MULTI_SPACE_REGEX_PATTERN = Pattern.compile("\\s+");
    public static final String ARTICLE_ID = "article_id";
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String ARTICLE_VERSION_ID = "version";
    public static final String DATE = "date";
    public static final String PUB_DATE = "pub.date";
    public static final String AUTHORS = "authors";
    public static final String NON_ARTICLE_VIDEO_CHANNEL = "non-article:video_channel";
    public static final String ARTICLE_FINDING_METHOD = "findingMethod";

    @Override
    public void createNew(Context ctx, ProviderData data, TrackEvent event) {

        // The event's own value wins, and the context is consulted only when that value is null or
        // empty.
        String articleId = event.getStringLocal(ARTICLE_ID);

        if (TextUtils.isEmpty(articleId)) {
            articleId = TrackingContext.get(ctx).get(ARTICLE_ID, null);

            if (TextUtils.isEmpty(articleId)) {
                Timber.e("No  %s  property local or in Context!!", ARTICLE_ID);
                return;
            }
        }

        String articleIdText = articleId;

        ContentResolver contentResolver = ctx.getContentResolver();
        String[] args = new String[]{articleId};
        String selection = "articleId = ?";
        String[] projection = new String[]{};
        Cursor cursor = null;

        try {
            // Long.valueOf throws NumberFormatException for a non-numeric id, and that exception
            // leaves this method. The finally block still runs with a null cursor.
            cursor = contentResolver.query(MolContentProvider.buildArticleUri(Long.valueOf(articleIdText)), projection, selection, args, null);

            // Only the first row is read. A null or empty cursor leaves data untouched.
            if (cursor != null && cursor.moveToNext()) {
                String authors = cursor.getString(cursor.getColumnIndex("authors"));
                data.with(DATE, cursor.getLong(cursor.getColumnIndex("modifiedDate")));
                String title = cursor.getString(cursor.getColumnIndex("headline"));

                // A null authors column marks a video channel rather than an article. The date,
                // publication date and version are written in both cases.
                if (authors != null) {
                    data.with(AUTHORS, renderText(authors));
                    data.with(TITLE, renderText(title));
                    data.with(ID, articleIdText);

                } else {
                    // then video channel!
                    data.with(ArticleTrackingProvider.AUTHORS, NON_ARTICLE_VIDEO_CHANNEL);
                    data.with(ArticleTrackingProvider.TITLE, NON_ARTICLE_VIDEO_CHANNEL);
                    data.with(ArticleTrackingProvider.ID, NON_ARTICLE_VIDEO_CHANNEL);
                }

                data.with(PUB_DATE, cursor.getLong(cursor.getColumnIndex("firstPubDate")));
                data.with(ARTICLE_VERSION_ID, cursor.getLong(cursor.getColumnIndex("articleVersionId")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Example: "Jane O'Brien,  Sam" loses the apostrophe and comma, collapses the double space and
     * lowercases to "jane obrien sam". The UK locale keeps lowercasing the same regardless of the
     * device locale.
     */
    private String renderText(String text) {
        text = NON_ALPHANUMERIC_REGEX_PATTERN.matcher(text).replaceAll("");
        text = MULTI_SPACE_REGEX_PATTERN.matcher(text).replaceAll(" ");
        return text.toLowerCase(Locale.UK);
    }
}
