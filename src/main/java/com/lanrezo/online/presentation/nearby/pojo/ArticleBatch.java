/*
 * Holds one batch of channel items tagged with a sender name and a sequence number, which Moshi
 * maps to the JSON keys "user", "order" and "list". Equality, hashing and sort order use only user
 * and order, never the list contents.
 */
package com.lanrezo.online.presentation.nearby.pojo;

import com.lanrezo.online.presentation.home.pojo.ChannelItemData;
import com.squareup.moshi.Json;

import java.util.LinkedList;
import java.util.List;

/**
 * Batch of articles shared over Nearby, identified by user and order.
 */
public class ArticleBatch implements Comparable<ArticleBatch> {
    @Json(name = "user")
    public String user;
    @Json(name = "order")
    public int order;
    @Json(name = "list")
    public List<ChannelItemData> list = new LinkedList<>();

    public ArticleBatch() {
    }

    public ArticleBatch(String user, int order, List<ChannelItemData> batch) {
        this.user = user;
        this.order = order;
        this.list = batch;
    }

    /**
     * Sorts by user in descending string order, with null users after non-null ones, then by
     * ascending order; e.g. users "b" and "a" put "b" first, and two "a" batches with orders 2 and
     * 1 put order 1 first.
     */
    @Override
    public int compareTo(ArticleBatch another) {
        if (this.user == null || another.user == null) {
            // Reached when at least one user is null; if both are null the users tie and order
            // decides.
            if (this.user != another.user) return this.user == null ? 1 : -1;
        } else {
            int byUser = another.user.compareTo(this.user);
            if (byUser != 0) return byUser;
        }
        return Integer.compare(this.order, another.order);
    }

    @Override
    public String toString() {
        return "ArticleBatch{" +
                "user='" + user + '\'' +
                ", order=" + order +
                ", list=" + list +
                '}';
    }

    /**
     * Two batches with the same user and order are equal even when their lists differ, in line
     * with hashCode and with compareTo returning zero.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ArticleBatch that = (ArticleBatch) o;

        if (order != that.order) return false;
        return user != null ? user.equals(that.user) : that.user == null;
    }

    @Override
    public int hashCode() {
        int result = user != null ? user.hashCode() : 0;
        result = 31 * result + order;
        return result;
    }
}
