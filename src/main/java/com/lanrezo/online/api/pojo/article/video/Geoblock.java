/*
 * Holds a geoblocking rule: a list of country strings and a whitelist flag, both read-only after
 * deserialization.
 */
package com.lanrezo.online.api.pojo.article.video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Geoblock implements Serializable{

    /**
     * False unless the JSON sets it.
     */
    private boolean whitelist;
    /**
     * Starts as an empty list, so a JSON object without countries still returns a non-null list.
     */
    private List<String> countries = new ArrayList<>();

    /**
     * Default constructor (for gson)
     */
    @SuppressWarnings("unused")
    public Geoblock(){ }

    public List<String> getCountries() {
        return countries;
    }

    public boolean isWhitelist() {
        return whitelist;
    }
}
