/*
 * Holds one episode's air date, number and id as a serializable value with setters and getters.
 * empty() returns one shared instance with null strings and id 0, so a setter called on it changes
 * it for every caller.
 */
package com.lanrezo.online.presentation.video.data;

import java.io.Serializable;

public class DmtvEpisode implements Serializable {
    private String airDate;
    private String number;
    private long dmtvEpisodeId;

    public void setAirDate(String airDate) {
        this.airDate = airDate;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setDmtvEpisodeId(long dmtvEpisodeId) {
        this.dmtvEpisodeId = dmtvEpisodeId;
    }

    public String getAirDate() {
        return this.airDate;
    }

    public String getNumber() {
        return this.number;
    }

    public long getDmtvEpisodeId() {
        return this.dmtvEpisodeId;
    }

    private static final DmtvEpisode EMPTY = new DmtvEpisode();

    public static DmtvEpisode empty() {
        return EMPTY;
    }
}
