/*
 * Holds requested and rendered ad counts for a banner, together with a name, an SDK version and a
 * day, which is kept both as a yyyyMMdd string and as raw milliseconds.
 */
package com.valtevel.client.database.beans;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class Stats {


    private long id;
    private long bannerId;
    private long date_num;
    private int requestedAds;
    private int renderedAds;
    private String date;
    private String name;
    private String sdkVersion;
    private BannerInfo bannerInfo;

    public Stats() {
        // nanoTime has an arbitrary origin, so this id has no calendar meaning; setId can replace
        // it.
        this.id = System.nanoTime();
    }

    public long getBannerId() {
        return bannerId;
    }

    public String getDate() {
        return date;
    }

    public long getDate_num() {
        return date_num;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRenderedAds() {
        return renderedAds;
    }

    public int getRequestedAds() {
        return requestedAds;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setBannerId(long bannerId) {
        this.bannerId = bannerId;
    }

    public void setBannerInfo(BannerInfo banner) {
        // Stores the banner only; bannerId is not derived from it and must be set separately.
        this.bannerInfo = banner;
    }

    public void setDate(long timeInMillis) {
        // Formats in the device's default time zone, so the same millis can give different date
        // strings in different zones; date_num keeps the exact input millis.
        GregorianCalendar registerDate = new GregorianCalendar();
        registerDate.setTime(new Date(timeInMillis));
        SimpleDateFormat sdf_date = new SimpleDateFormat("yyyyMMdd");
        String date_in_sdf_format = sdf_date.format(registerDate.getTime());
        this.setDate(date_in_sdf_format);
        this.setDate_num(timeInMillis);
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDate_num(long date_num) {
        this.date_num = date_num;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRenderedAds(int renderedAds) {
        this.renderedAds = renderedAds;
    }

    public void setRequestedAds(int requestedAds) {
        this.requestedAds = requestedAds;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
