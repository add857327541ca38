/*
 * Holds an episode's air date, number and id as a serializable value; empty() returns one shared
 * instance whose strings are null and whose id is 0, instead of returning null.
 */
package com.lanrezo.online.modules.video.data;

import com.google.android.gms.common.annotation.KeepName;

import java.io.Serializable;

@KeepName
public class DmtvEpisode implements Serializable {

    private static final DmtvEpisode EMPTY = new DmtvEpisode();

    private String airDate;
    private String number;
    private long dmtvEpisodeId;

    public String getAirDate() {
        return airDate;
    }

    public String getNumber() {
        return number;
    }

    public long getDmtvEpisodeId() { return dmtvEpisodeId; }

    public static DmtvEpisode empty() { return EMPTY; }
}
