/*
 * Holds the single label key used to tag a category.
 */
package com.lanrezo.online.tracking.comscore;

public interface ComScoreConstants$Category {
    String KEY = "category";
}
