/*
 * Shares a list of articles by email. shareArticleList records a tracking event, then opens an
 * ACTION_SEND chooser with a subject, a plain-text body and an HTML body built from the same
 * articles. Both bodies list each article's headline and short URL, capped at MAX_EMAIL_ARTICLES.
 * shareOn from ShareManager does nothing here.
 */
package com.lanrezo.online.presentation.share.delegate;

import android.content.Context;
import android.content.Intent;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil;
import com.lanrezo.online.presentation.home.pojo.ChannelItemData;
import com.lanrezo.online.presentation.share.ShareableData;

import java.util.List;

/**
 * Share article links via email.
 */
public class EmailDelegate implements ShareManager {
    /**
     * With 150 articles, only the first 100 appear in each body; an empty list gives empty bodies.
     */
    private static final int MAX_EMAIL_ARTICLES = 100;
    private static final String SOCIAL_SITE = "email";


    /**
     * Each article becomes one paragraph: the headline, a newline, and a link whose visible text
     * is the URL itself; the values are inserted as they are.
     */
    private static String createEmailHtmlBody(List<ChannelItemData> articles) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0, n = Math.min(articles.size(), MAX_EMAIL_ARTICLES); i < n; i++) {
            ChannelItemData articleItem = articles.get(i);
            String url = articleItem.getSocialContent().getShortUrl();
            builder.append("<p>")
                    .append(articleItem.getChannelHeadline())
                    .append("\n")
                    .append("<a href=\"")
                    .append(url)
                    .append("\">")
                    .append(url)
                    .append("</a>")
                    .append("\n\n</p>");
        }

        return builder.toString();
    }

    /**
     * Each article gives its headline, a newline, its URL, then a blank line before the next
     * article.
     */
    private static String createEmailBody(List<ChannelItemData> articles) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0, n = Math.min(articles.size(), MAX_EMAIL_ARTICLES); i < n; i++) {
            ChannelItemData articleItem = articles.get(i);
            String url = articleItem.getSocialContent().getShortUrl();
            builder.append(articleItem.getChannelHeadline())
                    .append("\n")
                    .append(url)
                    .append("\n\n");
        }

        return builder.toString();
    }

    /**
     * Show available email clients to trigger the "share" (sending) action.
     *
     */
    public static void shareArticleList(final Context context, List<ChannelItemData> articleList) {
        // Passes 0 as the article id, since the share covers a list rather than one article.
        TrackingUtil.trackArticleShared(context, SOCIAL_SITE, "channel_readlater", "articles_share", 0);

        Intent mailIntent = new Intent(android.content.Intent.ACTION_SEND);
        mailIntent.setType("text/html");
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_email_subject));
        mailIntent.putExtra(Intent.EXTRA_TEXT, EmailDelegate.createEmailBody(articleList));
        // The HTML body goes alongside the plain text, so each mail client can choose which
        // version to use.
        mailIntent.putExtra(Intent.EXTRA_HTML_TEXT, EmailDelegate.createEmailHtmlBody(articleList));
        Intent chooser = Intent.createChooser(mailIntent, context.getString(R.string.share_send_email));
        // Needed because the context may not be an Activity, and starting an activity from any
        // other context requires a new task.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Required by ShareManager but has no effect; email sharing goes through shareArticleList.
     */
    @Override
    public void shareOn(int shareMedium, ShareableData objectToShare, long shareableArticleId) {
    }
}
