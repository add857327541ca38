/*
 * Carries an article's sharing data: share count, headline, full URL and short URL. Each field is
 * read-only after deserialization through the no-arg constructor.
 */
package com.lanrezo.online.api.pojo.article.share;

public class SocialContent {
    /**
     * Stays 0 when the JSON has no count.
     */
    @SuppressWarnings("unused")
    private int shareCount;
    @SuppressWarnings("unused")
    private String shortUrl;
    @SuppressWarnings("unused")
    private String headline;
    @SuppressWarnings("unused")
    private String url;

    /**
     * Default constructor (for gson)
     */
    @SuppressWarnings("unused")
    public SocialContent(){
    }

    public int getShareCount() {
        return shareCount;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public String getHeadline() {
        return headline;
    }

    public String getUrl() {
        return url;
    }
}
