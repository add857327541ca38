/*
 * Holds a share intent, header info and a string filter list, built through its Builder. builder()
 * seeds a new Builder from this instance so that one field can be changed and the config rebuilt.
 * The intent, header and list objects are shared between the two, not copied.
 */
package com.lanrezo.online.presentation.share.data;

import android.content.Intent;

import java.util.ArrayList;

public class ShareTargetConfig {
    private final Intent mShareIntent;
    private final HeaderInfo mHeaderInfo;
    private final ArrayList<String> mFilter;

    /**
     * Takes the builder's values at build time; any field never set stays null.
     */
    private ShareTargetConfig(Builder builder) {
        mShareIntent = builder.mShareIntent;
        mHeaderInfo = builder.mHeaderInfo;
        mFilter = builder.mFilter;
    }

    public Intent getShareIntent() {
        return mShareIntent;
    }

    public HeaderInfo getHeaderInfo() {
        return mHeaderInfo;
    }

    public ArrayList<String> getFilter() {
        return mFilter;
    }

    public Builder builder() {
        return new Builder(this);
    }

    public static final class Builder {
        private Intent mShareIntent;
        private HeaderInfo mHeaderInfo;
        private ArrayList<String> mFilter;

        public Builder() {
        }

        public Builder(ShareTargetConfig copy) {
            this.mShareIntent = copy.getShareIntent();
            this.mHeaderInfo = copy.getHeaderInfo();
            this.mFilter = copy.getFilter();
        }

        public ShareTargetConfig.Builder setShareIntent(Intent val) {
            mShareIntent = val;

            return this;
        }

        public ShareTargetConfig.Builder setHeaderInfo(HeaderInfo val) {
            mHeaderInfo = val;

            return this;
        }

        /**
         * The list is stored by reference, so later changes to it show up in every config built
         * from it.
         */
        public ShareTargetConfig.Builder setFilter(ArrayList<String> val) {
            mFilter = val;

            return this;
        }

        public ShareTargetConfig build() {
            return new ShareTargetConfig(this);
        }
    }
}
