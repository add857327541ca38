/*
 * Records one ad click with its banner id and creation time, and reports whether the click is
 * still inside its ten-second live window.
 */
package com.valtevel.client.database.beans;

import java.util.concurrent.TimeUnit;

public class AdClicks {

    /**
     * Milliseconds a click stays live after its timestamp.
     */
    public static final long click_lifecycle = 10000;


    long bannerId;

    private long id;


    long timestamp;

    public long getBannerId() {
        return bannerId;
    }

    public long getId() {
        return id;
    }


    public long getTimestamp() {
        return timestamp;
    }

    public boolean isLive() {
        return isLive(this.timestamp);
    }

    public boolean isLive(long ts) {
        // True while now < ts + 10000; with ts = 5000 the click is live up to now = 14999.
        return System.currentTimeMillis() < (ts+click_lifecycle);
    }

    public void setBannerId(long bannerId) {
        this.bannerId = bannerId;
    }

    public void setId(long id) {
        this.id = id;
    }


    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public AdClicks() {
        long id_full = System.currentTimeMillis();
        // Id is the creation time truncated to whole seconds, so clicks made in the same second
        // share an id.
        id = TimeUnit.MILLISECONDS.toSeconds(id_full);
        timestamp = System.currentTimeMillis();
    }
}
