/*
 * Adds details of one article, read from the app's content provider, to a tracking event. The
 * article id comes from the event's local values, with the shared TrackingContext as fallback. The
 * matching row supplies dates, version, sponsor, headline, URL and a JSON list of authors. Author
 * names are stored both as a JSON array and as a flattened lower-case string made by renderText. A
 * row whose authors cannot be parsed is reported with video-channel markers instead.
 */
package com.lanrezo.online.presentation.application.tracking.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import co.uk.almelia.android.framework.tracking.TrackEvent;
import co.uk.almelia.android.framework.tracking.TrackingContext;
import co.uk.almelia.android.framework.tracking.provider.ParamTrackingProvider;
import co.uk.almelia.android.framework.tracking.provider.ProviderData;

import com.lanrezo.online.repository.api.dto.AuthorInfoDto;
import com.lanrezo.online.repository.database.MolContentProvider;
import com.lanrezo.online.repository.db.DBMapper;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;

import timber.log.Timber;

public class ArticleTrackingProvider extends ParamTrackingProvider {

    public static final String PUB_DATE = "pub.date";
    public static final String SPONSORED = "sponsored";
    public static final String ARTICLE_ID = "article_id";
    public static final String ARTICLE_FEATURES = "article_features";
    public static final String ARTICLE_VERSION_ID = "version";
    public static final String SPONSOR_NAME = "sponsorName";
    public static final String ARTICLE_VIEWS = "article_views";
    public static final String AUTHORS = "authors";
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String URL = "url";
    public static final String DATE = "date";
    public static final String ADMANTX = "admants";
    public static final String LIVE_BLOG = "liveBlog";
    public static final String AUTHORS_ARRAY = "authorsArray";
    public static final String ARTICLE_CHANNEL = "articleChannel";
    public static final String ARTICLE_TOPICS = "articleTopics";
    public static final String NON_ARTICLE_VIDEO_CHANNEL = "non-article:video_channel";
    private static final String INVALID_LONG = "0";
    /**
     * Matches any character that is not an ASCII letter, digit, underscore or whitespace. Without
     * the UNICODE_CHARACTER_CLASS flag, Java's \w is ASCII only, so accented letters are stripped
     * as well: Café becomes Caf.
     */
    private final Pattern NON_ALPHANUMERIC_REGEX_PATTERN = Pattern.compile("[^\\w\\s]");
    private final Pattern MULTI_SPACE_REGEX_PATTERN = Pattern.compile("\\s+");

    @Override
    public void createNew(final Context context, final ProviderData providerData, final TrackEvent trackEvent) {

        String articleId = trackEvent.getStringLocal(ARTICLE_ID);
        // A missing id only logs and leaves providerData untouched, while the image and comment
        // providers throw in the same case.
        if (TextUtils.isEmpty(articleId)) {
            articleId = TrackingContext.get(context).get(ARTICLE_ID, null);
            if (TextUtils.isEmpty(articleId)) {
                Timber.e("No  %s  property local or in Context!!", ARTICLE_ID);
                return;
            }
        }

        final ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = null;

        final String[] projection = {"headline", "authors", "modifiedDate", "articleURL", "firstPubDate", "articleVersionId", "sponsorName"};
        final String[] selectionArgs = {articleId};

        try {
            // The id is parsed as a long to build the content address and is also passed as the
            // selection argument. A non-numeric id throws NumberFormatException out of this
            // method, and the finally block then runs with a still-null cursor.
            cursor = contentResolver.query(MolContentProvider.buildArticleUrl(Long.valueOf(articleId)), projection, "articleId = ?", selectionArgs, null);

            // Only the first matching row is read. A null cursor or an empty result adds nothing
            // to providerData.
            if (cursor != null && cursor.moveToNext()) {
                final String authorsString = cursor.getString(cursor.getColumnIndex("authors"));
                String authors = null;
                try {
                    // Any failure here is caught, including a malformed string or a null list (the
                    // loop then throws), so authors stays null and the fallback branch below runs.
                    final List<AuthorInfoDto> authorsInfo = DBMapper.Companion.getAuthorsAdapter().fromJson(authorsString);
                    final JSONArray authorsArray = new JSONArray();
                    for(final AuthorInfoDto authorInfo : authorsInfo) {
                        authorsArray.put(authorInfo.getName());
                    }
                    authors = authorsArray.toString();
                }
                catch (final Exception ex) {
                    // Authors could not be parsed, authors stays null
                }
                // The modified date is stored under the same key as DATE and is added whether or
                // not the authors parsed.
                providerData.with("date", cursor.getLong(cursor.getColumnIndex("modifiedDate")));

                final String headline = cursor.getString(cursor.getColumnIndex("headline"));
                final String articleUrl = cursor.getString(cursor.getColumnIndex("articleURL"));
                if (authors != null) {
                    // AUTHORS receives the JSON array text passed through renderText, which strips
                    // its brackets, quotes and commas. AUTHORS_ARRAY keeps the JSON text
                    // unchanged.
                    providerData.with(AUTHORS, renderText(authors));
                    providerData.with(AUTHORS_ARRAY, authors);
                    providerData.with(TITLE, renderText(headline));
                    providerData.with(ID, articleId);
                    providerData.with(URL, articleUrl);
                }
                else {
                    // No authors: align the properties to what we have for a video channel
                    providerData.with(AUTHORS, NON_ARTICLE_VIDEO_CHANNEL);
                    providerData.with(AUTHORS_ARRAY, "[]");
                    providerData.with(TITLE, NON_ARTICLE_VIDEO_CHANNEL);
                    providerData.with(ID, NON_ARTICLE_VIDEO_CHANNEL);
                    providerData.with(URL, NON_ARTICLE_VIDEO_CHANNEL);
                }
                // Publication date, version and sponsor are written in both branches.
                providerData.with(PUB_DATE, cursor.getLong(cursor.getColumnIndex("firstPubDate")));
                providerData.with(ARTICLE_VERSION_ID, cursor.getLong(cursor.getColumnIndex("articleVersionId")));
                providerData.with(SPONSOR_NAME, cursor.getString(cursor.getColumnIndex("sponsorName")));
            }
        }
        finally {
            // Closing in finally releases the cursor even when a read or a getColumnIndex lookup
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Removes punctuation, collapses each run of whitespace to one space and lower-cases with a
     * fixed locale, so the result does not depend on the device language. For example, the
     * headline Storm hits coast!  Again becomes storm hits coast again.
     */
    private String renderText(final String text) {
        String value = NON_ALPHANUMERIC_REGEX_PATTERN.matcher(text).replaceAll("");
        value = MULTI_SPACE_REGEX_PATTERN.matcher(value).replaceAll(" ");
        // Returning all the strings in lower case
        return value.toLowerCase(Locale.UK);
    }
}
