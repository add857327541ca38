/*
 * Describes one entry on the search screen. It holds an item type from ItemTypes, an optional
 * label and action label, sponsored and editable flags, an untyped data payload and channel
 * metadata. Identity rests on type plus label only, so lists and sets treat items with the same
 * type and label as one entry whatever their data. copy() duplicates the display fields but not
 * the channel metadata.
 */
package com.lanrezo.online.presentation.search.model;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.util.Date;

/**
 * <h1>{@link SearchItem}</h1>
 * <p>
 *     A pojo object that represent a defined item in the search screen.
 * </p>
 */
public class SearchItem {

    /**
     * Type codes for the entries the search screen can show. They are gathered in ItemTypes and
     * stored in mType.
     */
    public static final int HEADER = 0;
    public static final int HEADER_WITH_ACTION = 1;
    public static final int RECENT = 2;
    public static final int EXPAND = 3;
    public static final int TRENDING_ARTICLES = 4;
    public static final int TRENDING_VIDEOS = 5;
    public static final int SPONSORED = 6;
    public static final int TOPICS = 7;
    public static final int DID_YOU_MEAN = 8;
    public static final int ARTICLE = 9;
    public static final int FOOTER = 10;
    public static final int RECENT_HEADER_WITH_ICON_ACTION = 11;
    public static final int HEADER_PUFF = 12;
    public static final int ARTICLE_PUFF = 13;
    public static final int TOPIC_CHIPS = 14;

    @IntDef({HEADER, HEADER_WITH_ACTION, RECENT, EXPAND, TRENDING_ARTICLES, TRENDING_VIDEOS, SPONSORED, TOPICS, DID_YOU_MEAN, ARTICLE, FOOTER, RECENT_HEADER_WITH_ICON_ACTION, HEADER_PUFF, ARTICLE_PUFF, TOPIC_CHIPS})
    public @interface ItemTypes {}

    private String mLabel;
    private String mActionLabel;
    private @ItemTypes int mType;
    private boolean mSponsored = false;
    private boolean mEditable = false;
    /**
     * Untyped payload whose meaning depends on the item. TopicsView, for example, stores a
     * TopicsView.State here for TOPICS items.
     */
    private Object mData;
    private String originalChanelLabel;
    private Date createdContent;
    private String channel;

    public SearchItem(int type) {
        mType = type;
    }

    public SearchItem(String label, int type) {
        mLabel = label;
        mType = type;
    }

    /**
     * Copies label, type, action label and both flags. The data field points to the same object,
     * not a duplicate. Original channel label, creation date and channel stay null in the copy.
     */
    public SearchItem copy() {
        SearchItem copy = new SearchItem(mLabel, mType);
        copy.setActionLabel(mActionLabel);
        copy.setEditable(mEditable);
        copy.setSponsored(mSponsored);
        copy.setData(mData);
        return copy;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getActionLabel() {
        return mActionLabel;
    }

    public void setActionLabel(String actionLabel) {
        mActionLabel = actionLabel;
    }

    public String getOriginalChannelLabel() { return originalChanelLabel; }

    public void setOriginalChanelLabel(String channel) { this.originalChanelLabel = channel; }

    public Date getCreatedContent() { return createdContent; }

    public void setCreatedContent(Date created) { this.createdContent = created; }

    public String getChannel() { return channel; }

    public void setChannel(String channel) { this.channel = channel; }

    //type
    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public boolean isSponsored() {
        return mSponsored;
    }

    public void setSponsored(boolean sponsored) {
        mSponsored = sponsored;
    }

    public boolean isEditable() {
        return mEditable;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    /**
     * Compares only type and label, ignoring data, flags and channel fields. Two TOPICS items
     * labelled news are equal even when their data differ. A null label equals only another null
     * label.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchItem that = (SearchItem) o;

        if (mType != that.mType) return false;
        return mLabel != null ? mLabel.equals(that.mLabel) : that.mLabel == null;

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals so that equal items hash alike. For TOPICS (7) with a
        // null label the result is 31 * 7 + 0 = 217.
        int result = mType;
        result = 31 * result + (mLabel != null ? mLabel.hashCode() : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return mLabel;
    }
}
