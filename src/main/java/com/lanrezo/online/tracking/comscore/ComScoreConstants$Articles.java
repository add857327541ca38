/*
 * Holds the comScore label keys that describe a viewed article: title, author, id, dates and
 * version.
 */
package com.lanrezo.online.tracking.comscore;

public interface ComScoreConstants$Articles {
    String KEY_TITLE = "mo_article_title";
    String KEY_AUTHOR = "mo_article_author";
    String KEY_ID = "mo_article_id";
    String KEY_DATE = "mo_article_date";
    String KEY_PUBLISHING_DATE = "mo_article_pd";
    String KEY_VERSION = "mo_article_vn";
}
