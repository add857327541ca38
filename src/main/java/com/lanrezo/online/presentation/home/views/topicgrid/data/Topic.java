/*
 * Holds one immutable grid topic made of a title, a path and an optional icon. Moshi fills the
 * Json-annotated fields of the nested Builder, and build() checks them before the private
 * constructor copies them, so a Topic can only come from a Builder. Equality and hashing use the
 * path alone.
 */
package com.lanrezo.online.presentation.home.views.topicgrid.data;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrezo.online.presentation.utils.TextUtils;
import com.squareup.moshi.Json;

import java.io.Serializable;

@Keep
public class Topic implements Serializable {
    @NonNull
    private final String mTitle;
    @NonNull
    private final String mPath;
    @Nullable
    private final String mIcon;


    @SuppressWarnings("ConstantConditions")
    private Topic(@NonNull Builder pBuilder) {
        mTitle = pBuilder.mTitle;
        mPath = pBuilder.mPath;
        mIcon = pBuilder.mIcon;
    }

    @NonNull
    public String getTitle() {
        return mTitle;
    }

    @NonNull
    public String getPath() {
        return mPath;
    }

    @Nullable
    public String getIcon() {
        return mIcon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Topic topic = (Topic) o;

        return mPath != null ? mPath.equals(topic.mPath) : topic.mPath == null;
    }

    @Override
    public int hashCode() {
        return mPath != null ? mPath.hashCode() : 0;
    }

    @Keep
    public static class Builder {

        @Nullable
        @Json(name = "title")
        private String mTitle;

        @Nullable
        @Json(name = "page")
        private String mPath;

        @Nullable
        @Json(name = "icon")
        private String mIcon;


        public Builder() {

        }


        public Builder setTitle(@Nullable String pTitle) {
            mTitle = pTitle;
            return this;
        }

        public Builder setPath(@Nullable String pPath) {
            mPath = pPath;
            return this;
        }

        public Builder setIcon(@Nullable String pIcon) {
            mIcon = pIcon;
            return this;
        }

        @NonNull
        public Topic build() {
            // Throws when either the title or the path is empty according to TextUtils.isEmpty;
            // the icon may stay null.
            if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mPath)) {
                throw new IllegalStateException("Title and Topic should not be null");
            }
            return new Topic(this);
        }
    }
}
