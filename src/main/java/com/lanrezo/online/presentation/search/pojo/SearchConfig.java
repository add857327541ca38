/*
 * Carries the current query and channel settings used to show search results, as an immutable
 * object built through its nested Builder. builder() returns a Builder preloaded from an existing
 * config. A caller can then change one field and build a new config while the original stays as it
 * was.
 */
package com.lanrezo.online.presentation.search.pojo;

import com.lanrezo.online.domain.settings.entities.ChannelSettings;

/**
 * <h1>{@link SearchConfig}</h1>
 * A pojo object to store configs used to display search results.
 */
public class SearchConfig {

    public static class Builder {

        private String mQuery;
        private ChannelSettings mChannelSettings;

        public Builder() {
        }

        /**
         * Reads the outer class's private fields directly, which a nested class is allowed to do.
         */
        public Builder(SearchConfig toCopyFrom) {
            mQuery = toCopyFrom.mQuery;
            mChannelSettings = toCopyFrom.mChannelSettings;
        }

        public Builder setQuery(String query) {
            mQuery = query;
            return this;
        }

        public Builder setChannelSettings(ChannelSettings channelSettings) {
            mChannelSettings = channelSettings;
            return this;
        }

        public SearchConfig build() {
            return new SearchConfig(this);
        }
    }

    private final String mQuery;
    private final ChannelSettings mChannelSettings;

    public SearchConfig(Builder builder) {
        this.mQuery = builder.mQuery;
        this.mChannelSettings = builder.mChannelSettings;
    }

    public String getQuery() {
        return mQuery;
    }

    public ChannelSettings getChannelSettings() { return mChannelSettings; }

    public Builder builder() {
        return new Builder(this);
    }
}
