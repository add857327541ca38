/*
 * Holds a location lookup result as three strings that Gson fills from the JSON keys named in the
 * annotations; the setters let code build or change one by hand.
 */
package com.lanrezo.online.repository.api.pojo;

import com.google.gson.annotations.SerializedName;

public class LocationResponse {

    @SerializedName("CITY")
    private String mCity;
    /**
     * This key is written in mixed case, unlike the other two, and Gson matches key names exactly
     * as written.
     */
    @SerializedName("Country")
    private String mCountry;
    @SerializedName("REGION_CODE")
    private String mRegionCode;

    public String getCity(){
        return mCity;
    }

    public String getCountry(){
        return mCountry;
    }

    public String getRegionCode(){
        return mRegionCode;
    }

    public void setCity(String city){
        mCity = city;
    }

    public void setCountry(String country){
        mCountry = country;
    }

    public void setRegionCode(String regionCode) {
        mRegionCode = regionCode;
    }

}
