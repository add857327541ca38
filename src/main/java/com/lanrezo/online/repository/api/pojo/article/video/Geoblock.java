package com.lanrezo.online.repository.api.pojo.article.video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * List of countries and whether the list applies to the white or blacklist
 * eg whitelist will block everywhere but the listed countries
 */
public class Geoblock implements Serializable {

    /**
     * Starts empty, so getCountries is non-null unless setCountries is given null.
     */
    private List<String> countries = new ArrayList<>();
    /**
     * When false, the listed countries are the blocked ones.
     */
    private boolean whitelist;

    public List<String> getCountries() {
        return countries;
    }

    public boolean isWhitelist() {
        return whitelist;
    }

    public void setCountries(List<String> countries) {
        this.countries = countries;
    }

    public void setWhitelist(boolean whitelist) {
        this.whitelist = whitelist;
    }

}
