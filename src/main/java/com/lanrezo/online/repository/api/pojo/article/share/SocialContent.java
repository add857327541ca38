/*
 * Holds social sharing data for one item: a headline, full and short URLs, and an integer share
 * count.
 */
package com.lanrezo.online.repository.api.pojo.article.share;

/**
 * social sharing data
 */
public class SocialContent {

    private String headline;
    /**
     * A primitive int, so it reads 0 until set rather than null.
     */
    private int shareCount;
    private String shortUrl;
    private String url;

    public String getHeadline() {
        return headline;
    }

    public int getShareCount() {
        return shareCount;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
