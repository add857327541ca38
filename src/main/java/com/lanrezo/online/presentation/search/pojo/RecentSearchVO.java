package com.lanrezo.online.presentation.search.pojo;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.squareup.moshi.Json;

/**
 * <h1>{@link RecentSearchVO}</h1>
 * One recent search: its text and when it was made. The natural order puts the newest first.
 */
public class RecentSearchVO implements Comparable<RecentSearchVO> {

    @Expose
    @Json(name = "recent")
    private String mRecent;

    @Expose
    @Json(name = "timestamp")
    private long mTimestamp;

    public RecentSearchVO(String recent, long timestamp) {
        mRecent = recent;
        mTimestamp = timestamp;
    }

    public String getRecent() {
        return mRecent;
    }

    @Override
    public int compareTo(@NonNull RecentSearchVO other) {
        return Long.compare(other.mTimestamp, mTimestamp);
    }
}
