/*
 * Builds tracking events on top of the framework's TrackEvent.Builder, adding an article's details
 * as local values. withArticle copies author names, title, id, timestamps and version from an
 * ArticleData into the builder and returns the same builder for chaining.
 */
package com.lanrezo.online.tracking.util;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.api.pojo.article.created.CreatedContent;
import com.lanrezo.online.modules.article.data.ArticleData;

import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class ArticleTrackEventBuilder extends TrackEvent.Builder {

    public ArticleTrackEventBuilder(String key) {
        super(key);
    }

    public static ArticleTrackEventBuilder create(String key) {
        return new ArticleTrackEventBuilder(key);
    }

    public ArticleTrackEventBuilder withArticle(ArticleData articleData) {
        // A null article leaves the builder unchanged apart from an error log.
        if (articleData == null) {
            Timber.e("Article is null, nothing to be tracked...");
            return this;
        }
        // add all article related information to the tracking event
        local("authors", formatAuthors(articleData.getAuthors()));
        local("title", articleData.getTitle());
        local("article_id", String.valueOf(articleData.getArticleId()));
        CreatedContent createdContent = articleData.getCreatedContent();
        if (createdContent != null) {
            // Each timestamp is added only when present: the update time goes under "date" and the
            // publish time under "pub.date", both as the string form of getTime().
            if (createdContent.getUpdated() != null) {
                local("date", String.valueOf(createdContent.getUpdated().getTime()));
            }
            if (createdContent.getPublished() != null) {
                local("pub.date", String.valueOf(createdContent.getPublished().getTime()));
            }
        }
        local("version", String.valueOf(articleData.getVersion()));
        return this;
    }

    /**
     * Joins names upper-cased in the UK locale. ["Ann", "Bob", "Cy"] gives "ANN, BOB & CY", two
     * names give "ANN & BOB", and a null or empty list yields the fixed byline.
     */
    private String formatAuthors(List<String> authors) {
        StringBuilder sb = new StringBuilder();

        if (authors == null || authors.size() < 1) {
            sb.append("By EXAMPLE NEWS");
        } else if (authors.size() == 1) {
            sb.append(authors.get(0).toUpperCase(Locale.UK));
        } else {
            for (int i = 0; i < authors.size() - 1; i++) {
                sb.append(authors.get(i).toUpperCase(Locale.UK));
                // A comma follows every name except the second-to-last, which gets a single space
                // before the ampersand; with three names, i = 0 adds ", " and i = 1 adds " ".
                sb.append(i < authors.size() - 2 ? ", " : " ");
            }
            sb.append("& ");
            sb.append(authors.get(authors.size() - 1).toUpperCase(Locale.UK));
        }

        return sb.toString();
    }

}
