/*
 * Holds one section of the search screen. Its group type and header type are fixed when it is
 * built. Its title, action label, color and item list can change, along with flags for limiting,
 * expanding and opening the list. copy() builds a new group around its own list of the same items.
 * toString gives a short summary of the title, the item count and the item labels.
 */
package com.lanrezo.online.presentation.search.model;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * <h1>{@link Group}</h1>
 * <p>
 *     A pojo object representation to store a list of {@link SearchItem}
 *     and related properties for how this list is handled.
 * </p>
 */
public class Group {

    public static final int RECENTS = 0;
    public static final int TRENDING_ARTICLES = 1;
    public static final int TRENDING_VIDEOS = 2;
    public static final int TOPICS = 3;
    public static final int RESULTS = 4;
    public static final int DID_YOU_MEAN = 5;
    public static final int PUFF = 6;

    @IntDef({RECENTS, TRENDING_ARTICLES, TRENDING_VIDEOS, TOPICS, RESULTS, DID_YOU_MEAN, PUFF})
    @interface GroupTypes {}

    /**
     * Fixed at construction and carried unchanged by copy(). The constructor's annotation limits
     * it to the GroupTypes values, while headerType has no such annotation.
     */
    private final int type;
    private String title;
    private String actionLabel;
    private List<SearchItem> mItems;
    private int mColor;
    /**
     * Starts at -1 and is carried over by copy().
     */
    private int maxItems = -1;
    private boolean expandable = false;
    private boolean opened = false;
    private final int headerType;

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public Group(@GroupTypes int type, int headerType) {
        mItems = new LinkedList<>();
        this.headerType = headerType;
        this.type = type;
    }

    /**
     * Builds a new group with the same type and header type, and its own LinkedList holding the
     * same SearchItem objects. Adding or removing items in one group leaves the other's list
     * alone, but an edit to a shared item shows in both. Color and the opened flag are not copied,
     * so the copy starts with color 0 and closed.
     */
    public Group copy() {
        Group group = new Group(type, headerType);
        group.setItems(new LinkedList<>(getItems()));
        group.setActionLabel(getActionLabel());
        group.setTitle(getTitle());
        group.setExpandable(expandable);
        group.setMaxItems(getMaxItems());
        return group;
    }

    // data
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public String getActionLabel() {
        return actionLabel;
    }

    public void setActionLabel(String actionLabel) {
        this.actionLabel = actionLabel;
    }

    public List<SearchItem> getItems() {
        return mItems;
    }

    public void setItems(List<SearchItem> items) {
        mItems = items;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    @NonNull
    @Override
    public String toString() {
        // Items print through SearchItem.toString, which is their label. A group titled Recents
        // with items a and b prints Recents, 2, [a, b].
        return title + ", " + mItems.size() + ", " + Arrays.toString(mItems.toArray());
    }

    public int getType() {
        return type;
    }

    public int getHeaderType() {
        return headerType;
    }
}
